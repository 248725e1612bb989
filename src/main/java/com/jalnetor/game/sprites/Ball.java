/*
 * Runs the player's ball as a fixed-rotation Box2D dynamic body, and the sprite copies that body's
 * position on each update. update wraps the body across the world width and blinks its alpha after
 * a lost life. When the ball leaves the camera view above ground, update moves it back to the last
 * step-bounce point, charges a life and puts that step back. The bounce methods set upward speed,
 * and moveLeftOrRight sets horizontal speed from the accelerometer or the arrow keys.
 */
package com.jalnetor.game.sprites;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.game.GameScreen;
import com.jalnetor.game.IBounceBallsGame;
import com.jalnetor.game.ui.GameSound;

public class Ball extends Sprite {

    /**
     * Used as the upward speed after a step bounce, as the vertical cap in update, and as the
     * horizontal speed for arrow keys.
     */
    public static final float BALL_BOUNCE_VELOCITY = 6.3f;
    private static final float BALL_BUG_VELOCITY = 4;
    private static final float BALL_SPRING_VELOCITY = 10;
    private GameScreen screen;
    private Body b2body;
    /**
     * Stays null until the first step bounce; update calls putBack on it when the ball is
     * recovered from outside the view.
     */
    private DynamicStep lastStepVisited;
    private float lastBouncePositionX;
    private float lastBouncePositionY;
    private float worldWidth;
    /**
     * Start of the two-second blink window read by update.
     */
    private long lifeLostTime;
    private boolean lifeLost = false;
    private float alpha = 1.0f;
    /**
     * Set by lifeLost(true) so the next positional update stamps lifeLostTime instead of lifeLost
     * itself.
     */
    private boolean deferTimer;
    private  boolean active = true;

    private Animation<TextureRegion> normalAnimation;
    private Animation<TextureRegion> jumpAnimation; //texture region to hold images for our animation
    private float stateTime = 0;             //to get image from the frame, and keep track of which frame we are in
    private boolean runningRight;
    private Application.ApplicationType appType;

    enum State {FALLING, JUMPING, STANDING};
    private State currentState;
    private State previousState;

    public Ball(GameScreen screen, RectangleMapObject rectangleObject) {
        float radius;
        this.screen = screen;
        // World width in Box2D units; update wraps the body's x into the range 0 to this value.
        this.worldWidth = screen.getGame().getBox2dDimen(screen.getGame().getVirtualWidth());

        Array<TextureRegion> frames = new Array<TextureRegion>();         //create TextureRegion array to hold images for animation
        for (int i = 0; i < 1; i++)                //add textregion to frames
            frames.add(screen.getAltas().findRegion("ball" + (i+1)));
        // A single frame with a 10 s duration, so the standing image never changes.
        normalAnimation = new Animation<TextureRegion>(10f, frames);

        frames = new Array<TextureRegion>();

        for (int i = 0; i <= 2; i++) {
            frames.add(screen.getAltas().findRegion("jump right" + (i+1)));
        }
        // Three frames of 0.1 s each, so the jump sequence lasts 0.3 s.
        jumpAnimation = new Animation<TextureRegion>(0.1f, frames);


        stateTime = 0;                          //initialize stateTime
        setRegion(normalAnimation.getKeyFrame(stateTime, true));



        //define our ball in Box2D
        //Body def - to hold all info needed to create a body in Box2D
        Rectangle bounds = rectangleObject.getRectangle();
        World world = screen.getWorld();
        // Half the map width, converted at the next step and used only for the bottom edge.
        radius = bounds.width / 2;
        appType = Gdx.app.getType();

        IBounceBallsGame game = screen.getGame();
        radius = game.getBox2dDimen(radius);
        PolygonShape shape = new PolygonShape();
        // The box is 20 map units narrower than the bounds, 10 on each side: a 64-wide bounds
        // gives a half-width of 22 map units before conversion.
        float width = game.getBox2dDimen((bounds.getWidth()-20)/2);
        float height = game.getBox2dDimen(bounds.getHeight()/2);
        shape.setAsBox(width, height);
        FixtureDef fdef = new FixtureDef();
        fdef.density = 1;

        // The main box uses category 2 with the default mask.
        fdef.filter.categoryBits = 2;
        fdef.shape = shape;

        BodyDef bdef = new BodyDef();
        //set position of body
        bdef.position.set(game.getBox2dDimen(bounds.x + bounds.width / 2),
                game.getBox2dDimen(bounds.y + bounds.height / 2));
        bdef.type = BodyDef.BodyType.DynamicBody;
        b2body = world.createBody(bdef);
        b2body.setFixedRotation(true);
        b2body.createFixture(fdef).setUserData(this);
        shape.dispose();

        //add a foot sensor edge along the bottom of the body
        EdgeShape edge = new EdgeShape();
        // The edge lies at y = -radius, and radius is half the width, so it matches the box bottom
        // only when the bounds are square.
        edge.set(new Vector2(-radius, -radius), new Vector2(radius, -radius));

        fdef.shape = edge;
        fdef.filter.categoryBits = 4;
        // The edge uses category 4 and collides only with fixtures whose category bits overlap
        // mask 16393.
        fdef.filter.maskBits = 16393;
        b2body.createFixture(fdef).setUserData(this);
        edge.dispose();
        // Sprite size in Box2D units; update moves the sprite so it is centred on the body.
        this.setBounds(0, 0, game.getBox2dDimen(bounds.width), game.getBox2dDimen(bounds.height));
        currentState = State.STANDING;
        previousState = State.STANDING;
        runningRight = true;
        setPosition(game.getBox2dDimen(bounds.x), game.getBox2dDimen(bounds.y));
    }

