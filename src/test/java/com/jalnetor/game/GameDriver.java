package com.jalnetor.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import com.facebook.AccessToken;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import pl.mk5.gdx.fireapp.GdxFIRDatabase;
import standin.StandInGL;

/**
 * Starts AndroidLauncher under Robolectric and drives libGDX's own Android loop the way the
 * phone's GL thread would, with the GPU stand-in; finds and taps actors through the game's input.
 */
public final class GameDriver {
    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher launcher;
    public final BouncingBallsGame game;
    private final AndroidGraphics graphics;
    private final GL20 gl = StandInGL.create();

    private GameDriver() {
        // The stand-in services live as long as the test JVM: each start begins signed out with
        // an empty database.
        FirebaseAuth.getInstance().signOut();
        GdxFIRDatabase.inst().inReference("/").setValue(null);
        // The phone's accelerometer, for the tilt that steers the ball.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200, 0));
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
        game = (BouncingBallsGame) launcher.getApplicationListener();
        graphics = (AndroidGraphics) launcher.getGraphics();
        graphics.setGL20(gl);
        graphics.onSurfaceCreated((GL10) gl, null);
        graphics.onSurfaceChanged((GL10) gl, 480, 800);
    }

    public static GameDriver start() {
        return new GameDriver();
    }

    /** Starts the app and waits past the splash screen. */
    public static GameDriver startAtHome() {
        GameDriver driver = start();
        driver.runUntil(() -> driver.game.getScreen() instanceof HomeScreen, 8000);
        return driver;
    }

    /** Reads a database value the way the app does. */
    @SuppressWarnings("unchecked")
    public static <T> T read(String path, Class<?> type) {
        Object[] value = new Object[1];
        GdxFIRDatabase.inst().inReference(path).readValue(type).then(result -> value[0] = result);
        return (T) value[0];
    }

    /** Signs a player in with a Facebook token, as a login result would. */
    public static void signIn(String token, String name) {
        FirebaseAuth.getInstance().signInWithCredential(
                FacebookAuthProvider.getCredential(new AccessToken(token, name).getToken()));
    }

    /** Opens the level as Play does once the guide was seen. */
    public GameScreen startLevel() {
        game.moveToGameScreen();
        frames(2);
        return (GameScreen) game.getScreen();
    }

    /** Taps the start overlay, which takes the input before the world starts. */
    public void tapToStart() {
        tap(label((Stage) Gdx.input.getInputProcessor(), "Tap to play"));
    }

    /** The level's objects of this class, found through their Box2D fixtures. */
    public static <T> List<T> objects(GameScreen level, Class<T> type) {
        Array<Body> bodies = new Array<>();
        level.getWorld().getBodies(bodies);
        List<T> found = new ArrayList<>();
        for (Body body : bodies) {
            for (Fixture fixture : body.getFixtureList()) {
                if (type.isInstance(fixture.getUserData()) && !found.contains(fixture.getUserData())) {
                    found.add(type.cast(fixture.getUserData()));
                }
            }
        }
        return found;
    }

    public void frame() {
        graphics.onDrawFrame((GL10) gl);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    /** Draws frames about 60 a second until the condition holds; fails after timeoutMillis. */
    public void runUntil(java.util.function.BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out; showing " + describe());
            }
            frame();
            sleep(16);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public Stage stage() {
        return game.getCurrentScreen().getStage();
    }

    /** Taps the middle of the actor through the input processor the game has set. */
    public void tap(Actor actor) {
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        actor.getStage().stageToScreenCoordinates(point);
        InputProcessor input = Gdx.input.getInputProcessor();
        input.touchDown((int) point.x, (int) point.y, 0, 0);
        input.touchUp((int) point.x, (int) point.y, 0, 0);
        frame();
    }

    public Label label(String text) {
        return label(stage(), text);
    }

    public static Label label(Stage stage, String text) {
        for (Actor actor : actors(stage)) {
            if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) {
                return (Label) actor;
            }
        }
        return null;
    }

    /** The image drawing the given file, such as "ball-play.png". */
    public Image image(String file) {
        for (Actor actor : actors(stage())) {
            if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable) {
                Texture texture = ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion().getTexture();
                if (texture.getTextureData() instanceof FileTextureData
                        && ((FileTextureData) texture.getTextureData()).getFileHandle().path().equals(file)) {
                    return (Image) actor;
                }
            }
        }
        return null;
    }

    public static List<Actor> actors(Stage stage) {
        List<Actor> actors = new ArrayList<>();
        collect(stage.getRoot(), actors);
        return actors;
    }

    private static void collect(Actor actor, List<Actor> actors) {
        actors.add(actor);
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                collect(child, actors);
            }
        }
    }

    /** The current screen's class and the texts on it. */
    public String describe() {
        if (game.getScreen() == null) {
            return "nothing";
        }
        List<String> texts = new ArrayList<>();
        for (Actor actor : actors(stage())) {
            if (actor instanceof Label) {
                texts.add(((Label) actor).getText().toString());
            }
        }
        return game.getScreen().getClass().getSimpleName() + " " + texts;
    }
}
