/*
 * Moves a sensor spider up and down on a kinematic body, drawing a black thread from a fixed
 * anchor to its current position. The body starts with an upward velocity. render reverses it once
 * the body rises above initYPos or falls more than one world unit below it, so the spider swings
 * within that band. The anchor sits at the top edge of the starting rectangle, and resetState
 * recomputes it and initYPos for a new location. The sprite is drawn centred on the body, and the
 * single-frame animation only changes the region while the spider is enabled and moving up.
 */
package com.jalnetor.game.sprites;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.game.GameScreen;
import com.jalnetor.game.IBounceBallsGame;

public class Spider extends InteractiveSpriteObject {
    private Animation<TextureRegion> flyAnimation;
    private float stateTime;
    private Body b2body;
    private Rectangle rectangle;
    /**
     * initYPos is the body's starting centre height and the top of its swing. positionX and
     * positionY are the thread's anchor in world units.
     */
    private float initYPos = 0f, positionX = 0f, positionY = 0f;

    public Spider(GameScreen screen, Rectangle rectangle) {
        super(screen);
        IBounceBallsGame game = screen.getGame();
        World world = screen.getWorld();
        this.rectangle = rectangle;
        Array<TextureAtlas.AtlasRegion> flyFrames = new Array<>();

        flyFrames.add(screen.getAltas().findRegion("Spider"));
        flyAnimation = new Animation<>(0.2f, flyFrames);
        stateTime = 0;
        PolygonShape shape = new PolygonShape();
        // setAsBox takes half extents, so the box matches the rectangle's full size.
        shape.setAsBox(game.getBox2dDimen(rectangle.getWidth() / 2), game.getBox2dDimen(rectangle.getHeight() / 2));

        FixtureDef fDef = new FixtureDef();
        fDef.density = 1;
        fDef.isSensor = true;
        fDef.filter.categoryBits = 4096;
        fDef.shape = shape;

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        // The body is centred on the rectangle, whose x and y are its bottom-left corner in
        // pixels.
        bodyDef.position.set(game.getBox2dDimen(this.rectangle.x + this.rectangle.getWidth() / 2),
                game.getBox2dDimen(this.rectangle.y + this.rectangle.getHeight() / 2));
        b2body = world.createBody(bodyDef);
        b2body.createFixture(fDef).setUserData(this);
        shape.dispose();
        setBounds(0, 0, game.getBox2dDimen(rectangle.getWidth()), game.getBox2dDimen(rectangle.getHeight()));
        // The spider starts moving upward at 1 world unit per second.
        b2body.setLinearVelocity(b2body.getLinearVelocity().x, 1f);
        initYPos = b2body.getPosition().y;
        setRegion(flyAnimation.getKeyFrame(stateTime, true));
        // h is half the rectangle height in world units, so adding it to the body's centre puts
        // the anchor at the rectangle's top edge.
        float h = screen.getGame().getBox2dDimen(this.rectangle.getHeight()) / 2;
        // The first placement uses the bottom-left corner. render recentres the sprite on the body
        // from the first frame on.
        setPosition(screen.getGame().getBox2dDimen(rectangle.x),
                screen.getGame().getBox2dDimen(rectangle.y));
        positionX = b2body.getPosition().x;
        positionY = b2body.getPosition().y + h;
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
        // Here x and y are the new bottom-left corner in pixels. The body is moved to the centre
        // of a same-sized rectangle at that corner.
        b2body.setTransform(game.getBox2dDimen(rectangle.getWidth() / 2 + x), game.getBox2dDimen(rectangle.getHeight() / 2 + y), 0);
        Vector2 position = b2body.getPosition();
        positionX = position.x;
        float h = screen.getGame().getBox2dDimen(rectangle.getHeight()) / 2;
        positionY = position.y + h;
        initYPos = position.y;
        super.resetState(x, y);
    }

    @Override
    public void render(float dt, boolean isEnable) {
        stateTime += dt;
        // With initYPos=5, the spider rises past 5, turns down, falls below 4, and turns up again.
        // At 1 unit per second, each leg covers about one unit.
        if (b2body.getPosition().y < initYPos - 1f) {
            b2body.setLinearVelocity(b2body.getLinearVelocity().x, 1f);
        }
        if (b2body.getPosition().y > initYPos) {
            b2body.setLinearVelocity(b2body.getLinearVelocity().x, -1f);
        }
        if (isEnable && b2body.getLinearVelocity().y > 0) {      //only in up direction displays fly animation
            setRegion(flyAnimation.getKeyFrame(stateTime, true));
        }
        float x = b2body.getPosition().x;
        float y = b2body.getPosition().y;
        // The thread is drawn with width 1 in world coordinates.
        screen.drawLine(positionX, positionY, x, y, 1, Color.BLACK);
        // The sprite's centre is moved onto the body's position.
        setPosition(b2body.getPosition().x - getBoundingRectangle().width / 2, b2body.getPosition().y - getBoundingRectangle().height / 2);
    }
}
