/*
 * Builds the level-completed dialog entirely in its constructor. The CustomDialog title is
 * replaced by a "SUCCESS" banner, then the content table gets a level row, a best/current score
 * row and a button row in that order, with row() between them so they stack. The button row
 * depends on gameScreen.isLastLevel(): before the last level it shows a single Continue button,
 * and on the last level it shows Replay and Menu instead. Replay writes the current level to
 * preferences and flushes before asking the game for the game screen.
 */
package com.jalnetor.game.ui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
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

import java.util.Locale;

public class LevelCompletedDialog {
    /**
     * Level number shown in the header row; it is set once by the constructor and never changed.
     */
    private int levelcompleted;
    private CustomDialog dialog;
    private GameScreen gameScreen;
    private IBounceBallsGame game;

    public LevelCompletedDialog(int levelcompleted, IBounceBallsGame game,
                                GameScreen gameScreen) {
        this.levelcompleted = levelcompleted;
        this.dialog = new CustomDialog(game, gameScreen, "");

        this.gameScreen = gameScreen;
        this.game = game;

        Table table = new Table();
        table.setDebug(false);

        table.top().left();
        // Clears whatever CustomDialog placed in the title table, so only the banner added below
        // occupies it.
        dialog.getTitleTable().clear();

        Table successTable = new Table();
        successTable.add(new Label("SUCCESS", gameScreen.getLabelStyle(Font.FANCY, FontSize.FANCYLARGE, GameColor.BLACK)));
        successTable.setBackground(gameScreen.getDrawable("Failed.png"));

        // The negative 20 px top padding shifts the banner upward past the title area's top edge.
        dialog.getTitleTable().add(successTable).pad(-20, 0, 0, 0);

        createLevelRow(gameScreen, table);
        table.row();
        createScoreRow(gameScreen, table);
        table.row();
        createButtonRow(table);

        dialog.addContent(table);
    }

    private void createButtonRow(Table table) {
        // Before the last level only Continue is offered, and on the last level Replay and Menu
        // replace it, so both sets never appear together.
        if (!gameScreen.isLastLevel()) {
            Table buttonTable = new Table();
            buttonTable.setTouchable(Touchable.enabled);

            buttonTable.add(new Button(gameScreen.getDrawable("continue_btn.png"))).pad(0, 10, 0, 10)
                    .width(ButtonSize.BUTTON_SIZE_MEDIUM).height(ButtonSize.BUTTON_SIZE_MEDIUM).padRight(10);

            buttonTable.add(new Label("CONTINUE", gameScreen.getLabelStyle(Font.BOLD,
                    FontSize.MEDIUM, GameColor.WHITE)));

            table.add(buttonTable).colspan(3).padTop(10);

            // The listener sits on the touchable wrapper table, so a click on the icon, the label
            // or the gap between them triggers it.
            buttonTable.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Unlike Replay, this neither hides the dialog nor touches preferences before
                    // moving to the game screen.
                    game.moveToGameScreen();
                }
            });

        } else {
            createReplayButtonTable(table);

            createMenuButtonTable(table);
        }
    }

    private void createMenuButtonTable(Table table) {
        Table buttonTable = new Table();
        buttonTable.setTouchable(Touchable.enabled);

        buttonTable.add(new Image(gameScreen.getDrawable("menu_btn_light.png"))).pad(0, 10,
                0, 10).width(ButtonSize.BUTTON_SIZE_MEDIUM).height(ButtonSize.BUTTON_SIZE_MEDIUM).padRight(10);

        buttonTable.add(new Label("Menu", gameScreen.getLabelStyle(Font.BOLD, FontSize.MEDIUM,
                GameColor.WHITE)));

        buttonTable.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Here Menu leads to the level summary, not the home screen.
                game.moveToLevelSummary();

            }
        });

        table.add(buttonTable).padTop(20);
    }

    private void createReplayButtonTable(Table table) {
        Table buttonTable = new Table();
        buttonTable.setTouchable(Touchable.enabled);

        buttonTable.add(new Image(gameScreen.getDrawable("replay_btn_light.png"))).pad(0,
                10, 0, 10).width(ButtonSize.BUTTON_SIZE_MEDIUM).height(ButtonSize.BUTTON_SIZE_MEDIUM).padRight(10);

        buttonTable.add(new Label("Replay", gameScreen.getLabelStyle(Font.BOLD,
                FontSize.MEDIUM, GameColor.WHITE)));

        table.add(buttonTable).padTop(20);
        buttonTable.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dialog.hide();
                // Stores one less than getCurrentLevel(), e.g. current level 5 writes 4, and the
                // flush persists the value before moveToGameScreen runs.
                gameScreen.getPrefs()
                        .putInteger(PreferencesKeys.currentLevel.toString(), gameScreen.getCurrentLevel() - 1)
                        .flush();

                game.moveToGameScreen();
            }
        });

    }

    private void createLevelRow(BaseScreen screen, Table table) {
        // Uses the level passed to the constructor rather than the stored preference, e.g. 3 gives
        // "Level 3".
        Label levelLabel = new Label(String.format(Locale.US, "Level %s", levelcompleted),
                screen.getLabelStyle(Font.BOLD, FontSize.MEDIUM, GameColor.GOLDEN));
        levelLabel.setAlignment(Align.center);
        // padTop(10) pads the whole table, and the 280 px two-column cell sits above the two score
        // cells of the next row.
        table.padTop(10).add(levelLabel).width(280).colspan(2).padBottom(10);
    }

    /**
     * Adds two adjacent cells: the best score from preferences (0 when the key is missing) stacked
     * under its title, and the current total on a gold nine-patch.
     */
    private void createScoreRow(BaseScreen screen, Table table) {
        Label titleLabel = new Label("Best Score", screen.getLabelStyle(Font.BOLD, FontSize.SMALL,
                GameColor.WHITE));

        String bestScoreText = StringFormatUtils.formatPoints(screen.getPrefs()
                .getInteger(PreferencesKeys.maxPoints.toString()));

        Label bestScoreLabel = new Label(bestScoreText, screen.getLabelStyle(Font.BOLD,
                FontSize.MEDIUM, GameColor.GOLDEN));

        Table bestScoreTable = new Table();

        bestScoreTable.add(titleLabel);
        bestScoreTable.row();
        bestScoreTable.add(bestScoreLabel).expandX();

        Table currentScoreTable = new Table();
        String currentScoreText = StringFormatUtils.formatPoints(gameScreen.getTotalPoints());
        Label currentScoreLabel = new Label(currentScoreText, screen.getLabelStyle(Font.BOLD, FontSize.MEDIUM,
                GameColor.WHITE));
        // The nine-patch borders are 35 px left, 12 right, 2 top and 2 bottom, and only the centre
        // stretches around the label.
        NinePatch patch = new NinePatch(screen.loadTexture("coinbggold.png"), 35, 12, 2,
                2);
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
