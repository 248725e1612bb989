/*
 * Builds a game-over dialog on top of CustomDialog: a score panel spanning three columns sits
 * above a row holding Replay and Menu buttons, and the finished table is handed to the dialog as
 * its content. All of it is built in the constructor from the GameScreen's skin, drawables and
 * label styles, so open() only shows the prepared dialog. Replay hides the dialog and asks the
 * game for the game screen, while Menu asks for the home screen.
 */
package com.jalnetor.game.ui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.BaseScreen;
import com.jalnetor.game.GameScreen;
import com.jalnetor.game.IBounceBallsGame;
import com.jalnetor.game.ui.utils.StringFormatUtils;

public class GameOverDialog {

    private CustomDialog dialog;
    private IBounceBallsGame game;
    private GameScreen gameScreen;

    public GameOverDialog(IBounceBallsGame game, GameScreen gameScreen) {
        dialog = new CustomDialog(game, gameScreen, "");
        this.game = game;
        this.gameScreen = gameScreen;

        Table table = new Table();
        table.setClip(false);
        dialog.setBackground(gameScreen.getGame().getSkin().getDrawable("dialog_bg"));
        table.setDebug(false);


        table.top().left();

        Table scoreTable = new Table();

        scoreTable.setDebug(false);
        scoreTable.setClip(false);

         scoreTable.setBackground(gameScreen.getGame().getSkin().getDrawable("score_btn"));
            // The score text is fixed here from getTotalPoints(), so points that change after
            // construction do not update this label.
            scoreTable.add(new Label("Score : " + StringFormatUtils.formatPoints(gameScreen.getTotalPoints()), gameScreen.getLabelStyle(Font.NORMAL, FontSize.MEDIUM, GameColor.WHITE))).pad(20);


        // colspan(3) with expandX and fillX stretches the score panel across the full width above
        // the button row.
        table.add(scoreTable).colspan(3).expandX().fillX().pad(3);
        table.row();

        createContinueButtonRow(gameScreen, table);
        dialog.addContent(table);



    }


    /**
     * Wraps Replay and Menu in one nested table so both sit together in a single three-column cell
     * padded by 20 px.
     */
    private void createContinueButtonRow(GameScreen screen, Table table) {
        Table buttonTable = new Table();
        buttonTable.setTouchable(Touchable.enabled);

        createReplayButtonTable(screen, buttonTable);

        createMenuButtonTable(screen, buttonTable);

        table.add(buttonTable).colspan(3).pad(20);
    }

    /**
     * Adds Replay and Menu straight into the given table's current row, with no wrapper table.
     */
    private void createButtonRow(BaseScreen screen, Table table) {
        createReplayButtonTable(screen, table);

        createMenuButtonTable(screen, table);
    }

    private void createMenuButtonTable(BaseScreen screen, Table table) {
        Table buttonTable = new Table();
        // Touchable.enabled makes this wrapper table a hit target itself, so a click on the icon,
        // the label or the gap between them reaches the listener below.
        buttonTable.setTouchable(Touchable.enabled);

        buttonTable.add(new Image(screen.getDrawable("menu_btn_light.png"))).pad(0, 10, 0, 10).width(ButtonSize.BUTTON_SIZE_MEDIUM).
                height(ButtonSize.BUTTON_SIZE_MEDIUM).padRight(10);
        buttonTable.add(new Label("Menu", screen.getLabelStyle(Font.NORMAL, FontSize.MEDIUM, GameColor.WHITE)));

        buttonTable.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Switches to the home screen without calling dialog.hide(), unlike Replay.
                game.moveToHomeScreen();
            }
        });

        table.add(buttonTable);
    }

    private void createReplayButtonTable(BaseScreen screen, Table table) {
        Table buttonTable = new Table();
        buttonTable.setTouchable(Touchable.enabled);


        // Icon and label style come from the gameScreen field rather than the screen argument.
        buttonTable.add(new Image(gameScreen.getDrawable("replay_btn.png"))) .pad(0, 10, 0, 10).width(ButtonSize.BUTTON_SIZE_MEDIUM).
               height(ButtonSize.BUTTON_SIZE_MEDIUM).padRight(10);
        buttonTable.add(new Label("Replay", gameScreen.getLabelStyle(Font.NORMAL, FontSize.MEDIUM, GameColor.WHITE)));

        table.add(buttonTable).padRight(30);
        buttonTable.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
               dialog.hide();
                game.moveToGameScreen();
            }
        });

    }

    private void createLevelRow(BaseScreen screen, Table table) {
        // The level comes from preferences, and libGDX's getInteger returns 0 for a missing key,
        // which gives "Level 0".
        Label levelLabel = new Label("Level " + screen.getPrefs().getInteger(PreferencesKeys.currentLevel.toString()), screen.getLabelStyle(Font.BOLD, FontSize.MEDIUM, GameColor.GOLDEN));
        levelLabel.setAlignment(Align.center);
        // padTop(10) applies to the whole table rather than this cell, and the label cell is fixed
        // at 280 px across two columns.
        table.padTop(10).add(levelLabel).width(280).colspan(2).padBottom(10);
    }

    /**
     * Builds two side-by-side cells in the current row: the best score stacked under its title,
     * and the current total on a gold nine-patch.
     */
    private void createScoreRow(BaseScreen screen, Table table) {
        Label titleLabel = new Label("Best Score", screen.getLabelStyle(Font.BOLD, FontSize.SMALL, GameColor.WHITE));
        String bestScoreText = StringFormatUtils.formatPoints(screen.getPrefs().getInteger(PreferencesKeys.maxPoints.toString()));
        Label bestScoreLabel = new Label(bestScoreText, screen.getLabelStyle(Font.BOLD, FontSize.MEDIUM, GameColor.GOLDEN));

        Table bestScoreTable = new Table();
        bestScoreTable.add(titleLabel);
        bestScoreTable.row();
        bestScoreTable.add(bestScoreLabel).expandX();



        Table currentScoreTable = new Table();
        String currentScoreText = StringFormatUtils.formatPoints(gameScreen.getTotalPoints());
        Label currentScoreLabel = new Label(currentScoreText, screen.getLabelStyle(Font.BOLD, FontSize.MEDIUM, GameColor.WHITE));
        // The nine-patch borders are 35 px left, 12 right, 2 top and 2 bottom, and only the middle
        // stretches to fit the label.
        NinePatch patch = new NinePatch(screen.loadTexture("coinbggold.png"), 35, 12, 2, 2);
        currentScoreTable.setBackground(new NinePatchDrawable(patch));

        currentScoreTable.add(currentScoreLabel);

        table.add(bestScoreTable);
        table.add(currentScoreTable);



    }

    public void open() {
        dialog.open();
    }


    public boolean isOpened() {
        return dialog.isOpened();
    }
}
