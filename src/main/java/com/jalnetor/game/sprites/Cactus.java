/*
 * Defines a static obstacle sprite whose fixture gets restitution 0.2, a little bounce, and which
 * passes category values 256 and 3 to setCategoryBit.
 */
package com.jalnetor.game.sprites;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.jalnetor.game.GameScreen;

public class Cactus extends StaticSprite {

    public Cactus(GameScreen screen, Rectangle rectangle, String region) {
        super(screen, rectangle, region);
        setCategoryBit((short) 256, (short) 3);
    }

    @Override
    public void setFixtureDefParams(FixtureDef fdef) {
        fdef.restitution = 0.2f;
    }
}
