/*
 * Shows a platform as a non-looping crumble animation over a kinematic sensor box. The constructor
 * reads the frame duration, the frame count and the region prefix from map properties, and centres
 * the box on the map rectangle. Nothing plays until setStartAnimation(true) is called; after that,
 * update advances the animation and holds the last frame. The sprite is placed from the body
 * centre on every update.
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
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.game.GameScreen;
import com.jalnetor.game.IBounceBallsGame;

import java.util.Locale;

public class CrumblingStep extends InteractiveSpriteObject {

    private Animation<TextureRegion> crumbleAnimation;
    private float stateTime;
    private Body b2body;
    private Rectangle rectangle;
    private boolean startAnimation = false;
    private float frameDuration;

    public CrumblingStep(GameScreen screen, Rectangle rectangle,
                         MapProperties properties) {
        super(screen);
        // "animation" is the seconds each frame is shown; it must be a Float, and "sprites" an
        // Integer, or the casts throw.
        frameDuration = (Float) properties.get("animation");
        IBounceBallsGame game = screen.getGame();
        World world = screen.getWorld();
        this.rectangle = rectangle;
        Array<TextureRegion> frames = new Array<>();
        int sprites = (Integer) properties.get("sprites");

        for (int i = 0; i< sprites; i++)
            frames.add(screen.getAltas().findRegion(properties.get("region") + String.format(Locale.US,"%02d", i)));
        crumbleAnimation = new Animation<>(frameDuration, frames);

        PolygonShape shape = new PolygonShape();
        // setAsBox takes half extents, so the box covers the whole rectangle once converted.
        shape.setAsBox((game.getBox2dDimen(rectangle.getWidth()/ 2)), (game.getBox2dDimen(rectangle.getHeight() / 2)));

        FixtureDef fdef = new FixtureDef();
        fdef.density = 1.0f;
        // As a sensor, the box reports contacts but holds nothing up.
        fdef.isSensor = true;
        fdef.shape = shape;
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.KinematicBody;
        // Body positions are box centres, so half the size is added to the rectangle's lower-left
        // corner.
        bdef.position.set(
                game.getBox2dDimen(this.rectangle.x + (this.rectangle.getWidth() / 2)),
                game.getBox2dDimen(this.rectangle.y + (this.rectangle.getHeight() / 2)));
        b2body = world.createBody(bdef);
        Fixture fixture = b2body.createFixture(fdef);
        shape.dispose();
        fixture.setUserData(this);
        setBounds(0, 0, game.getBox2dDimen(rectangle.getWidth()), game.getBox2dDimen(rectangle.getHeight()));
        setRegion(crumbleAnimation.getKeyFrame(0, false));
    }

    public Vector2 getPosition() {
        return b2body.getPosition();
    }

    @Override
    public Body getBody() {
        return b2body;
    }

    @Override
    public void update(float dt, boolean animation) {
        if (animation) {
            if (startAnimation) {
                stateTime += dt;
                // With looping off, time past the end stays on the last frame. Example: with
                // frameDuration 0.1 and 4 frames, frame 3 shows from 0.3 s on.
                TextureRegion frame = crumbleAnimation.getKeyFrame(stateTime, false);
                setRegion(frame);
            }
        }
        // The sprite origin is lower-left, so half the bounding box is taken off the body centre;
        // this runs whether or not animation is on.
        setPosition(b2body.getPosition().x - getBoundingRectangle().width / 2, b2body.getPosition().y - getBoundingRectangle().height / 2);
    }

    public void setStartAnimation(boolean startAnimation) {
        this.startAnimation = startAnimation;
    }
}
