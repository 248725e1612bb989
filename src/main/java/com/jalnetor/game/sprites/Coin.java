/*
 * Makes a coin pickup whose sensor fixture detects contact without any collision response. Its
 * hide only sets a flag that stops draw, so, unlike the base hide, the body is never destroyed.
 * resetState makes the coin visible again so it can be reused.
 */
package com.jalnetor.game.sprites;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.jalnetor.game.GameScreen;

public class Coin extends StaticSprite {

    private boolean hidden;

    public boolean isHidden() {
        return hidden;
    }

    public Coin(GameScreen screen, Rectangle rectangle) {
        super(screen, rectangle, "coin");
        setCategoryBit((short) 32, (short) 3);
    }

    @Override
    public void resetState(float x, float y) {
        super.resetState(x,y);
        hidden = false;
    }

    @Override
    public void draw(Batch batch) {
        if (!isHidden())
        super.draw(batch);
    }

    @Override
    public void hide() {
        hidden = true;
    }

    @Override
    public void setFixtureDefParams(FixtureDef fdef) {
        fdef.isSensor = true;
    }
}
