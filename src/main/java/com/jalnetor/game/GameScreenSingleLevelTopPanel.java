/*
 * Builds a single scene2d row at the top of the level, holding a pause tap target, the lives
 * count, a points chip and the best score. The row sits on its own ExtendViewport stage that
 * shares the game batch. GameScreen calls the update methods as the run changes. render applies
 * this viewport and sets the batch's projection before drawing, so anything the caller draws
 * afterwards needs its own projection set again. A game-over dialog is built fresh on each
 * showGameOver, and isGameOverDialogOpened reports on it.
 */
package com.jalnetor.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.jalnetor.game.ui.ButtonSize;
import com.jalnetor.game.ui.Font;
import com.jalnetor.game.ui.FontSize;
import com.jalnetor.game.ui.GameColor;
import com.jalnetor.game.ui.GameOverDialog;
import com.jalnetor.game.ui.PreferencesKeys;
import com.jalnetor.game.ui.utils.StringFormatUtils;

/**
 * The panel over the level: pause control, lives, points and best score. Its stage also holds the
 * level's dialogs. It draws with the game batch while GameScreen has it begun.
 */
public class GameScreenSingleLevelTopPanel {
    private final Stage stage;
    private final Viewport viewport;
    private final IBounceBallsGame game;
    private final GameScreen gameScreen;
    private final Label livesLabel;
    private final Label pointsLabel;
    private final Label highScoreLabel;
    private GameOverDialog gameOverDialog;

    public GameScreenSingleLevelTopPanel(IBounceBallsGame game, final GameScreen gameScreen) {
        this.game = game;
        this.gameScreen = gameScreen;
        // An ExtendViewport keeps at least the 480 x 800 virtual area in view and widens one axis
        // to fit the window's shape.
        viewport = new ExtendViewport(game.getVirtualWidth(), game.getVirtualHeight());
        stage = new Stage(viewport, game.getBatcher());

        Table wholeTable = new Table();
        // The row fills the stage and is anchored at the top left with 5 units of padding.
        wholeTable.top().left().pad(5).setFillParent(true);

        Table pauseBtn = new Table();
        // Without this the Table passes touches only to its children, so taps on the area around
        // the label would be missed.
        pauseBtn.setTouchable(Touchable.enabled);
        pauseBtn.add(new Label("II", gameScreen.getLabelStyle(Font.BOLD, FontSize.LARGE, GameColor.BLACK)));
        pauseBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gameScreen.pauseGame(true);
            }
        });
        // The cell is sized to ButtonSize.BUTTON_SIZE_MEDIUM, which gives the tap area a fixed
        // size however wide the label is.
        wholeTable.add(pauseBtn).padLeft(10).width(ButtonSize.BUTTON_SIZE_MEDIUM).height(ButtonSize.BUTTON_SIZE_MEDIUM);

        livesLabel = new Label("", gameScreen.getLabelStyle(Font.BOLD, FontSize.MEDIUM, GameColor.LIFECOLOR_END));
        wholeTable.add(livesLabel).padLeft(10);

        Table pointsTable = new Table();
        // The same chip as the home screen's best score, left edge kept for the coin.
        pointsTable.setBackground(new NinePatchDrawable(new NinePatch(gameScreen.loadTexture("coinbg.png"), 35, 12, 2, 2)));
        pointsLabel = new Label(StringFormatUtils.formatPoints(0), gameScreen.getLabelStyle(Font.BOLD, FontSize.SMALL, GameColor.BLACK));
        pointsTable.add(pointsLabel);
        // expandX lets the points chip take the spare width, which pushes the best score to the
        // right edge.
        wholeTable.add(pointsTable).expandX();

        highScoreLabel = new Label("", gameScreen.getLabelStyle(Font.NORMAL, FontSize.SMALL, GameColor.BEST_SCORE_TITLE));
        wholeTable.add(highScoreLabel).padRight(10);

        stage.addActor(wholeTable);
        // The label shows Lives 1 in red until GameScreen reports the real count.
        updateLifeIndicator(1);
        // libGDX returns 0 for a missing integer key, so a first run shows Best with zero points.
        updateHighScore(gameScreen.getPrefs().getInteger(PreferencesKeys.maxPoints.toString()));
    }

    /**
     * Three lives or more show green, two yellow, fewer red.
     */
    public void updateLifeIndicator(int lives) {
        // For example, 5 lives show green, 2 show yellow, and 1 or 0 show red.
        Color color = lives >= 3 ? GameColor.LIFECOLOR_ALL : lives == 2 ? GameColor.LIFECOLOR_INTER : GameColor.LIFECOLOR_END;
        livesLabel.setStyle(gameScreen.getLabelStyle(Font.BOLD, FontSize.MEDIUM, color));
        // A negative count is shown as Lives 0.
        livesLabel.setText("Lives " + Math.max(lives, 0));
    }

    public void updatePoints(int points) {
        pointsLabel.setText(StringFormatUtils.formatPoints(points));
    }

    public void updateHighScore(int highScore) {
        highScoreLabel.setText("Best " + StringFormatUtils.formatPoints(highScore));
    }

    /**
     * Must be called between batch.begin and batch.end.
     */
    public void render(float delta) {
        Batch batch = stage.getBatch();
        // The viewport is applied first, so drawing uses this stage's screen area and camera
        // instead of those left by the caller.
        viewport.apply();
        stage.act(delta);
        batch.setProjectionMatrix(stage.getCamera().combined);
        // The root is drawn directly because Stage.draw calls begin and end on the batch itself,
        // and that fails while the caller already holds the batch open.
        stage.getRoot().draw(batch, 1f);
    }

    public void showGameOver() {
        // Built now so that it shows the points of this run.
        gameOverDialog = new GameOverDialog(game, gameScreen);
        gameOverDialog.open();
    }

    public boolean isGameOverDialogOpened() {
        // This is false before the first game over, while gameOverDialog is still null.
        return gameOverDialog != null && gameOverDialog.isOpened();
    }

    public Stage getStage() {
        return stage;
    }

    public void resize(int width, int height) {
        // Passing true re-centres the camera on the virtual area after each resize.
        viewport.update(width, height, true);
    }

    public void dispose() {
        stage.dispose();
    }
}
