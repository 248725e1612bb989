/*
 * A spring sprite that adds a thin sensor edge across its top to the base fixture and plays a
 * short bounce animation on demand. The edge is a second fixture with its own filter bits and the
 * spring as user data, so contacts with the top edge can be told apart. startAnimation plays the
 * spring sound and queues two runs of the three-frame animation. update advances those runs only
 * while the spring is enabled.
 */
package com.jalnetor.game.sprites;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.game.GameScreen;
import com.jalnetor.game.ui.GameSound;

import java.util.Locale;

public class Spring extends StaticSprite {
    private Animation<TextureRegion> animation;
    private TextureRegion keyFrame;
    private float stateTime;
    private int animationCount = 0;

    public Spring(GameScreen screen, Rectangle bounds) {
        super(screen, bounds, "spring00");
        setCategoryBit((short) 1, (short) 3);

        Array<TextureAtlas.AtlasRegion> frames = new Array<>();
        for (int i = 0; i < 3; i++)
            frames.add(screen.getAltas().findRegion("spring" + String.format(Locale.US, "%02d",i)));
        // At 0.2 seconds per frame, each run of the three frames lasts 0.6 seconds.
        animation = new Animation<>(0.2f, frames);
        FixtureDef fdef = new FixtureDef();
        fdef.density = 1f;
        fdef.isSensor = true;
        EdgeShape headShape = new EdgeShape();
        // The edge spans the sprite's full width in body-local coordinates, 0.13 world units below
        // its top.
        headShape.set(new Vector2(0, getHeight() - 0.13f), new Vector2(getWidth(), getHeight() - 0.13f));
        fdef.shape = headShape;
        fdef.filter.categoryBits = 16384;
        fdef.filter.maskBits = 3;
        getBody().createFixture(fdef).setUserData(this);
        headShape.dispose();
    }

    @Override
    public void setFixtureDefParams(FixtureDef fDef) {
        fDef.restitution = 0f;
        fDef.isSensor = true;
    }

    @Override
    public void update(float dt, boolean isEnable) {
        // With animationCount=2, the first run plays, stateTime resets, and the count drops to 1.
        // The second run then plays and the count drops to 0. The sprite keeps the last frame,
        // because non-looping getKeyFrame returns that frame once the animation is finished.
        if (isEnable && animationCount > 0) {
            stateTime += dt;
            keyFrame = animation.getKeyFrame(stateTime, false);
            setRegion(keyFrame);
            if (animation.isAnimationFinished(stateTime)) {
                stateTime = 0;
                animationCount--;
            }
        }
    }

    /**
     * A second call during a run sets the count back to 2 but does not reset stateTime.
     */
    public void startAnimation() {
        this.screen.getGame().playSound(GameSound.SPRING);
        animationCount = 2;
    }
}