    public Vector2 getLinearVelocity(){
        return b2body.getLinearVelocity();
    }

    public void setLinearVelocity(float x, float y){
        b2body.setLinearVelocity(x, y);
    }

    public Vector2 getPosition(){
        return b2body.getPosition();
    }
    public Body getBody(){
        return b2body;
    }

    public boolean isMovingDown(){
        // Any vertical speed under 1 counts, so a slow rise of 0.5 is also reported as moving
        // down.
        return b2body.getLinearVelocity().y<1;
    }

    public void update(float dt, boolean updatePosition){
        // An inactive ball deactivates its body on every call and skips all other work until
        // makeActive runs.
        if(!active) {
            this.b2body.setActive(false);
            return;
        }
        if(!updatePosition) return;
        // A deferred life loss starts its blink timer here, so the blink begins on this frame with
        // an elapsed time of 0.
        if(deferTimer){
            this.lifeLostTime = System.currentTimeMillis();
            this.deferTimer = false;
        }
        if(this.b2body.getLinearVelocity().x >3) this.b2body.getLinearVelocity().x = 3.0f;
        if(this.b2body.getLinearVelocity().y >BALL_BOUNCE_VELOCITY) this.b2body.getLinearVelocity().y = BALL_BOUNCE_VELOCITY;
        long elapsedTime = System.currentTimeMillis() - this.lifeLostTime;
        // Within 2000 ms of a lost life, alpha is 0.5 from 0 to 500 ms and from 1000 to 1500 ms,
        // and 1.0 otherwise; at 1200 ms it is 0.5. After 2000 ms, or with no life lost, alpha
        // resets to 1 and the flag clears.
        if(updatePosition && this.lifeLost && elapsedTime <= 2000) {
            if ((elapsedTime > 500 && elapsedTime < 1000) ||
                    (elapsedTime >= 1500)){
                alpha = 1.0f;
            } else {
                alpha = 0.5f;
            }
        } else {
            alpha = 1.0f;
            lifeLost = false;
        }
        // The sprite's lower-left corner sits half its size below and left of the body centre.
        setPosition(this.b2body.getPosition().x - getWidth() / 2, this.b2body.getPosition().y - getHeight() / 2);
        // Sprite bottom plus 0.1, the point tested against the camera view.
        float bodYHeight = this.b2body.getPosition().y - getHeight()/2 + 0.1f;
        float bodyXPosition = this.b2body.getPosition().x;

        float newPos = bodyXPosition;
        // Only one of these three branches runs per frame. With width 4.8, x = -0.2 wraps to 4.6
        // and x = 5.0 wraps to 0.2; a frame that wraps skips the view check.
        if(newPos < 0){
            newPos = this.worldWidth + newPos;
            this.b2body.setTransform(newPos, this.b2body.getPosition().y, 0);
        } else if(newPos > worldWidth){
            newPos = newPos - this.worldWidth;
            this.b2body.setTransform(newPos, this.b2body.getPosition().y, 0);
        } else if(bodYHeight > 0 && !screen.getCamera().frustum.pointInFrustum(bodyXPosition, bodYHeight, 0)){
            // Puts the body centre half a sprite height above the recorded bounce point, then
            // re-syncs the sprite to it.
            this.b2body.setTransform(lastBouncePositionX, lastBouncePositionY + getHeight()/2, 0);
            setPosition(this.b2body.getPosition().x - getWidth() / 2, this.b2body.getPosition().y - getHeight() / 2);
            // When even the bounce point is outside the view, the screen is given its Y through
            // updateMaxYPos.
            if(!screen.getCamera().frustum.pointInFrustum(lastBouncePositionX, lastBouncePositionY, 0)){
                screen.updateMaxYPos(lastBouncePositionY);
            }
            // A life is charged only while the screen reports lives remaining; the deferred flag
            // makes the blink timer start on the next update.
            if(!screen.looseAllLives()){
                this.lifeLost(true);
                screen.getGame().playSound(GameSound.LIFELOST);
                screen.showLifeLostDialog();
            }
            // The last visited step is put back whether or not a life was charged.
            lastStepVisited.putBack();
        }

        // Re-read after any transform above, so wrapping and recovery count as movement.
        newPos = this.b2body.getPosition().x;
        // Frame and facing change only after x has moved more than 0.02 since the last change;
        // prevPos starts at 0.
        if (Math.abs(newPos - this.prevPos) > 0.02) {
            setRegion(getFrame(dt));
            float velX = this.b2body.getLinearVelocity().x;
            // Negative speed flips horizontally and marks the ball as facing left; zero speed
            // flips again only when already facing left.
            if(velX < 0){
                setFlip(true, false);
                this.runningRight = false;
            } else if(velX > 0){
                this.runningRight = true;
            } else {
                if(velX == 0 && !this.runningRight)
                    setFlip(true, false);
            }

            this.prevPos = newPos;
        }

        // currentState changes only inside getFrame, so stateTime keeps growing across frames that
        // skip the movement test.
        stateTime = (previousState == currentState ? stateTime + dt : 0);                //set the previous state equal to the current state
        previousState = currentState;
    }

