/*
 * Builds a static Box2D body for a map rectangle, attaches the named polygon shape to it, and
 * draws the atlas region of the same name at the rectangle's position. Subclasses shape the
 * physics through two hooks that run during construction, then usually narrow collisions with
 * setCategoryBit. resetState moves the body and the sprite together.
 */
package com.jalnetor.game.sprites;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.jalnetor.game.GameScreen;
import com.jalnetor.game.IBounceBallsGame;

public abstract class StaticSprite extends InteractiveSpriteObject {
	private Body b2body;
	public StaticSprite(GameScreen screen, Rectangle rectangle, String polygonName) {
		super(screen);
		World world = screen.getWorld();
		IBounceBallsGame game = screen.getGame();
		BodyDef bdef = new BodyDef();
		bdef.type = BodyDef.BodyType.StaticBody;
		// The hook runs before the position is set, so any position it writes is overwritten.
		setBodyDefParams(bdef);
		bdef.position.set(game.getBox2dDimen(rectangle.x), game.getBox2dDimen(rectangle.y));
		b2body =  world.createBody(bdef);
		FixtureDef fdef = new FixtureDef();
		fdef.friction = 0;
		// Friction is zeroed first so that a subclass hook can still override it.
		setFixtureDefParams(fdef);
		// The polygon is scaled by the rectangle height in world units; for example, a 64-high
		// rectangle with PPM 32 gives a scale of 2.
		screen.getBodyEditorLoader().attachFixture(b2body, polygonName, fdef, rectangle.getHeight()/game.getPPM());
		fdef.shape.dispose();
		setBounds(0, 0, game.getBox2dDimen(rectangle.width), game.getBox2dDimen(rectangle.height));
		setRegion(this.screen.getAltas().findRegion(polygonName));
		setPosition(screen.getGame().getBox2dDimen(rectangle.x), screen.getGame().getBox2dDimen(rectangle.y));
		// Each fixture points back to this sprite so that contact handling can find the sprite
		// that owns it.
		for(Fixture fix : b2body.getFixtureList())
			fix.setUserData(this);
	}

	public Vector2 getPosition(){
		// The returned vector belongs to the body and changes as the body moves, so copy it before
		// keeping it.
		return b2body.getPosition();
	}
	
	public void setBodyDefParams(BodyDef bDef){}
	public abstract void setFixtureDefParams(FixtureDef fdef);

	@Override
	public Body getBody() {
		return b2body;
	}
	
	public void setCategoryBit(short cBits, short mBits){
		Filter f = new Filter();
		f.categoryBits = cBits;
		f.maskBits = mBits;
		// The filter goes only to fixtures already on the body.
		for(Fixture fix : b2body.getFixtureList()) {
			fix.setFilterData(f);
		}
	}
	@Override
	public void resetState(float x, float y) {
		super.resetState(x,y);
		IBounceBallsGame game = screen.getGame();
		// The body may not exist yet, so it is moved only when it does; the angle is reset to 0.
		if (b2body != null) {
			b2body.setTransform(game.getBox2dDimen(x), game.getBox2dDimen(y), 0);
			setPosition(screen.getGame().getBox2dDimen(x), screen.getGame().getBox2dDimen(y));
		}
	}
}
