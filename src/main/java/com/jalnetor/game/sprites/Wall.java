/*
 * Tile-map wall with default fixture settings; category 16 and mask 3 limit its contacts to
 * categories 1 and 2.
 */
package com.jalnetor.game.sprites;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.jalnetor.game.GameScreen;

public class Wall extends InteractiveTileMapObject {
	public Wall(GameScreen screen, Rectangle rectangle) {
		super(screen, rectangle);
		setCategoryBit((short) 16, (short) 3);
	}
	@Override
	protected void setFixtureDefParams(FixtureDef fdef) {}

}
