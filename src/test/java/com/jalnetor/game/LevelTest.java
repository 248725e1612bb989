package com.jalnetor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnetor.game.sprites.Ball;
import com.jalnetor.game.sprites.Bat;
import com.jalnetor.game.sprites.BigCoin;
import com.jalnetor.game.sprites.Bug;
import com.jalnetor.game.sprites.Cactus;
import com.jalnetor.game.sprites.Coin;
import com.jalnetor.game.sprites.Door;
import com.jalnetor.game.sprites.DynamicStep;
import com.jalnetor.game.sprites.Flower;
import com.jalnetor.game.sprites.InteractiveSpriteObject;
import com.jalnetor.game.sprites.Kite;
import com.jalnetor.game.sprites.LevelMeter;
import com.jalnetor.game.sprites.Rocket;
import com.jalnetor.game.sprites.Spider;
import com.jalnetor.game.sprites.Spring;
import com.jalnetor.game.ui.PreferencesKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The level as the app builds it from the map and the generator, played through real Box2D
 * contacts: the ball is moved onto things and the world steps as in play.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelTest {
    private GameDriver driver;
    private GameScreen level;
    private Ball ball;
    /** The hazards the case is about; the generator puts the others anywhere, so they stay inactive. */
    private final List<InteractiveSpriteObject> hazardsInPlay = new ArrayList<>();

    private void startPlaying() {
        driver = GameDriver.startAtHome();
        level = driver.startLevel();
        ball = GameDriver.objects(level, Ball.class).get(0);
        driver.tapToStart();
    }

    private static <T> T first(GameScreen level, Class<T> type) {
        for (T object : GameDriver.objects(level, type)) {
            if (object.getClass() == type) {
                return object;
            }
        }
        throw new AssertionError("No " + type.getSimpleName());
    }

    /** Puts the ball's centre at x, y, at rest, with the camera on it, and steps the world. */
    private void moveBall(float x, float y) {
        level.updateMaxYPos(y);
        level.getCamera().update();
        ball.getBody().setTransform(x, y, 0);
        ball.getBody().setLinearVelocity(0, 0);
        play(50);
    }

    /** Back over the floor step, where it is safe. */
    private void moveBallHome() {
        moveBall(2.4f, 1.04f);
    }

    /** Draws a frame about 60 a second, with the hazards the case is not about inactive. */
    private void frame() {
        disableHazards();
        driver.frame();
        GameDriver.sleep(16);
    }

    /** Plays for the given time, and at least three frames. */
    private void play(long millis) {
        long end = System.currentTimeMillis() + millis;
        for (int frames = 0; frames < 3 || System.currentTimeMillis() < end; frames++) {
            frame();
        }
    }

    /** Plays until the condition holds; fails after 8 s. */
    private void playUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            assertTrue("Timed out; showing " + panel(), System.currentTimeMillis() < end);
            frame();
        }
    }

    private String panel() {
        List<String> texts = new ArrayList<>();
        for (Actor actor : GameDriver.actors(level.getStage())) {
            if (actor instanceof Label) {
                texts.add(((Label) actor).getText().toString());
            }
        }
        return texts.toString();
    }

    private static Preferences prefs() {
        return Gdx.app.getPreferences(PreferencesKeys.myprefKey.toString());
    }

    private void disableHazards() {
        for (Class<? extends InteractiveSpriteObject> type : List.of(Bat.class, Bug.class, Spider.class, Kite.class, Cactus.class)) {
            for (InteractiveSpriteObject hazard : GameDriver.objects(level, type)) {
                if (!hazardsInPlay.contains(hazard)) {
                    hazard.getBody().setActive(false);
                }
            }
        }
    }

    @Test
    public void ballClimbsThroughGeneratedStretchesWithCameraAndMetersFollowing() {
        driver = GameDriver.startAtHome();
        level = driver.startLevel();
        ball = GameDriver.objects(level, Ball.class).get(0);
        Vector2 start = new Vector2(ball.getPosition());
        driver.frames(10);
        assertEquals(start, ball.getPosition());
        driver.tapToStart();
        play(300);
        assertFalse(start.equals(ball.getPosition()));

        // Tilting the phone steers the ball.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{2f, 0, 9.8f}).build());
        frame();
        assertEquals(-2f, ball.getLinearVelocity().x, 0.01f);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.8f}).build());

        // Steer onto the step below the ball whenever it falls, from the map's top step upwards.
        moveBall(2.0f, 9.9f);
        float cameraStart = level.getCamera().position.y;
        long end = System.currentTimeMillis() + 30000;
        while (ball.getPosition().y < 19.5f && System.currentTimeMillis() < end) {
            if (ball.getLinearVelocity().y < 0) {
                DynamicStep below = null;
                for (DynamicStep step : GameDriver.objects(level, DynamicStep.class)) {
                    float top = step.getPosition().y;
                    if (top < ball.getPosition().y - 0.2f && step.getBody().isActive() && (below == null || top > below.getPosition().y)) {
                        below = step;
                    }
                }
                ball.getBody().setTransform(below.getPosition().x, ball.getPosition().y, 0);
            }
            frame();
        }
        assertTrue("climbed to " + ball.getPosition().y, ball.getPosition().y >= 19.5f);
        assertTrue(level.getCamera().position.y > cameraStart + 8);
        assertFalse(level.getStage().getActors().size > 1);

        Object worldCreator = ReflectionHelpers.getField(level, "b2WorldCreator");
        Set<InteractiveSpriteObject> sprites = ReflectionHelpers.callInstanceMethod(worldCreator, "getSprites");
        List<String> meters = new ArrayList<>();
        for (InteractiveSpriteObject sprite : sprites) {
            if (sprite instanceof LevelMeter) {
                meters.add(ReflectionHelpers.getField(sprite, "text") + "@" + (int) ((Rectangle) ReflectionHelpers.getField(sprite, "bounds")).y);
            }
        }
        assertTrue(meters.toString(), meters.contains("300@3000"));
        assertTrue(meters.toString(), meters.contains("200@2000"));
    }

    @Test
    public void theCameraStopsHalfAScreenBelowTheHighestWall() {
        startPlaying();
        // The world built again from the map, now with walls up to 1200.
        level.getMap().getLayers().get(2).getObjects().add(new RectangleMapObject(400, 600, 80, 32));
        level.getMap().getLayers().get(2).getObjects().add(new RectangleMapObject(400, 1200, 80, 32));
        new B2WorldCreator().create(level);
        moveBall(0.5f, 4.5f);
        // The camera follows the ball up to 6.5, then stays once the ball is within 4 of 12.
        ball.getBody().setTransform(0.5f, 6.5f, 0);
        play(50);
        assertEquals(6.5f, level.getCamera().position.y, 0.05f);
        ball.getBody().setTransform(0.5f, 9.5f, 0);
        play(50);
        assertEquals(6.5f, level.getCamera().position.y, 0.05f);
    }

    @Test
    public void pickupsScoreAndGiveLives() {
        startPlaying();
        Coin coin = first(level, Coin.class);
        moveBall(coin.getPosition().x + 0.16f, coin.getPosition().y + 0.16f);
        assertEquals(5, level.getTotalPoints());
        assertTrue(panel(), panel().contains("05"));
        moveBall(coin.getPosition().x + 0.16f, coin.getPosition().y + 0.16f);
        assertEquals(5, level.getTotalPoints());

        BigCoin bigCoin = first(level, BigCoin.class);
        moveBall(bigCoin.getPosition().x + 0.2f, bigCoin.getPosition().y + 0.2f);
        assertEquals(15, level.getTotalPoints());
        moveBallHome();

        Flower flower = first(level, Flower.class);
        moveBall(flower.getPosition().x, flower.getPosition().y);
        assertTrue(panel(), panel().contains("Lives 2"));
        moveBallHome();
        level.incrementLife();
        level.incrementLife();
        assertTrue(panel(), panel().contains("Lives 3"));
    }

    /** The highest the ball gets after falling onto a launcher at x, y. */
    private float launchHeight(float x, float y) {
        moveBall(x, y);
        ball.getBody().setLinearVelocity(0, -2);
        float top = y;
        for (int i = 0; i < 90; i++) {
            frame();
            top = Math.max(top, ball.getPosition().y);
        }
        return top - y;
    }

    @Test
    public void springsRocketsAndKitesMove() {
        startPlaying();
        // The kite flies its path while the ball bounces at home, then keeps out of the launches.
        Kite kite = first(level, Kite.class);
        hazardsInPlay.add(kite);
        float kiteStart = kite.getPosition().x;
        playUntil(() -> kite.getPosition().x > kiteStart + 0.1f);
        hazardsInPlay.clear();

        float stepRise = launchHeight(2.4f, 1.0f);
        // The floor step ends at 3.04; the ball, 0.48 wide, still lands on it with its centre past the end.
        float edgeRise = launchHeight(3.2f, 1.0f);
        assertTrue(stepRise + " " + edgeRise, edgeRise > stepRise / 2);
        Spring spring = first(level, Spring.class);
        float springRise = launchHeight(spring.getPosition().x + 0.24f, spring.getPosition().y + 0.7f);
        assertTrue(stepRise + " " + springRise, springRise > stepRise + 1.5f);

        Rocket rocket = first(level, Rocket.class);
        float rocketStart = rocket.getPosition().y;
        moveBall(rocket.getPosition().x + 0.2f, rocket.getPosition().y + 0.4f);
        // The rocket takes the ball, flies for its duration, then lets it go far higher up.
        assertFalse(ball.getBody().isActive());
        playUntil(() -> ball.getBody().isActive() && ball.getPosition().y > rocketStart + 10);
    }

    @Test
    public void aReusedMovingStepPatrolsFromItsNewPlaceToTheRightEdge() {
        startPlaying();
        Object generator = ReflectionHelpers.getField(ReflectionHelpers.getField(level, "b2WorldCreator"), "worldGenerator");
        DynamicStep step = placeMovingStep(generator, 20);
        level.getObstacleObjectPool().releaseObject(step);
        assertSame(step, placeMovingStep(generator, 288));
        // Its band now runs from its new centre, 3.36, to 4.32, where its right end meets the edge:
        // it goes back and forth there.
        float[] range = {10, 0};
        playUntil(() -> x(step, range) > 4.25f);
        playUntil(() -> x(step, range) < 3.45f);
        playUntil(() -> x(step, range) > 3.6f);
        assertTrue(range[0] + " " + range[1], range[0] > 3.3f && range[1] < 4.4f);
    }

    /** The step's x, widening the range seen so far. */
    private static float x(DynamicStep step, float[] range) {
        float x = step.getPosition().x;
        range[0] = Math.min(range[0], x);
        range[1] = Math.max(range[1], x);
        return x;
    }

    /** Has the level's generator place a moving step at x, 500, as it does in a row; returns that step. */
    private DynamicStep placeMovingStep(Object generator, float x) {
        ReflectionHelpers.callInstanceMethod(generator, "place",
                ClassParameter.from(ObstacleObjectPool.Obstable.class, ObstacleObjectPool.Obstable.MOVING_STEP),
                ClassParameter.from(float.class, x), ClassParameter.from(float.class, 500f));
        for (DynamicStep step : GameDriver.objects(level, DynamicStep.class)) {
            if (step.getPosition().epsilonEquals((x + 48) / 100, 5.24f, 0.001f)) {
                return step;
            }
        }
        throw new AssertionError("No step at " + x);
    }

    @Test
    public void hazardsCostLivesAndTheLastEndsTheGame() {
        startPlaying();
        GameDriver.signIn("token-hal", "Hal");
        level.updatePoints(20);
        level.incrementLife();
        Spider spider = first(level, Spider.class);
        Bat bat = first(level, Bat.class);
        hazardsInPlay.addAll(List.of(spider, bat));
        moveBall(spider.getPosition().x, spider.getPosition().y);
        assertTrue(panel(), panel().contains("Lives 1"));
        // The ball blinks for 2 s, while hazards cost no life.
        moveBallHome();
        playUntil(() -> !(Boolean) ReflectionHelpers.getField(ball, "lifeLost"));

        moveBall(bat.getPosition().x + 0.32f, bat.getPosition().y + 0.32f);
        assertTrue(panel(), panel().contains("Score : 20"));
        assertEquals(20, prefs().getInteger(PreferencesKeys.maxPoints.toString()));
        assertEquals(20, prefs().getInteger(PreferencesKeys.totalScore.toString()));
        assertEquals(20, prefs().getInteger(PreferencesKeys.currentScore.toString()));
        Map<String, Object> record = GameDriver.read("/singlelevelusers/scores/facebook.com:token-hal", Map.class);
        assertEquals(20L, record.get("bestScore"));

        // Replay starts a new level.
        driver.tap(GameDriver.label(level.getStage(), "Replay"));
        driver.frames(2);
        assertTrue(driver.game.getScreen() instanceof GameScreen);
        assertTrue(driver.game.getScreen() != level);
    }

    @Test
    public void touchingTheDoorCompletesTheLevel() {
        startPlaying();
        prefs().putInteger(PreferencesKeys.currentLevel.toString(), 1).flush();
        Door door = first(level, Door.class);
        moveBall(door.getPosition().x + 0.32f, door.getPosition().y + 0.4f);
        playUntil(() -> panel().contains("Level 1"));
        assertTrue(panel(), panel().contains("Replay"));
        assertEquals(2, prefs().getInteger(PreferencesKeys.currentLevel.toString()));
        assertEquals(1, prefs().getInteger(PreferencesKeys.levelFinished.toString()));
    }

    @Test
    public void backPausesTheWorldAndBackAgainResumes() {
        startPlaying();
        play(200);
        driver.launcher.onBackPressed();
        frame();
        assertNotNull(GameDriver.label(level.getStage(), "PAUSED"));
        Vector2 frozen = new Vector2(ball.getPosition());
        play(300);
        assertEquals(frozen, ball.getPosition());

        driver.launcher.onBackPressed();
        play(600);
        assertFalse(frozen.equals(ball.getPosition()));
        assertTrue(driver.game.getScreen() == level);

        // The panel's pause control and the dialog's Resume do the same.
        driver.tap(GameDriver.label(level.getStage(), "II"));
        frozen.set(ball.getPosition());
        play(300);
        assertEquals(frozen, ball.getPosition());
        driver.tap(GameDriver.label(level.getStage(), "Resume"));
        play(300);
        assertFalse(frozen.equals(ball.getPosition()));
    }
}
