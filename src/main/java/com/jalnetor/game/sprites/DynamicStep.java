/*
 * Places a thin, solid kinematic platform whose collider sits on the top edge of the map
 * rectangle. It moves sideways only after setVelocity gets a positive value, and render then keeps
 * it between initXPos and initXPos plus distance. When hideOnBounce is set, hide plays the frame
 * animation once and turns the body off. putBack and resetState undo this, and resetState also
 * moves the step and its patrol band.
 */
package com.jalnetor.game.sprites;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.game.GameScreen;
import com.jalnetor.game.IBounceBallsGame;

import java.util.List;

public class DynamicStep extends InteractiveSpriteObject {

    private Animation<TextureRegion> animations;
    private float stateTime;
    private Rectangle rectangle;
    private Body b2body;
    private boolean startAnimation = false;
    private float frameDuration;
    private float distance;
    private float velocity;
    private boolean active = true;
    private float initXPos = 0;
    /**
     * When false, hide does nothing and the step stays solid.
     */
    private boolean hideOnBounce = true;

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setVelocity(float velocity) {
        this.velocity = velocity;
        // A zero or negative velocity leaves the body as it is, and render skips the patrol too,
        // so the step moves only for a positive value.
        if (this.velocity > 0) {
            b2body.setLinearVelocity(this.velocity, b2body.getLinearVelocity().y);
        }
    }

    public DynamicStep(GameScreen screen, Rectangle rectangle, float frameDuration, List<String> regions, boolean hideOnBounce) {
        super(screen);
        this.hideOnBounce = hideOnBounce;
        this.frameDuration = frameDuration;
        IBounceBallsGame game = screen.getGame();
        World world = screen.getWorld();
        stateTime = 0;
        this.rectangle = rectangle;
        Array<TextureRegion> frames = new Array<>();
        int sprites = regions.size();
        for (int i = 0; i< sprites; i++)
            frames.add(screen.getAltas().findRegion(regions.get(i)));
        animations = new Animation<>(this.frameDuration, frames);

        PolygonShape shape = new PolygonShape();
        // The half height is getBox2dDimen(1), so the collider is a strip two map units thick
        // whatever the rectangle's height.
        shape.setAsBox(game.getBox2dDimen(rectangle.getWidth()/ 2), game.getBox2dDimen(1));

        FixtureDef fdef = new FixtureDef();
        fdef.density = 1.0f;
        // With zero friction, the platform's sideways motion does not drag along bodies resting on
        // it.
        fdef.friction = 0;
        fdef.isSensor = false;
        fdef.shape = shape;

        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.KinematicBody;
        // The body centre is the middle of the rectangle's top edge, not the rectangle's centre.
        bdef.position.set(game.getBox2dDimen(this.rectangle.x + (this.rectangle.getWidth() / 2)), game.getBox2dDimen(this.rectangle.y + this.rectangle.getHeight()));
        b2body = world.createBody(bdef);
        Fixture fixture = b2body.createFixture(fdef);
        shape.dispose();
        fixture.setUserData(this);
        // This filter replaces the fixture's filter after creation, so the FixtureDef's default
        // filter does not stay on it.
        Filter filter = new Filter();
        filter.categoryBits = 8; // my category
        filter.maskBits = 5; //my mask
        fixture.setFilterData(filter);

        setBounds(0, 0, game.getBox2dDimen(rectangle.getWidth()), game.getBox2dDimen(rectangle.getHeight()));
        setRegion(animations.getKeyFrame(0, false));
        // The left edge of the patrol band; resetState moves it with the step.
        initXPos = b2body.getPosition().x;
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
        super.resetState(x, y);
        // The passed-in rectangle is changed in place; x and y are in map units until they are
        // converted below.
        rectangle.x = x;
        rectangle.y = y;
        active = true;
        stateTime = 0;
        startAnimation = false;
        IBounceBallsGame game = screen.getGame();
        setRegion(animations.getKeyFrame(0, false));
        // The body is placed the same way as in the constructor, so the sprite anchoring in render
        // still lines up.
        b2body.setTransform(
                game.getBox2dDimen(this.rectangle.x + (this.rectangle.getWidth() / 2)),
                game.getBox2dDimen(this.rectangle.y + this.rectangle.getHeight()), 0);
        initXPos = b2body.getPosition().x;
    }

    @Override
    public void render(float dt, boolean animation) {
        if (animation && startAnimation) {
            stateTime += dt;
            TextureRegion frame = animations.getKeyFrame(stateTime, false);
            setRegion(frame);
        }
        // The active flag reaches the body here, so hide takes effect on the next render, not at
        // once.
        getBody().setActive(active);
        float xPos = b2body.getPosition().x;
        // Example: initXPos 4, distance 2, velocity 1.5: right of x 6 the body moves at -1.5, and
        // left of x 4 at +1.5.
        if (velocity > 0) {
            if (xPos < initXPos) {
                b2body.setLinearVelocity(velocity, b2body.getLinearVelocity().y);
            }
            if (xPos > (initXPos + distance)) {
                b2body.setLinearVelocity(-velocity, b2body.getLinearVelocity().y);
            }
        }
        // The sprite hangs below the body, with its top edge on the collider's centre line.
        setPosition(xPos - getBoundingRectangle().width / 2, b2body.getPosition().y - getBoundingRectangle().height);
    }

    public void setStartAnimation(boolean startAnimation) {
        this.startAnimation = startAnimation;
    }

    /**
     * Restores a hidden step where it is, without moving it.
     */
    public void putBack() {
        active = true;
        stateTime = 0;
        setRegion(animations.getKeyFrame(0, false));
        startAnimation = false;
    }

    @Override
    public void hide() {
        if (hideOnBounce) {
            startAnimation = true;
            active = false;
        }
    }
}
