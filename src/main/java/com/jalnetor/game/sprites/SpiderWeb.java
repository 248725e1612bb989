/*
 * Places a static sensor rectangle with a web texture at a map area given in pixels. The Box2D
 * body sits at the centre of the bounds and the sprite at its bottom-left corner, both converted
 * to world units. The Rectangle passed in is kept, not copied. resetState writes the new corner
 * into it and then moves the body and the sprite to match.
 */
package com.jalnetor.game.sprites;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.jalnetor.game.GameScreen;
import com.jalnetor.game.IBounceBallsGame;

public class SpiderWeb extends InteractiveSpriteObject {
    private Body b2body;
    private Rectangle bounds;

    public SpiderWeb(GameScreen screen, Rectangle bounds) {
        super(screen);
        this.bounds = bounds;

        World world = screen.getWorld();
        IBounceBallsGame game = screen.getGame();
        PolygonShape shape = new PolygonShape();
        // setAsBox takes half extents, so the fixture covers the whole bounds.
        shape.setAsBox(game.getBox2dDimen(bounds.getWidth() / 2), game.getBox2dDimen(bounds.getHeight() / 2));

        FixtureDef fDef = new FixtureDef();
        fDef.density = 1;
        // As a sensor, the web detects overlaps without blocking anything.
        fDef.isSensor = true;
        fDef.filter.categoryBits = 1;
        fDef.shape = shape;

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        bodyDef.position.set(game.getBox2dDimen(this.bounds.x + this.bounds.getWidth() / 2),
                game.getBox2dDimen(this.bounds.y + this.bounds.getHeight() / 2));
        b2body = world.createBody(bodyDef);
        b2body.createFixture(fDef).setUserData(this);
        shape.dispose();

        // The sprite size is the bounds size in world units.
        setBounds(0, 0, game.getBox2dDimen(bounds.width), game.getBox2dDimen(bounds.height));
        setRegion(this.screen.loadTexture("Spider-web.png"));
        setPosition(screen.getGame().getBox2dDimen(bounds.x),
                screen.getGame().getBox2dDimen(bounds.y));
    }

    @Override
    public void resetState(float x, float y) {
        super.resetState(x, y);
        IBounceBallsGame game = screen.getGame();
        // These fields change the Rectangle given to the constructor, so its owner sees the new
        // position too.
        bounds.x = x;
        bounds.y = y;
        //shift the position of transformations of box2d body to bounds box middle
        b2body.setTransform(game.getBox2dDimen(bounds.x + bounds.getWidth() / 2),
                game.getBox2dDimen(bounds.y + bounds.getHeight() / 2), 0);
        //set the texture location to the location of bounds box bottom left allows correct display
        setPosition(screen.getGame().getBox2dDimen(bounds.x),
                screen.getGame().getBox2dDimen(bounds.y));
    }

    public Vector2 getPosition() {
        return b2body.getPosition();
    }

    @Override
    public Body getBody() {
        return b2body;
    }
}
