/*
 * Shows the leaderboard from a PlayerSummaryDto passed in at construction: a title row with a
 * close button, the overall highscore, a scrollable ranked list of the summary's scores and the
 * player's own best score read from preferences. The constructor builds the viewport and stage,
 * sends input to the stage and lays everything out in one root table of three columns. Nothing is
 * rebuilt later, so the screen shows the data it was created with. Both the close button and the
 * back action return to the home screen.
 */
package com.jalnetor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.jalnetor.game.dto.PlayerSummaryDto;
import com.jalnetor.game.dto.ScoreDto;
import com.jalnetor.game.ui.Font;
import com.jalnetor.game.ui.FontSize;
import com.jalnetor.game.ui.GameColor;
import com.jalnetor.game.ui.PreferencesKeys;
import com.jalnetor.game.ui.utils.StringFormatUtils;

import java.util.Locale;

public class PlayerScreen extends BaseScreen {
    private SpriteBatch batch;
    private Stage stage;
    private Viewport gamePort;
    private final IBounceBallsGame game;

    /**
     * Read only while the constructor builds the layout.
     */
    private PlayerSummaryDto summaryDto;

    public PlayerScreen(final PlayerSummaryDto summaryDto, final IBounceBallsGame game) {
        this.game = game;
        this.summaryDto = summaryDto;

        batch = game.getBatcher();

        // The two-argument ExtendViewport creates its own camera, which the stage then uses.
        gamePort = new ExtendViewport(game.getVirtualWidth(), game.getVirtualHeight());
        stage = new Stage(gamePort, batch);
        Gdx.input.setInputProcessor(stage);

        Table wholeTable = new Table();
        wholeTable.setDebug(false);
        wholeTable.setBackground(game.getSkin().getDrawable("window"));
        wholeTable.top().left().setFillParent(true);

        Table header = createHeader();

        // An empty label 75 wide balances the 75-wide close button cell, keeping the header
        // centred in the middle column.
        wholeTable.add(new Label("", getLabelStyle(Font.BOLD, FontSize.LARGE, GameColor.WHITE))).width(75);
        wholeTable.add(header).pad(20f, 0, 10f, 0).expandX();
        wholeTable.add(addCloseButton()).width(75);

        wholeTable.row();
        // colspan(3) lets each single-cell row span all three columns of the title row.
        wholeTable.add(createHighestScore()).colspan(3);
        wholeTable.row();
        wholeTable.add(createTopHeaderLabel()).colspan(3).padTop(20f);

        wholeTable.row();
        Table topScorerTable = new Table();
        topScorerTable.add(createTopScorerTable()).fillX().expandX().top().left();
        // This row expands and fills, taking the leftover height so the best-score row is pushed
        // to the bottom; the inner wrapper table keeps the scroll pane at the top-left.
        wholeTable.add(topScorerTable).colspan(3).expand().fill().top().left();
        wholeTable.row();
        wholeTable.add(createYourBestScore()).colspan(3).padBottom(40).bottom();

        wholeTable.row();
        stage.addActor(wholeTable);
    }

    private Actor createTopScorerTable() {
        Table topScorerList = new Table();

        int i = 0;

        // Each score becomes one row of three cells: rank, name and best score; an empty list
        // leaves the pane empty.
        for (ScoreDto score : summaryDto.getScores()) {
            // Ranks start at 1 and follow the list's order, highest score first as getTop10Players
            // builds it; nothing here sorts by score.
            topScorerList.add(new Label(++i + ".", getLabelStyle(Font.NORMAL, FontSize.MEDIUM, GameColor.WHITE))).pad(10);

            Label scorerName = new Label(score.getPlayerName(), getLabelStyle(Font.NORMAL, FontSize.MEDIUM, GameColor.WHITE));
            // Wrapping needs a fixed width, so long names break onto extra lines within the
            // 300-unit cell instead of widening the table.
            scorerName.setWrap(true);
            topScorerList.add(scorerName).pad(10).expand().width(300);

            // The score is shown unformatted here, unlike the highscore and own best score, which
            // go through formatPoints.
            topScorerList.add(new Label("" + score.getBestScore(), getLabelStyle(Font.NORMAL, FontSize.MEDIUM, GameColor.WHITE))).pad(10);
            topScorerList.row();
        }

        // The scroll pane lets a list taller than its row scroll instead of pushing the last row
        // off screen.
        return new ScrollPane(topScorerList);
    }

    private Label createHighestScore() {
        return new Label("Highscore: " + StringFormatUtils.formatPoints(summaryDto.getHighestScore()), getLabelStyle(Font.NORMAL, FontSize.MEDIUM, GameColor.GOLDEN));
    }

    private Label createYourBestScore() {
        // A missing preference reads as 0; Locale.US fixes the format rules regardless of the
        // device locale.
        String myScore = StringFormatUtils.formatPoints(getPrefs().getInteger(PreferencesKeys.maxPoints.toString()));
        return new Label(String.format(Locale.US, "Your Best Score:  %s", myScore), getLabelStyle(Font.NORMAL, FontSize.LARGE, GameColor.GOLDEN));
    }

    private Label createTopHeaderLabel() {
        return new Label("Top 10 scorers list", getLabelStyle(Font.NORMAL, FontSize.MEDIUM, GameColor.WHITE));
    }

    private Table addCloseButton() {
        Table closeButton = new Table();
        closeButton.setDebug(false);
        // The wrapper table takes the touch, so the 30-unit left padding around the button also
        // closes the screen.
        closeButton.setTouchable(Touchable.enabled);

        Button closeButtonImg = new Button(getDrawable("close_btn.png"));

        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.moveToHomeScreen();
            }
        });
        closeButton.add(closeButtonImg).size(35, 35).padLeft(30);
        return closeButton;
    }

    private Table createHeader() {
        Table table = new Table();
        table.add(new Label("PLAYERS", getLabelStyle(Font.BOLD, FontSize.LARGE, GameColor.WHITE)));
        return table;
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        // The full clear and the lower-half scissor clear use the same color, so the frame is one
        // uniform tone before the stage draws.
        Color color = Color.valueOf("#574d4a");
        Gdx.gl.glClearColor(color.r, color.g, color.b, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        Color baseColor = Color.valueOf("#574d4a");
        Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
        Gdx.gl.glScissor(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight() / 2);

        Gdx.gl.glClearColor(baseColor.r, baseColor.g, baseColor.b, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);

        batch.setProjectionMatrix(stage.getCamera().combined);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void dispose() {
        super.dispose();
        // The stage was given the game's batch, so disposing the stage leaves that batch alive.
        stage.dispose();
    }

    @Override
    public void resize(int width, int height) {
        // true recentres the camera on the world, keeping the layout anchored to the window after
        // a resize.
        gamePort.update(width, height, true);
    }

    @Override
    public Stage getStage() {
        return stage;
    }

    @Override
    public void handleBack() {
        // Back does the same as the close button.
        game.moveToHomeScreen();
    }
}
