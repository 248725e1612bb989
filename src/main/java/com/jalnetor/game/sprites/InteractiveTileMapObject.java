/*
 * Builds a static Box2D box that covers a rectangular map area given in map pixels, converting
 * sizes and positions to world units through getBox2dDimen. The fixture's user data is set to the
 * object itself, so contact handling can get from a fixture back to the object that owns it.
 * Subclasses change the fixture definition through setFixtureDefParams, which runs before the
 * fixture is created. setCategoryBit can only run once the constructor has created the fixture.
 * getCells maps the same pixel bounds onto the 16-pixel cells of the map's first layer.
 */
package com.jalnetor.game.sprites;

import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.jalnetor.game.GameScreen;
import com.jalnetor.game.IBounceBallsGame;

import java.util.ArrayList;
import java.util.List;

public abstract class InteractiveTileMapObject {
    protected World world;
    protected TiledMap tiledMap;
    protected Rectangle bounds;
    protected Body body;
    protected Fixture fixture;

    public InteractiveTileMapObject(GameScreen screen, Rectangle bounds) {
        this.world = screen.getWorld();
        this.tiledMap = screen.getMap();
        this.bounds = bounds;
        IBounceBallsGame game = screen.getGame();

        BodyDef bDef = new BodyDef();
        FixtureDef fDef = new FixtureDef();
        PolygonShape shape = new PolygonShape();

        // setAsBox takes half extents, so a 32x16 pixel area gives half extents of 16 and 8 before
        // they are converted to world units.
        shape.setAsBox(game.getBox2dDimen(bounds.getWidth() / 2), game.getBox2dDimen(bounds.getHeight() / 2));
        fDef.shape = shape;
        fDef.friction = 0;

        // This runs after shape and friction are set, so a subclass can override them, and before
        // createFixture, because later changes to fDef would not reach the fixture.
        setFixtureDefParams(fDef);

        // A Box2D body is placed at its centre, while the Rectangle's x and y are its bottom-left
        // corner. For example, x=32 and width=32 put the body at 48 before conversion.
        bDef.position.set(game.getBox2dDimen(bounds.x + bounds.getWidth() / 2), game.getBox2dDimen(bounds.y + bounds.getHeight() / 2));
        bDef.type = BodyDef.BodyType.StaticBody;
        body = world.createBody(bDef);
        fixture = body.createFixture(fDef);
        // Box2D copies the shape into the fixture when the fixture is created, so the native shape
        // can be freed here.
        shape.dispose();
        fixture.setUserData(this);   //to know what fixture are we hitting on
    }

    /**
     * This replaces the whole filter, so any groupIndex set earlier returns to the new Filter's
     * default. It needs the fixture built by the constructor.
     */
    public void setCategoryBit(short cFilterBit, short maskBit) {
        Filter filter = new Filter();
        filter.categoryBits = cFilterBit;
        filter.maskBits = maskBit;
        fixture.setFilterData(filter);
    }

    public List<TiledMapTileLayer.Cell> getCells() {
       return getCells(bounds);
    }

    /**
     * Start cells are floor(x/16) and floor(y/16), and the counts are ceil(width/16) by
     * ceil(height/16). For example, x=40, y=20, w=20, h=16 gives cells (2,1) and (3,1). Cells are
     * listed column by column, and the list can hold null for empty or out-of-range cells. A first
     * layer that is not a tile layer throws ClassCastException.
     */
    public List<TiledMapTileLayer.Cell> getCells(Rectangle bounds) {
        int x = (int) (bounds.getX() / 16);
        int y = (int) (bounds.getY() / 16);

        TiledMapTileLayer layer = (TiledMapTileLayer) tiledMap.getLayers().get(0);
        int xMax = (int) Math.ceil(bounds.width / 16);
        int yMax = (int) Math.ceil(bounds.height / 16);
        List<TiledMapTileLayer.Cell> cellList = new ArrayList<>();
        for (int i = 0; i < xMax; i++)
            for (int j = 0; j < yMax; j++) {
                cellList.add(layer.getCell(x + i, y + j));
            }
        return cellList;
    }

    public Body getBody() {
        return body;
    }

    /**
     * This hook does nothing by default.
     */
    protected void setFixtureDefParams(FixtureDef fDef) {
    }

    /**
     * This per-frame hook does nothing by default.
     */
    public void update(float dt) {

    }
}
