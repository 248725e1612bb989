/*
 * Shows a static door sprite that starts on "door00". Once startAnimation is called, it plays
 * seven frames, "door00" to "door06", once at 0.1 s each. When the animation ends, update calls
 * the supplied callback a single time and drops it, and the last frame stays on screen. The
 * fixture has restitution 0.5.
 */
package com.jalnetor.game.sprites;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.game.GameScreen;

import java.util.Locale;

public class Door extends StaticSprite {

    private Animation<TextureRegion> animation;
    private float stateTime;
    private boolean startAnimation = false;
    private AnimationCallBack callBack;

    public Door(GameScreen screen, Rectangle rectangle) {
        super(screen, rectangle, "door00");
        Array<TextureRegion> animationFrames = new Array<>();
        for (int i = 0; i < 7; i++)
            animationFrames.add(this.screen.getAltas().findRegion("door" + String.format(Locale.US,"%02d", i)));
        this.animation = new Animation<>(0.1f, animationFrames);
        setCategoryBit((short) 2048, (short) 3);
    }

    @Override
    public void setFixtureDefParams(FixtureDef fdef) {
        fdef.restitution = 0.5f;
    }

    @Override
    public void update(float dt, boolean animation) {
        if (animation) {
            if (startAnimation) {
                stateTime += dt;
                TextureRegion frame = this.animation.getKeyFrame(stateTime, false);
                setRegion(frame);
                // The frame index is stateTime / 0.1 truncated, and the animation counts as
                // finished once that index passes 6, so from 0.7 s. Clearing callBack stops a
                // second call on later updates.
                if (callBack != null)
                    if (this.animation.isAnimationFinished(stateTime)) {
                    callBack.animationFinished();
                    callBack = null;
                }
            }
        }
    }

    /**
     * A null callback still plays the animation, only without notice. A second call replaces the
     * callback but keeps stateTime.
     */
    public void startAnimation(AnimationCallBack callBack) {
        this.callBack = callBack;
        startAnimation = true;
    }


}
