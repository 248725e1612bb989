/*
 * Runs a bat obstacle as a kinematic Box2D sensor body, shaped from a map polygon, that bobs
 * within one unit of its start height. render reverses the vertical speed at those limits and
 * shows the flapping frames while rising. It also starts or stops a looping sound keyed by the
 * bat's id, depending on whether the bat is in view, and keeps the sprite on the body. resetState
 * moves the bat and makes its new height the centre of the bob.
 */
package com.jalnetor.game.sprites;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.game.GameScreen;
import com.jalnetor.game.IBounceBallsGame;
import com.jalnetor.game.ui.GameSound;

public class Bat extends InteractiveSpriteObject {
    private float initYPos;
    private float stateTime = 0;   //to get image from the frame, and keep track of which frame we are in
    private Animation<TextureRegion> flyAnimation; //texture region to hold images for our animation

    private Body b2body;
    private String id;

    private Animation<TextureRegion> flySlowAnimation;

    public Bat(GameScreen screen, Polygon polygon, String id){
        super(screen);
        this.id = id;
        World world = screen.getWorld();
        float x = screen.getGame().getBox2dDimen(polygon.getX());
        // Centre of the vertical bob; render keeps the body between one unit below and one unit
        // above it.
        this.initYPos = screen.getGame().getBox2dDimen(polygon.getY());

        Array<TextureRegion> frames = new Array<TextureRegion>();         //create TextureRegion array to hold images for animation
        for (int i = 0; i < 4; i++)                //add textregion to frames
            frames.add(screen.getAltas().findRegion("Bat-obstacle" + (i+1)));
        // Four frames at 0.2 s each, looped while the bat rises.
        flyAnimation = new Animation<TextureRegion>(0.2f, frames);

        frames = new Array<TextureRegion>();

        for (int i = 0; i < 1; i++) {
            frames.add(screen.getAltas().findRegion("Bat-obstacle" + (i+ 1)));
        }
        // A single frame, used as the resting image after construction and reset.
        flySlowAnimation = new Animation<TextureRegion>(0.8f, frames);

        stateTime = 0;

        // Moving the polygon to the origin makes its vertices relative to the body position set
        // below.
        polygon.setPosition(0,0);
        PolygonShape shape = getPolygon(polygon);

        IBounceBallsGame game = screen.getGame();


        FixtureDef fdef = new FixtureDef();
        fdef.density = 1;
        // As a sensor, the bat reports contacts without pushing the ball.
        fdef.isSensor = true;
        fdef.filter.categoryBits = 512;
        fdef.shape = shape;

        BodyDef bdef = new BodyDef();
        //set position of body
        bdef.position.set(x, this.initYPos);
        bdef.type = BodyDef.BodyType.KinematicBody;
        b2body = world.createBody(bdef);
        b2body.createFixture(fdef).setUserData(this);
        shape.dispose();


        this.setBounds(0, 0, game.getBox2dDimen(64), game.getBox2dDimen(64));

        // The bat starts rising at 1 unit per second.
        b2body.setLinearVelocity(b2body.getLinearVelocity().x, 1f);
        setRegion(flySlowAnimation.getKeyFrame(stateTime, true));
    }

    /**
     * Scales vertices by dividing by 100 directly, so a vertex at (64, 32) becomes (0.64, 0.32)
     * relative to the body.
     */
    private PolygonShape getPolygon (Polygon polygon) {
        PolygonShape shape = new PolygonShape();
        float[] vertices = polygon.getTransformedVertices();

        float[] worldVertices = new float[vertices.length];

        for (int i = 0; i < worldVertices.length; i++) {
            worldVertices[i] = vertices[i] / 100f;
        }

        shape.set(worldVertices);
        return shape;
    }

    public Vector2 getPosition(){
        return this.b2body.getPosition();
    }

    @Override
    public Body getBody() {
        return this.b2body;
    }

    @Override
    public void resetState(float x, float y) {
        super.resetState(x, y);
        stateTime = 0;
        IBounceBallsGame game = screen.getGame();
        b2body.setTransform(game.getBox2dDimen(x), game.getBox2dDimen(y), 0);
        // The bob centre follows the reset position, so the bat moves between one unit below and
        // one unit above it.
        initYPos = b2body.getPosition().y;
            setRegion(flySlowAnimation.getKeyFrame(stateTime, true));
    }

    @Override
    public void render(float dt, boolean renderVisible) {
        stateTime += dt;
        // With a centre of 5, a body at 6.02 is sent down at -1 and one at 3.98 is sent up at 1;
        // the horizontal speed is kept.
        if(this.b2body.getPosition().y < initYPos - 1)
            b2body.setLinearVelocity(b2body.getLinearVelocity().x, 1f);
        if(this.b2body.getPosition().y > initYPos + 1)
            b2body.setLinearVelocity(b2body.getLinearVelocity().x, -1f);
        if(renderVisible) {
            // While falling, the last region set stays on screen.
            if (b2body.getLinearVelocity().y > 0) {
                setRegion(flyAnimation.getKeyFrame(stateTime, true));
            }
            // The sound plays only while the body centre is inside the camera frustum, and it is
            // also stopped when the bat is not rendered visible.
            if (screen.getCamera().frustum.pointInFrustum(b2body.getPosition().x, b2body.getPosition().y, 0)) {
                screen.startOrPlayloopSound(true, this.id, GameSound.BAT_SOUND);
            } else {
                screen.startOrPlayloopSound(false, this.id, GameSound.BAT_SOUND);
            }
        } else {
            screen.startOrPlayloopSound(false, this.id, GameSound.BAT_SOUND);
        }
        // The sprite's lower-left corner is placed at the body position, not centred on it.
        setPosition(b2body.getPosition().x, b2body.getPosition().y);
    }
}
