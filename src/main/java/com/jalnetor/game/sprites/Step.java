/*
 * Tile-map step that, when built with hideOnBounce, can vanish after a bounce and come back later.
 * hide starts the animation of the CrumblingStep registered under stepId and marks the step
 * inactive. The next update stores and clears the map tiles around the step and disables its body.
 * putBack restores those tiles in the same order and reactivates the step.
 */
package com.jalnetor.game.sprites;

import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.jalnetor.game.GameScreen;

import java.util.ArrayList;
import java.util.List;

public class Step extends InteractiveTileMapObject {
    private boolean active = true;
    private boolean hideOnBounce;
    private List<TiledMapTile> tiles;
    private Rectangle hideObjectBounds;
    private GameScreen screen;
    private String stepId;
    
	public Step(GameScreen screen, Rectangle rectangle, Boolean hideOnBounce, String stepId) {
        super(screen, rectangle);
        this.stepId = stepId;
        this.screen = screen;
        // Category 8 with mask 5 limits contacts to categories 1 and 4.
        setCategoryBit((short) 8, (short) 5);
        if(hideOnBounce!=null && hideOnBounce) {
            this.hideOnBounce = hideOnBounce;
            tiles = new ArrayList<TiledMapTile>();
            // The hidden area keeps the step's x and width but starts 48 below it and is 64 tall;
            // for example, y=200 covers 152 to 216.
            hideObjectBounds = new Rectangle(rectangle.x, rectangle.y-48f,
                    rectangle.width, 64f);
        }
	}
	
	@Override
	protected void setFixtureDefParams(FixtureDef fdef) {
		fdef.density = 1;
	}
	
	public void hide() {
        if(hideOnBounce) {
        	((CrumblingStep) screen.getSprite(stepId)).setStartAnimation(true);
            active = false;
        }
	}
	
	@Override
	public void update(float dt) {
		if(!active && tiles.isEmpty()) {
	        // Removed tiles are stored in visit order, once per hide, so putBack can restore them.
	        for (TiledMapTileLayer.Cell cell : getCells(hideObjectBounds)) {
	            if(cell!=null) {
	                tiles.add(cell.getTile());
	                cell.setTile(null);
	            }
	        }
        }
        // This runs every frame so that the body follows active, including after putBack.
        getBody().setActive(active);
	}
	
    public void putBack() {
        if(hideOnBounce) {
            active = true;
        	// i counts only non-null cells, which matches the order the tiles were stored in.
        	int i=0;
            for (TiledMapTileLayer.Cell cell : getCells(hideObjectBounds)) {
                if(cell!=null) {
                    cell.setTile(tiles.get(i));
                    i++;
                }
            }
            tiles.clear();
        }
    }

}
