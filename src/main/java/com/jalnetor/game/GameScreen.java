/*
 * Runs one vertically scrolling Box2D level: the constructor loads the atlas, tile map and body
 * definitions, has the world creator build the bodies and takes the ball from it, and each render
 * call extends the level, moves the camera, steps physics and draws. Physics steps and sprite
 * updates happen only while gameStarted is set and pause is clear. The start overlay's click sets
 * both, and life loss, pausing and level completion set pause again. Lives, points and the highest
 * ball height are kept in fields. When the game ends or a level is completed, scores and levels go
 * to preferences and to the remote adapter.
 */
package com.jalnetor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.jalnetor.game.adapter.FirebaseAdapter;
import com.jalnetor.game.dto.ScoreDto;
import com.jalnetor.game.sprites.Ball;
import com.jalnetor.game.sprites.InteractiveSpriteObject;
import com.jalnetor.game.sprites.InteractiveTileMapObject;
import com.jalnetor.game.ui.BodyEditorLoader;
import com.jalnetor.game.ui.GameColor;
import com.jalnetor.game.ui.GameSound;
import com.jalnetor.game.ui.LevelCompletedDialog;
import com.jalnetor.game.ui.PauseGameDialog;
import com.jalnetor.game.ui.PreferencesKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.mk5.gdx.fireapp.functional.BiConsumer;
import pl.mk5.gdx.fireapp.functional.Consumer;

public class GameScreen extends BaseScreen {

