/*
 * Runs a rocket launch as a small state sequence on a kinematic sensor sprite. move stores the
 * ball and sets startAnimation. While enabled, update plays the five launch frames. When they
 * finish, the body gets an upward velocity and cameraFollow is set. While cameraFollow is on, the
 * screen's maximum Y tracks the rocket. Once the flight time passes duration, the ball is
 * activated at the rocket's position and tracking stops.
 */
package com.jalnetor.game.sprites;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.game.GameScreen;
import com.jalnetor.game.ui.GameSound;

import java.util.Locale;

public class Rocket extends StaticSprite {

    private Ball ball;
    private boolean startAnimation = false;
    private float stateTime = 0;
    private boolean cameraFollow = false;
    private Animation<TextureRegion> animation;
    private float rocketMoveTime = 0;
    /**
     * The flight time before the ball is released, in the same time units as dt.
     */
    private float duration;

    public Rocket(GameScreen screen, Rectangle bounds, Float duration) {
        super(screen, bounds, "rocket00");
        this.duration = duration;
        Array<TextureAtlas.AtlasRegion> animationFrames = new Array<>();
        // The frames are rocket00 to rocket04. Locale.US keeps the zero-padded digits ASCII
        // whatever the device locale is.
        for (int i = 0; i < 5; i++)
            animationFrames.add(screen.getAltas().findRegion("rocket" + String.format(Locale.US, "%02d",i)));

        // At 0.1 seconds per frame, five frames make the launch animation last 0.5 seconds.
        animation = new Animation<>(0.1f, animationFrames);
        setCategoryBit((short) -8, (short) 3);
    }

    @Override
    public void setFixtureDefParams(FixtureDef fDef) {
        fDef.isSensor = true;
    }

    @Override
    public void setBodyDefParams(BodyDef bodyDef) {
        // A kinematic body ignores gravity and keeps the velocity it is given, so the flight speed
        // stays constant.
        bodyDef.type = BodyDef.BodyType.KinematicBody;
    }


    @Override
    public void update(float dt, boolean isEnable) {
        Body b2body = getBody();

        if (isEnable && startAnimation) {
            stateTime += dt;
            // With looping off, the last frame holds once the animation time passes its end.
            setRegion(animation.getKeyFrame(stateTime, false));
            if (animation.isAnimationFinished(stateTime)) {
                // Keeps the horizontal velocity and sets the vertical speed to 10 world units per
                // second.
                b2body.setLinearVelocity(b2body.getLinearVelocity().x, 10f);
                startAnimation = false;
                cameraFollow = true;
            }
        }
        // The sprite follows the body on every update, whether the rocket is enabled or not.
        setPosition(b2body.getPosition().x, b2body.getPosition().y);
        if (cameraFollow) {
            rocketMoveTime += dt;
            screen.updateMaxYPos(b2body.getPosition().y);
            // With a duration of 1.5, the ball is activated on the first update whose total flight
            // time is over 1.5. cameraFollow then turns off, which also ends this timing block.
            if (rocketMoveTime > duration) {
                ball.makeActive(b2body.getPosition().x, b2body.getPosition().y);
                cameraFollow = false;
            }
            if (rocketMoveTime > 2 * duration) {
                b2body.setActive(false);
                b2body.getWorld().destroyBody(b2body);
                setPosition(-100, -100);   //move this sprite to invisible area
            }
        }
    }

    /**
     * Only plays the sound and arms the launch. The animation advances on later enabled updates.
     */
    public void move(Ball ball) {
        screen.getGame().playSound(GameSound.ROCKET_FLYING);
        this.ball = ball;
        startAnimation = true;
    }
}
