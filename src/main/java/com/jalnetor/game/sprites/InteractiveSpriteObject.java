/*
 * Base class for game sprites with an optional physics body. update first carries out any
 * destruction that hide requested. Then, while the object is not snoozed, it calls the subclass
 * render and checks the object's position against the camera. Once the object has been seen and
 * the point getOffScreenLimit units above it enters the view, the object is snoozed, its body
 * deactivated and it goes back to the obstacle pool. resetState clears those flags for reuse.
 */
package com.jalnetor.game.sprites;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.jalnetor.game.GameScreen;
import com.jalnetor.game.ObstacleObjectPool;
import com.jalnetor.game.ui.GameSound;

public abstract class InteractiveSpriteObject extends Sprite {

    /**
     * Shared by all instances, so the array getPosition returns is overwritten by the next call on
     * any object.
     */
    private static float[] tempArr = new float[2];

    protected GameScreen screen;
    private ObstacleObjectPool.Obstable type;
    private boolean destroyed = false;
    private boolean toBeDestroyed = false;
    public boolean snoozed = false;
    public boolean wasOnScreen = false;
    abstract public Body getBody();


    public ObstacleObjectPool.Obstable getType() {
        return type;
    }

    public void setType(ObstacleObjectPool.Obstable type) {
        this.type = type;
    }

    /**
     * Only marks the object; the body is destroyed on its next update.
     */
    public void hide() {
        toBeDestroyed = true;
    }

    public InteractiveSpriteObject(GameScreen screen) {
        this.screen = screen;
    }

    protected Rectangle getBounds () {
        return null;
    }

    public void update(float dt, boolean animation) {
        if (destroyed) return;
        if (toBeDestroyed) {
            // destroyed is set right after, so this branch and its sound run once.
            screen.getWorld().destroyBody(getBody());
            setBounds(0, 0, 0, 0);
            destroyed = true;
            screen.getGame().playSound(GameSound.TAKECOIN);
            // The destroyed body is not read again, not even in this update.
            return;
        }

        if (!snoozed) {
            render(dt, animation);
            float pos[] = getPosition();
            if (pos != null) {
                float x = pos[0], y = pos[1];
                if (screen.getCamera().frustum.pointInFrustum(x, y, 0))
                    wasOnScreen = true;

                // once seen, release the object when the point above it enters the view (it has left the screen below)
                if (wasOnScreen) {
                    // Example: an object at y 20 with the default limit of 13 is released once y
                    // 33 is inside the frustum.
                    if (screen.getCamera().frustum.pointInFrustum(x, y + getOffScreenLimit(), 0)) {
                        snoozed = true;
                        if (getBody() != null)
                            getBody().setActive(false);
                        screen.getObstacleObjectPool().releaseObject(this);
                    }
                }
            }
        }
    }

    /**
     * Uses the body centre first. Without a body it converts the bounds corner from map units, and
     * with neither it returns null, so update skips visibility tracking.
     */
    private float[] getPosition() {
        Body body = getBody();
        if (body != null) {
            tempArr[0] = body.getPosition().x;
            tempArr[1] = body.getPosition().y;

            return tempArr;
        }
        Rectangle rectangle = getBounds();
        if (rectangle != null) {
            tempArr[0] = screen.getGame().getBox2dDimen(rectangle.x);
            tempArr[1] = screen.getGame().getBox2dDimen(rectangle.y);
            return tempArr;

        }
        return null;
    }

    /**
     * In Box2D units, since it is added to body or converted positions.
     */
    protected float getOffScreenLimit() {
        return 13;
    }

    public void render(float dt, boolean animation) {

    }

    /**
     * Subclasses that override this call it so the object is tracked and rendered again after
     * reuse.
     */
    public void resetState(float x, float y) {
        snoozed = false;
        wasOnScreen = false;
        if (getBody() != null) {
            getBody().setActive(true);
        }
    }
}