    public GameScreen(IBounceBallsGame game) {
        // Box2D.init loads the native Box2D library, which has to happen before the World is
        // created below.
        Box2D.init();
        uiCamera = new OrthographicCamera();
        // The UI camera works in virtual pixels, while the game camera below works in physics
        // units (pixels divided by ppm); resize updates both viewports.
        uigamePort = new ExtendViewport(game.getVirtualWidth(),game.getVirtualHeight(),uiCamera);
        this.bgColor = GameColor.BG_COLOR_GAME_SCREEN;

        this.game = game;
        ppm = game.getPPM();

        altas = new TextureAtlas("sprites.atlas");
        maploader = new TmxMapLoader();
        b2WorldCreator = new B2WorldCreator();
        bodyEditorLoader = new BodyEditorLoader(Gdx.files.internal("complexobjects.json"));
        map = maploader.load("levels/SingleLevel.tmx",new TmxMapLoader.Parameters());
        // Scaling by 1/ppm draws the map in the same units as the bodies, so one camera serves
        // both.
        tileMaprenderer = new OrthogonalTiledMapRenderer(map, 1f / game.getPPM());

        scaledWindowWidth = game.getVirtualWidth() / ppm;
        scaledWindowHeight = game.getVirtualHeight() / ppm;
        batch = game.getBatcher();
        b2DebugRenderer = new Box2DDebugRenderer();
        gamecam = new OrthographicCamera();
        world = new World(new Vector2(0, -9.8f), true);
        // A velocity threshold of 0 makes Box2D apply restitution at any impact speed, so slow
        // bounces keep bouncing.
        World.setVelocityThreshold(0);
        gamePort = new ExtendViewport(scaledWindowWidth, scaledWindowHeight, gamecam);
        gameTopPanel = new GameScreenSingleLevelTopPanel(game, this);
        world.setContactListener(new WorldContactListener(this));

        overlay = new GameStartOverLay(game, this);
        // The world creator is given this screen after the world, map and loaders are set, and the
        // ball is read from it only after create returns.
        b2WorldCreator.create(this);
        ball = b2WorldCreator.getBall();

        // Clicking the overlay starts play, and it also resumes play after showLifeLostDialog.
        overlay.getTable().addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gameStarted = true;
                pause = false;
            }
        });
    }

    /**
     * Opens its own ShapeRenderer pass in world units and resets the GL line width to 1
     * afterwards, so later lines are not drawn thick.
     */
    public void drawLine(float x1, float y1, float x2, float y2, int lineWidth, Color color){
        Gdx.gl.glLineWidth(lineWidth);
        shapeRenderer.setProjectionMatrix(gamecam.combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        shapeRenderer.setColor(color);
        shapeRenderer.line(x1, y1,x2, y2);
        shapeRenderer.end();
        Gdx.gl.glLineWidth(1);
    }

    public ObstacleObjectPool getObstacleObjectPool() {
        return obstacleObjectPool;
    }

    public BodyEditorLoader getBodyEditorLoader() {
        return bodyEditorLoader;
    }


    public TextureAtlas getAltas() {
        return altas;
    }

    public int getCurrentLevel() {
        // A missing key reads as 0, the libGDX default for getInteger.
        return getPrefs().getInteger(PreferencesKeys.currentLevel.toString());
    }

    public OrthographicCamera getCamera() {
        return gamecam;
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        Gdx.gl.glClearColor(bgColor.r ,bgColor.g, bgColor.b, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        drawBackGround();

        // Keeps content generated at least 200 pixels above the highest point reached: with ppm
        // 100 and a highest height of 5, 500 + 200 = 700 exceeds a last object at 650, so another
        // chunk is generated.
        if(maxlastYPosition * game.getPPM() + 200f > b2WorldCreator.getLastObjectHeight(this)){
            b2WorldCreator.generateNextLevel();
        }

        //render the game map
        tileMaprenderer.setView(gamecam);
        // The field keeps the highest ball height reached; the camera may stay below it.
        float cameraTargetY = this.maxlastYPosition;
        // Near the bottom the camera keeps its current y, so it never shows below the start of the
        // level.
        if(this.maxlastYPosition < gamePort.getWorldHeight()/2){
            cameraTargetY = gamecam.position.y;
        }

        float scaledWorldTopPos = worldTopPos/ppm;
        // Within half a view of the top the camera also stops; while worldTopPos is still 0 this
        // test holds for any non-negative height, so the camera stays put.
        if(scaledWorldTopPos - this.maxlastYPosition < gamePort.getWorldHeight()/2){
            cameraTargetY = gamecam.position.y;
        }
        gamecam.position.set(gamecam.position.x, cameraTargetY, 0);

        ball.moveLeftOrRight();

        //Step the Box2D world only while the game is running
        if(gameStarted && !pause) {
            // Steps with the raw frame delta, 6 velocity and 2 position iterations, so simulation
            // speed follows frame timing.
            world.step(Gdx.graphics.getDeltaTime(), 6, 2);
        }

        ball.update(delta, gameStarted && !pause);

        //update the game and UI cameras
        gamecam.update();
        // The UI camera mirrors the game camera in pixels, so text drawn through drawText scrolls
        // with the level.
        uiCamera.position.set(gamecam.position.x * game.getPPM(), cameraTargetY * game.getPPM(), 0);
        uiCamera.update();

        // Sprites whose body is inactive are neither updated nor drawn, but sprites without a body
        // always are.
        for (InteractiveSpriteObject object: b2WorldCreator.getSprites()) {
            if(object.getBody() != null) {
                if (object.getBody().isActive()) {
                    object.update(delta, gameStarted && !pause);
                }
            }else{
                object.update(delta, gameStarted && !pause);
            }
        }

        for (InteractiveTileMapObject object: b2WorldCreator.getTiles()) {
            object.update(delta);
        }

        // The highest height only grows, so the camera never follows the ball down; the camera
        // uses the new value on the next frame.
        if(ball.getPosition().y > this.maxlastYPosition) {
            this.maxlastYPosition = ball.getPosition().y;
        }

        tileMaprenderer.render();

        //render sprites and ball
        batch.enableBlending();

        batch.setProjectionMatrix(gamecam.combined);
        batch.begin();

        for (InteractiveSpriteObject object: b2WorldCreator.getSprites()) {
            if(object.getBody() != null) {
                if (object.getBody().isActive()) {
                    object.draw(batch);
                }
            }else{
                object.draw(batch);
            }
        }

        // Taking the absolute sine keeps the alpha within 0 to 1.
        ball.draw(batch, Math.abs((float)Math.sin(ball.getAlpha())));

        gameTopPanel.render(delta);
        batch.end();

        // The input processor is reassigned every frame; before start the overlay gets input and
        // is drawn over everything.
        if (gameStarted) {
            Gdx.input.setInputProcessor(gameTopPanel.getStage());
        }else{
            Gdx.input.setInputProcessor(overlay.getStage());
            overlay.getStage().act(delta);
            overlay.getStage().draw();
        }
    }

    /**
     * One Label, created on the first drawText call, is reused for all text.
     */
    private Label label;

    /**
     * Must run between batch.begin and end; it swaps to the pixel camera, draws, then restores the
     * game camera. Only the style from the first call is used.
     */
    public void drawText(String text, float x, float y,  float parentAlpha, Label.LabelStyle labelStyle){
        batch.setProjectionMatrix(uiCamera.combined);
        if(label == null){
            label = new Label(text, labelStyle);
        }
        label.setText(text);
        label.setPosition(x,y);
        label.draw(batch, parentAlpha);
        batch.setProjectionMatrix(gamecam.combined);
    }

    /**
     * Vertical gradient from white at the bottom to bgColor at the top (rect colors run
     * bottom-left, bottom-right, top-right, top-left), anchored at the origin; width and height
     * stay 0 until the first resize, so nothing shows before it.
     */
    private void drawBackGround(){
        shapeRenderer.setProjectionMatrix(gamecam.combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.rect(0, 0,1f * width/ppm, 1f * height/ppm, GameColor.WHITE, GameColor.WHITE,bgColor,bgColor);
        shapeRenderer.end();
    }

    @Override
    public void dispose() {
        // The batch belongs to the game and is not disposed here.
        super.dispose();
        gameTopPanel.dispose();
        b2DebugRenderer.dispose();
        map.dispose();
        tileMaprenderer.dispose();
        world.dispose();
        altas.dispose();
        overlay.dispose();
        shapeRenderer.dispose();
    }

    @Override
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        gameTopPanel.resize(width, height);
        // Passing true re-centres each camera, which resets the scroll; render sets the y again
        // only while the camera is following the highest height.
        gamePort.update(width, height, true);
        uigamePort.update(width, height, true);
    }

    public World getWorld() {
        return world;
    }

    public TiledMap getMap() {
        return map;
    }

    public IBounceBallsGame getGame() {
        return game;
    }

    @Override
    public Stage getStage() {
        return gameTopPanel.getStage();
    }

    /**
     * Returns the pause flag, which is also true if play was already paused; at zero or fewer
     * lives it saves scores and shows game over.
     */
    public boolean looseLife(){
        numberOflives--;
        gameTopPanel.updateLifeIndicator(numberOflives);
        if(numberOflives <= 0){
            pause = true;
            updateScores();
            game.playSound(GameSound.GAME_OVER);
            gameTopPanel.showGameOver();
        }
        return pause;
    }


    /**
     * Unpausing only clears the flag and leaves closing the dialog to the caller, as handleBack
     * does; the dialog is built once and reused.
     */
    public void pauseGame(boolean pause) {
        this.pause = pause;
        if(pause){
            if(pauseGameDialog == null){
                pauseGameDialog = new PauseGameDialog(game, this);
            }
            pauseGameDialog.open();
        }
    }

    public void incrementLife() {
        numberOflives++;
        // Lives are capped at 3.
        if(numberOflives > 3) {
            numberOflives = 3;
        }
        gameTopPanel.updateLifeIndicator(numberOflives);
    }

    /**
     * With one starting life, a single looseLife ends the game unless incrementLife ran first.
     */
    private int numberOflives =1;
    private boolean pause = false;
    private GameScreenSingleLevelTopPanel gameTopPanel;
    private int totalPoints =0;


    public void showLifeLostDialog() {
        // Clearing gameStarted hands input back to the start overlay, whose click resumes play.
        gameStarted = false;
        pause = true;
    }

    public void updatePoints(int points) {
        totalPoints += points;
        gameTopPanel.updatePoints(totalPoints);
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    /**
     * Freezes the world top at the highest point, kept in map pixels as the map's own top is, so
     * the camera stops there. The save, sound, dialog and stored level advance run only when not
     * paused. The pause set at the end stops a second call from advancing again.
     */
    public void moveToNextLevel() {
        this.worldTopPos = maxlastYPosition * ppm;
        if(!pause){
            int currLevel = updateScoreWhenLevelCompeted();

            game.playSound(GameSound.LEVEL_COMPLETED);
            // Finishing level 3 opens the dialog for 3 and stores 4 as the current level.
            int nextLevel = currLevel + 1;
            LevelCompletedDialog nextLevelDialog = new LevelCompletedDialog(currLevel,  game, this);
            nextLevelDialog.open();
            getPrefs().putInteger(PreferencesKeys.currentLevel.toString(), nextLevel).flush();
        }
        pause = true;
    }

    /**
     * Stores the level as finished locally only when it is higher, but the remote callback writes
     * whatever level it reports, without that check.
     */
    private int updateScoreWhenLevelCompeted() {
        int currLevel = updateScores();

        int previousPoints = getPrefs().getInteger(PreferencesKeys.levelFinished.toString());
        if (currLevel > previousPoints) {
            getPrefs().putInteger(PreferencesKeys.levelFinished.toString(), currLevel).flush();
        }
        adapter.updateFinishedLevel(currLevel, new FirebaseAdapter.LevelCallBack() {
            @Override
            public void levelFinished(int currLevel) {
                getPrefs().putInteger(PreferencesKeys.levelFinished.toString(), currLevel).flush();
            }
        });
        return currLevel;
    }

    /**
     * Raises the local best, adds the run to the running total, stores it as the current score and
     * sends a record whose callback replaces the local best; it returns the stored current level.
     */
    private int updateScores() {
        int previousPoints = getPrefs().getInteger(PreferencesKeys.maxPoints.toString());
        if (totalPoints > previousPoints) {
            getPrefs().putInteger(PreferencesKeys.maxPoints.toString(), totalPoints).flush();
            gameTopPanel.updateHighScore(totalPoints);
        }

        int currLevel = getCurrentLevel();


        int totalScore = getPrefs().getInteger(PreferencesKeys.totalScore.toString(), 0);
        getPrefs().putInteger(PreferencesKeys.totalScore.toString(), totalScore + totalPoints).flush();
        getPrefs().putInteger(PreferencesKeys.currentScore.toString(), totalPoints).flush();
        ScoreDto scoreDto = new ScoreDto();
        scoreDto.setCurrentScore(totalPoints);
        // The cast applies to y before the multiply, so a y of 4.7 gives 40.
        scoreDto.setHeight((int) b2WorldCreator.getBall().getBody().getPosition().y * 10);
        String gameType = getPrefs().getString(PreferencesKeys.toughness.toString(), GameType.Normal.toString());
        adapter.createScoreRecord(gameType,scoreDto,
                new Consumer<ScoreDto>() {
                    @Override
                    public void accept(ScoreDto dto) {
                        getPrefs().putInteger(PreferencesKeys.maxPoints.toString(),dto.getBestScore()).flush();
                    }
                }, new BiConsumer<String, Throwable>() {
                    @Override
                    public void accept(String message, Throwable error) {

                    }
                });
        return currLevel;
    }

    public boolean isLastLevel() {
        FileHandle  files = Gdx.files.internal("levels");
        FileHandle [] listOfFiles = files.list();
        int noOfFiles =0;
        for (FileHandle file : listOfFiles) {
            if(file.file().getName().endsWith("tmx")){
                noOfFiles++;
            }
        }
        int currentLevel = getCurrentLevel();
        // With 5 tmx files, level 5 gives 6 > 5, so it is the last.
        return currentLevel + 1 > noOfFiles;
    }

    public void setWorldTopPos(float topPos) {
        this.worldTopPos = topPos;
    }

    public float getCompletedPercent() {
        // worldTopPos is in map pixels and passes through getBox2dDimen before the division.
        return (maxlastYPosition / game.getBox2dDimen(worldTopPos)) *100;
    }

    public void updateMaxYPos(float maxheight){
        this.maxlastYPosition = maxheight;
        // A height below half the view is raised to half the window height: with a scaled window
        // height of 8, a height of 2 becomes 4.
        if(this.maxlastYPosition < gamePort.getWorldHeight()/2){
            this.maxlastYPosition = scaledWindowHeight/2;
        }
        gamecam.position.set(gamecam.position.x, maxlastYPosition, 0);
    }

    public boolean looseAllLives() {
        // Forcing lives to 1 makes the following looseLife reach 0 and take the game-over path.
        if(numberOflives > 0){
            numberOflives = 1;
        }
        return looseLife();
    }

    public void putSprite(String key, Object sprite){
        objMap.put(key, sprite);
    }

    public <T> T getSprite(String key){
        // Unchecked cast chosen by the caller's target type: a mismatch throws ClassCastException
        // at the call site, and an unknown key gives null.
        return (T)objMap.get(key);
    }

    /**
     * Reference-counts looping sounds by identifier: the loop starts with the first identifier and
     * stops when the last is removed, and a repeated identifier is stored once. With effects off,
     * the sound stops whatever play is.
     */
    public void startOrPlayloopSound(boolean play, String identifier, GameSound gameSound){
        if(!soundState.containsKey(gameSound)){
            soundState.put(gameSound, new ArrayList<String>());
        }
        if(!getPrefs().getBoolean(PreferencesKeys.soundFxs.toString(), true)){
            soundState.get(gameSound).clear();
            game.stopSound(gameSound);
            return;
        }
        List<String> identifiers = soundState.get(gameSound);
        if(play) {
            if (identifiers.isEmpty()) {
                game.playSoundInLoop(gameSound);
            }
            if (!identifiers.contains(identifier)) {
                identifiers.add(identifier);
            }
        }else{
            identifiers.remove(identifier);
            if(identifiers.isEmpty()){
                game.stopSound(gameSound);
            }
        }
    }

    public Viewport getGamePort() {
        return gamePort;
    }

    @Override
    public void handleBack() {
        // While playing with no game-over panel open, back toggles the pause dialog; otherwise it
        // goes home.
        if (gameStarted && !gameTopPanel.isGameOverDialogOpened()) {
            if (pauseGameDialog != null && pauseGameDialog.isOpened()) {
                pauseGame(false);
                pauseGameDialog.close();
            } else {
                pauseGame(true);
            }
        } else {
            game.moveToHomeScreen();
        }
    }

    private ShapeRenderer shapeRenderer = new ShapeRenderer();


    /**
     * Highest ball y in physics units; it drives the camera, level generation and completion
     * percent.
     */
    private float maxlastYPosition;
    /**
     * Top of the world in map pixels, divided by ppm when compared with physics heights.
     */
    private float worldTopPos;

    private ObstacleObjectPool obstacleObjectPool = new ObstacleObjectPool();

    private int width = 0;
    private int height = 0;
    private boolean gameStarted = false;
    private IBounceBallsGame game;
    private PauseGameDialog pauseGameDialog;

    private HashMap<String, Object> objMap = new HashMap<String, Object>();
    /**
     * For each sound, the identifiers currently requesting its loop.
     */
    private Map<GameSound, List<String>> soundState = new HashMap<GameSound, List<String>>();
    private FirebaseAdapter adapter =  FirebaseAdapter.getInstance();
    private OrthographicCamera uiCamera;
    private Viewport uigamePort;
    private Color bgColor;
    private float ppm;
    private TextureAtlas altas;
    private TmxMapLoader maploader;
    private B2WorldCreator b2WorldCreator;
    private BodyEditorLoader bodyEditorLoader;
    private TiledMap map;
    private OrthogonalTiledMapRenderer tileMaprenderer;
    private float scaledWindowWidth;
    private float scaledWindowHeight;
    private SpriteBatch batch;
    private Box2DDebugRenderer b2DebugRenderer;
    private OrthographicCamera gamecam;
    private World world;
    private Viewport gamePort;
    private GameStartOverLay overlay;
    private Ball ball;
}
