/*
 * Builds a pause popup once in the constructor, then lets the level show and hide it. The content
 * is a table with a title row spanning two columns and a row of two image-and-label buttons.
 * Resume clears the level's pause through the screen and hides the dialog, while Menu only asks
 * the game to go home. Callers use open, isOpened and close to drive the wrapped dialog.
 */
package com.jalnetor.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnetor.game.GameScreen;
import com.jalnetor.game.IBounceBallsGame;

/**
 * Pause popup over the level: Resume unpauses the world, Menu goes home.
 */
public class PauseGameDialog {
    private final CustomDialog dialog;
    private final IBounceBallsGame game;
    private final GameScreen gameScreen;

    public PauseGameDialog(IBounceBallsGame game, GameScreen gameScreen) {
        this.dialog = new CustomDialog(game, gameScreen, "");
        this.game = game;
        this.gameScreen = gameScreen;
        dialog.setBackground(game.getSkin().getDrawable("dialog_bg"));

        Table table = new Table();
        table.top().left();
        Table titleTable = new Table();
        titleTable.setBackground(game.getSkin().getDrawable("score_btn"));
        titleTable.add(new Label("PAUSED", gameScreen.getLabelStyle(Font.BOLD, FontSize.DIALOG_HEADER, GameColor.WHITE))).pad(20);
        // colspan(2) makes the title span both button cells that the next row holds.
        table.add(titleTable).colspan(2).expandX().fillX().pad(3);
        table.row();
        addButton(table, "continue_btn.png", "Resume", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gameScreen.pauseGame(false);
                close();
            }
        });
        addButton(table, "menu_btn_light.png", "Menu", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Unlike Resume, this neither unpauses the level nor hides the dialog itself.
                game.moveToHomeScreen();
            }
        });
        dialog.addContent(table);
    }

    private void addButton(Table table, String image, String text, ClickListener listener) {
        Table buttonTable = new Table();
        // The table itself takes the touch, so a tap on either the icon or the label reaches the
        // listener added below.
        buttonTable.setTouchable(Touchable.enabled);
        buttonTable.add(new Image(gameScreen.getDrawable(image))).pad(0, 10, 0, 10)
                .width(ButtonSize.BUTTON_SIZE_MEDIUM).height(ButtonSize.BUTTON_SIZE_MEDIUM);
        buttonTable.add(new Label(text, gameScreen.getLabelStyle(Font.NORMAL, FontSize.MEDIUM, GameColor.WHITE)));
        buttonTable.addListener(listener);
        // Each button goes into the current row of the shared table, so Resume and Menu sit side
        // by side under the title.
        table.add(buttonTable).pad(20);
    }

    public void open() {
        // Checking isOpened first keeps a second open call from showing the dialog again.
        if (!isOpened())
            dialog.open();
    }

    public boolean isOpened() {
        return dialog.isOpened();
    }

    public void close() {
        dialog.hide();
    }
}
