/*
 * Sensor sprite built from the "tree" polygon and region; category 128 with mask 3 reports
 * overlaps with categories 1 and 2 without pushing them.
 */
package com.jalnetor.game.sprites;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.jalnetor.game.GameScreen;

public class Tree extends StaticSprite {
	public Tree(GameScreen screen, Rectangle rectangle) {
		super(screen, rectangle, "tree");
		setCategoryBit((short) 128, (short) 3);
	}
	
	@Override
	public void setFixtureDefParams(FixtureDef fdef) {
		fdef.restitution = 0.5f;
		fdef.isSensor = true;
    }
}
