/*
 * Shows a sprite with no physics body and uses the rectangle it keeps, in map units, as its
 * position, so the base class can tell when it scrolls off screen. The id lets other code tell
 * clouds apart.
 */
package com.jalnetor.game.sprites;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.jalnetor.game.GameScreen;
import com.jalnetor.game.IBounceBallsGame;

public class Cloud extends InteractiveSpriteObject {

    private Rectangle bounds;
    private String id;

    public String getId() {
        return id;
    }

    public Cloud(GameScreen screen, String region, Rectangle rectangle, String id) {
        super(screen);
        this.id = id;
        // The caller's rectangle is stored by reference, so resetState changes it in place.
        this.bounds = rectangle;
        IBounceBallsGame game = screen.getGame();
        setBounds(0, 0, game.getBox2dDimen(rectangle.getWidth()), game.getBox2dDimen(rectangle.getHeight()));
        setRegion(this.screen.getAltas().findRegion(region));
        setPosition(screen.getGame().getBox2dDimen(rectangle.x), screen.getGame().getBox2dDimen(rectangle.y));
    }

    @Override
    public void resetState(float x, float y) {
        super.resetState(x, y);
        bounds.x = x;
        bounds.y = y;
        // The sprite and the bounds move together. getBody returns null, so the base reset has no
        // body to reactivate.
        setPosition(screen.getGame().getBox2dDimen(x), screen.getGame().getBox2dDimen(y));
    }

    @Override
    protected Rectangle getBounds() {
        return bounds;
    }

    @Override
    public Body getBody() {
        return null;
    }
}
