/*
 * Turns Box2D contacts in the game world into gameplay through the shared GameScreen. beginContact
 * ORs the category bits of both fixtures into one key and switches on it to bounce the ball, hide
 * pickups, add points, take or add lives, or finish a level. preSolve uses the same key so that
 * one pair of fixtures collides only while the ball falls. Each fixture's user data holds a sprite
 * object, and getFixture picks it out by class.
 */
package com.jalnetor.game;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.jalnetor.game.sprites.AnimationCallBack;
import com.jalnetor.game.sprites.Ball;
import com.jalnetor.game.sprites.BigCoin;
import com.jalnetor.game.sprites.Coin;
import com.jalnetor.game.sprites.Door;
import com.jalnetor.game.sprites.DynamicStep;
import com.jalnetor.game.sprites.Flower;
import com.jalnetor.game.sprites.Rocket;
import com.jalnetor.game.sprites.Spring;
import com.jalnetor.game.ui.GameSound;

public class WorldContactListener implements ContactListener {
    private GameScreen gameScreen;
    /**
     * When false, beginContact returns early for every contact that involves a ball.
     */
    private boolean contactForBall = true;

    public WorldContactListener(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
    }

    @Override
    public void beginContact(Contact contact) {
        Fixture fixtureA = contact.getFixtureA();
        Fixture fixtureB = contact.getFixtureB();
        // The cast to short keeps the 16-bit category width, so a combination with the top bit set
        // comes out negative, which is why one case below is -6.
        int collisionResult = (short) (fixtureA.getFilterData().categoryBits
                | fixtureB.getFilterData().categoryBits);

        Ball ball = getBall(contact);
        // getBall is null when neither fixture holds a Ball, so contacts without a ball always
        // reach the switch.
        if (ball != null && !contactForBall) {
            return;
        }

        // cases are the combined category bits of both fixtures
        switch (collisionResult) {
            case 12:
            case 28:
            case 140:
                DynamicStep dynamicStep = getFixture(contact, DynamicStep.class);
                // Only a falling ball bounces; the first world manifold point gives the contact
                // position, and the step is hidden after the bounce.
                if (ball.isMovingDown()) {
                    ball.bounce(dynamicStep,
                            contact.getWorldManifold().getPoints()[0].x,
                            contact.getWorldManifold().getPoints()[0].y);
                    if (dynamicStep != null) {
                        dynamicStep.hide();
                    }

                }
                break;
            case 8195:
                ball.applyForce();
                // falls through to the life check
            case 514:
            case 4098:
                if (ball.lifeLost()) {
                    gameScreen.getGame()
                            .playSound(GameSound.LIFELOST);
                    gameScreen.looseLife();
                }
                break;
            case 18:
                ball.fallDownFromWall();
                break;
            case 130:
                ball.applyForce();
                break;
            case 34:
                Coin coin = getFixture(contact, Coin.class);
                if (!coin.isHidden()) {
                    gameScreen.getGame().playSound(GameSound.TAKECOIN);
                    coin.hide();
                    gameScreen.updatePoints(5);
                }
                break;

            case 66:
                BigCoin bigCoin = getFixture(contact, BigCoin.class);
                if (!bigCoin.isHidden()) {
                    gameScreen.getGame().playSound(GameSound.TAKECOIN);
                    bigCoin.hide();
                    gameScreen.updatePoints(10);

                }
                break;
            case 2050:
                final Door door = getFixture(contact, Door.class);
                // The ball is switched off at once; it is placed at the door and the next level
                // starts only when the door animation reports that it has finished.
                ball.setActive(false);
                door.startAnimation(new AnimationCallBack() {
                    @Override
                    public void animationFinished() {
                        // Puts the ball at the door's horizontal centre and bottom edge, with
                        // width and height both set to half the ball's width.
                        ball.setBounds(door.getBoundingRectangle().x + door.getWidth() / 2,
                                door.getBoundingRectangle().y, ball.getWidth() / 2, ball.getWidth() / 2);
                        gameScreen.moveToNextLevel();
                    }
                });
                break;
            case 1026:
                Flower flower = getFixture(contact, Flower.class);
                flower.hide();
                gameScreen.incrementLife();
                break;

            case 16386:
                Spring spring = getFixture(contact, Spring.class);
                // Same falling-only rule as the step cases; the spring's animation starts before
                // the bounce.
                if (spring != null && ball.isMovingDown()) {
                    spring.startAnimation();
                    ball.bounce(spring, contact.getWorldManifold().getPoints()[0].x,
                            contact.getWorldManifold().getPoints()[0].y);
                }
                break;

            case 258:
                // Sideways movement comes first, then the same life check as in the cases above.
                ball.moveRightOrLeft();
                if (ball.lifeLost()) {
                    gameScreen.getGame()
                            .playSound(GameSound.LIFELOST);
                    gameScreen.looseLife();
                }
                break;

            case -6:
                Rocket rocket = getFixture(contact, Rocket.class);
                // The ball is hidden and handed to the rocket, which moves it.
                ball.hide();
                rocket.move(ball);
                break;

            default:
                break;
        }

    }

    private Ball getBall(Contact contact) {
        Object ballFixture = getFixture(contact, Ball.class);
        if (ballFixture instanceof Ball) {
            return (Ball) ballFixture;
        }
        return null;
    }

    private <T> T getFixture(Contact contact, Class<T> c) {
        // isAssignableFrom holds when c is the user data's class or a subclass of it; otherwise
        // fixture B's user data is returned unchecked, so a class that matches neither fixture
        // yields B's object, which getBall filters out with instanceof.
        if (contact.getFixtureA().getUserData().getClass().isAssignableFrom(c)) {
            return (T) contact.getFixtureA().getUserData();
        }
        return (T) contact.getFixtureB().getUserData();
    }


    @Override
    public void endContact(Contact contact) {

    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        int collisionResult = (short) (contact.getFixtureA().getFilterData().categoryBits
                | contact.getFixtureB().getFilterData().categoryBits);
        switch (collisionResult) {
            case 12:
                // only collide with the step while the ball is falling
                Ball ball = getFixture(contact, Ball.class);
                // Box2D re-enables contacts on every step, so this runs each time: a rising ball
                // passes through and a falling one lands.
                contact.setEnabled(ball.isMovingDown());
                break;
        }
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {

    }
}
