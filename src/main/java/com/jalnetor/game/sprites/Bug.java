/*
 * Moves a sprite back and forth on a dynamic Box2D body and plays a looping animation on it. init
 * builds the animation from numbered atlas regions, creates a fixed-rotation body from the body
 * editor outline, and starts it moving at the given velocity. render reverses the body whenever it
 * leaves the band from its start x to start x plus distance, and flips the sprite to match.
 * resetState moves the body and restarts the patrol from the new spot, then lets the base class
 * clear its off-screen state.
 */
package com.jalnetor.game.sprites;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.game.GameScreen;
import com.jalnetor.game.IBounceBallsGame;

import java.util.Locale;

public class Bug extends InteractiveSpriteObject {

    private Animation<TextureRegion> flyAnimation;
    private float stateTime;
    private Rectangle rectangle;
    private float initXPos = 0;
    private Body b2body;
    private float distance;
    private boolean flipX = false;
    private float velocity;

    /**
     * Each cast needs the map property to hold exactly that type: a missing "distance" or
     * "velocity" fails on unboxing, and a wrong type throws ClassCastException.
     */
    public Bug(GameScreen screen, Rectangle rectangle, MapProperties properties) {
        super(screen);
        String region = (String) properties.get("region");
        float distance = (Float) properties.get("distance");
        float velocity = (Float) properties.get("velocity");

        init(screen, rectangle, region, (Integer) properties.get("sprites"), distance, velocity);
    }

    public Bug(GameScreen screen, Rectangle rectangle, String region, int sprites, float distance, float velocity) {
        super(screen);
        init(screen, rectangle, region, sprites, distance, velocity);
    }

    private void init(GameScreen screen, Rectangle rectangle, String region, int sprites, float distance, float velocity) {
        this.distance = distance;
        this.velocity = velocity;
        IBounceBallsGame game = screen.getGame();
        World world = screen.getWorld();
        this.rectangle = rectangle;
        Array<TextureRegion> frames = new Array<>();
        // Frame names are the region plus a two-digit index, so region "bug" with 3 sprites looks
        // up "bug00", "bug01" and "bug02"; Locale.US keeps the digits ASCII.
        for (int i = 0; i < sprites; i++)
            frames.add(screen.getAltas().findRegion(region + String.format(Locale.US,"%02d", i)));
        flyAnimation = new Animation<>(0.2f, frames);
        stateTime = 0;

        FixtureDef fdef = new FixtureDef();
        fdef.density = 1;
        fdef.filter.categoryBits = 8193;
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.DynamicBody;
        // The body origin goes at the rectangle's lower-left corner, converted to Box2D units.
        bdef.position.set(
                game.getBox2dDimen(this.rectangle.x),
                game.getBox2dDimen(this.rectangle.y));
        b2body = world.createBody(bdef);
        b2body.setFixedRotation(true);
        screen.getBodyEditorLoader().attachFixture(b2body, region, fdef, game.getBox2dDimen(rectangle.width));
        Fixture fixture = b2body.createFixture(fdef);
        fdef.shape.dispose();
        fixture.setUserData(this);
        // The sprite is sized to the rectangle in Box2D units; render sets its position from the
        // body each frame.
        setBounds(0, 0, game.getBox2dDimen(rectangle.getWidth()), game.getBox2dDimen(rectangle.getHeight()));
        // initXPos is the left edge of the patrol band, read after the body exists so it is
        // already in Box2D units.
        initXPos = b2body.getPosition().x;
        setRegion(flyAnimation.getKeyFrame(stateTime, true));
        // Every fixture on the body, including those the body editor attached, carries this Bug as
        // user data, so contact handling can map any of them back to it.
        for (Fixture f : b2body.getFixtureList()) {
            f.setUserData(this);
        }
        // Only x velocity is set; the body's current vertical velocity is kept.
        b2body.setLinearVelocity(this.velocity, b2body.getLinearVelocity().y);
    }

    public Vector2 getPosition() {
        return b2body.getPosition();
    }

    @Override
    public Body getBody() {
        return b2body;
    }

    @Override
    public void resetState(float x, float y) {
        stateTime = 0;
        IBounceBallsGame game = screen.getGame();
        // The angle goes back to 0 and the sprite starts unflipped, moving right again.
        b2body.setTransform(game.getBox2dDimen(x), game.getBox2dDimen(y), 0);
        flipX = false;
        initXPos = b2body.getPosition().x;
        b2body.setLinearVelocity(this.velocity, b2body.getLinearVelocity().y);
        setRegion(flyAnimation.getKeyFrame(stateTime, true));
        super.resetState(x, y);
    }

    @Override
    public void render(float dt, boolean animation) {
        if (animation) {
            // The frame is read before stateTime advances, so it shows the time from before this
            // dt.
            TextureRegion frame = flyAnimation.getKeyFrame(stateTime, true);
            stateTime += dt;
            // Example: initXPos 2, distance 3, velocity 1: past x 5 the body gets -1 and flips;
            // below x 2 it gets +1 again. Both checks run on every frame outside the band, so the
            // velocity keeps pointing back in.
            if (b2body.getPosition().x < initXPos) {
                b2body.setLinearVelocity(velocity, b2body.getLinearVelocity().y);
                flipX = false;
            }
            if (b2body.getPosition().x > (initXPos + distance)) {
                b2body.setLinearVelocity(-velocity, b2body.getLinearVelocity().y);
                flipX = true;
            }
            setRegion(frame);
            setFlip(flipX, false);
        }
        // Runs even when animation is off, so the sprite still follows the body.
        setPosition(b2body.getPosition().x, b2body.getPosition().y);
    }

}
