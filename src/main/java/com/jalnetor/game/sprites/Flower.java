/*
 * Shows a pickup that loops six heart frames, "heart00" to "heart05" at 0.2 s each, over a static
 * sensor box the size of the map rectangle. The body never moves, so the sprite's position is set
 * once in the constructor. update advances the loop and then calls the base update, which destroys
 * the body once hide has been called and tracks when the flower leaves the screen.
 */
package com.jalnetor.game.sprites;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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

public class Flower extends InteractiveSpriteObject {

    private Animation<TextureRegion> animation;
    private float stateTime;
    private Body b2body;

    public Flower(GameScreen screen, Rectangle rectangle) {
        super(screen);
        World world = screen.getWorld();
        IBounceBallsGame game = screen.getGame();
        stateTime = 0;
        Array<TextureRegion> animationFrames = new Array<>();
        for (int i=0; i<6; i++)
            animationFrames.add(screen.getAltas().findRegion("heart" + String.format(Locale.US, "%02d", i)));
        animation = new Animation<>(0.2f, animationFrames);
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(game.getBox2dDimen(rectangle.getWidth()/ 2), game.getBox2dDimen(rectangle.getHeight() / 2));
        FixtureDef fdef = new FixtureDef();
        fdef.density = 1.0f;
        fdef.isSensor = true;
        // Only the category is set; the mask keeps the FixtureDef default.
        fdef.filter.categoryBits = 1024;
        fdef.shape = shape;
        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.StaticBody;
        // Box2D places a box by its centre, while the sprite below is placed by its lower-left
        // corner.
        bdef.position.set(
                game.getBox2dDimen(rectangle.x + (rectangle.getWidth() / 2)),
                game.getBox2dDimen(rectangle.y + (rectangle.getHeight() / 2)));
        b2body = world.createBody(bdef);
        Fixture fixture = b2body.createFixture(fdef);
        shape.dispose();
        fixture.setUserData(this);
        setBounds(0, 0, game.getBox2dDimen(rectangle.width), game.getBox2dDimen(rectangle.height));
        setRegion(animation.getKeyFrame(0, false));
        setPosition(screen.getGame().getBox2dDimen(rectangle.x), screen.getGame().getBox2dDimen(rectangle.y));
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
            stateTime += dt;
            // Looping example: with 6 frames of 0.2 s, stateTime 1.3 gives index 6, which wraps to
            // frame 0.
            TextureRegion frame = this.animation.getKeyFrame(stateTime, true);
            setRegion(frame);
        }
        super.update(dt, animation);
    }
}