    /**
     * Jumping and falling both play the jump frames once without looping, holding the last frame
     * after 0.3 s. Standing uses the normal animation in its own play mode.
     */
    private TextureRegion getFrame(float dt) {
        currentState = getState();
        TextureRegion returnRegion;
        switch(currentState){
            case JUMPING:
                jumpAnimation.setPlayMode(Animation.PlayMode.NORMAL);
                returnRegion = jumpAnimation.getKeyFrame(stateTime, false);
                break;
            case FALLING:
                jumpAnimation.setPlayMode(Animation.PlayMode.NORMAL);
                returnRegion = jumpAnimation.getKeyFrame(stateTime, false);
                break;
            case STANDING:
                returnRegion = normalAnimation.getKeyFrame(stateTime);
                break;
            default:
                returnRegion = normalAnimation.getKeyFrame(stateTime);
                break;
        }
        return returnRegion;
    }

    /**
     * FALLING is never returned: zero horizontal speed means STANDING even while rising, and only
     * a rise with some horizontal speed gives JUMPING.
     */
    private State getState() {
        //Test to Box2D for velocity on the X and Y-Axis
        //moving upwards counts as jumping, everything else as standing
        if (b2body.getLinearVelocity().x == 0)
            return State.STANDING;
        if (b2body.getLinearVelocity().y > 0)
            return State.JUMPING;

        else if (b2body.getLinearVelocity().y < 0)
            return State.STANDING;
        else
            return State.STANDING;
    }

    /**
     * Keeps the horizontal speed and records the step and point that update uses to recover the
     * ball from outside the view.
     */
    public void bounce(DynamicStep connectedStep, float lastBouncePositionX, float lastBouncePositionY) {
        this.lastStepVisited = connectedStep;
        this.lastBouncePositionX = lastBouncePositionX;
        this.lastBouncePositionY = lastBouncePositionY;
        b2body.setLinearVelocity(b2body.getLinearVelocity().x, BALL_BOUNCE_VELOCITY);
        screen.getGame().playSound(GameSound.JUMP);
    }

    /**
     * Desktop only. A body x from just above -1 to just below 1 truncates to 0 and is pushed right
     * at 3; any other x is pushed left at 3.
     */
    public void fallDownFromWall() {
        if(Gdx.app.getType() == Application.ApplicationType.Desktop) {
            if (((int) getPosition().x) == 0) {
                b2body.setLinearVelocity(3, b2body.getLinearVelocity().y);
            } else
                b2body.setLinearVelocity(-3, b2body.getLinearVelocity().y);
        }
    }

    /**
     * On Android or iOS the horizontal speed is the negated accelerometer X, so a reading of 2.5
     * gives -2.5. Elsewhere LEFT takes priority over RIGHT, and with neither key pressed the ball
     * stops sideways.
     */
    public void moveLeftOrRight() {
        if(appType == Application.ApplicationType.Android || appType == Application.ApplicationType.iOS){
            b2body.setLinearVelocity(-Gdx.input.getAccelerometerX(), b2body.getLinearVelocity().y);
        } else {
            if(Gdx.input.isKeyPressed(Input.Keys.LEFT)){
                b2body.setLinearVelocity(-BALL_BOUNCE_VELOCITY, b2body.getLinearVelocity().y);
            } else if(Gdx.input.isKeyPressed(Input.Keys.RIGHT)){
                b2body.setLinearVelocity(BALL_BOUNCE_VELOCITY, b2body.getLinearVelocity().y);
            } else {
                b2body.setLinearVelocity(0, b2body.getLinearVelocity().y);
            }
        }
    }

    public void moveRightOrLeft() {
        // Each call lowers the horizontal speed by a further 3 and keeps the vertical speed.
        b2body.setLinearVelocity(b2body.getLinearVelocity().x - 3, b2body.getLinearVelocity().y);
    }
    /**
     * x at the last frame change, compared against the body x in update.
     */
    private float prevPos;

    public boolean lifeLost(){
        return this.lifeLost(false);
    }

    /**
     * Returns true only when no life loss is already running. The defer flag is stored even on a
     * false return, and without deferral the blink timer starts now.
     */
    public boolean lifeLost(boolean deferTimer){
        this.deferTimer = deferTimer;
        if(!lifeLost) {
            lifeLost = true;
            if(!this.deferTimer) {
                lifeLostTime = System.currentTimeMillis();
            }
            return true;
        } else {
            return false;
        }
    }

    public void setActive(boolean status){
        active = status;
    }

    /**
     * Unlike a step bounce, this records no recovery point, so later recovery still uses the last
     * step bounce.
     */
    public void bounce(Spring spring, float springPosX, float springPosY){
        b2body.setLinearVelocity(b2body.getLinearVelocity().x, BALL_SPRING_VELOCITY);
        screen.getGame().playSound(GameSound.JUMP);
    }

    /**
     * The body itself is deactivated on the next update, through the inactive check.
     */
    public void hide(){
        active = false;
        this.setPosition(-100, -100);
    }

    /**
     * The same coordinates serve as the body centre and as the sprite's lower-left corner; the
     * next update re-centres the sprite.
     */
    public void makeActive(float xCoord, float yCoord){
        active = true;
        b2body.setActive(true);
        b2body.setTransform(xCoord, yCoord, 0);
        setPosition(xCoord, yCoord);
    }

    public double getAlpha() {
        return alpha;
    }

    /**
     * Acts only while descending, replacing the downward speed with an upward 4; when rising or
     * still it does nothing.
     */
    public void applyForce(){
        if(this.b2body.getLinearVelocity().y < 0){
            this.b2body.setLinearVelocity(this.b2body.getLinearVelocity().x, BALL_BUG_VELOCITY);
        }
    }
}
