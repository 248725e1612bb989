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
        table.add(titleTable).colspan(2).expandX().fillX().pad(3);
        table.row();
        createResumeButtonTable(table);
        createMenuButtonTable(table);
        dialog.addContent(table);
    }

    private void createResumeButtonTable(Table table) {
        Table buttonTable = new Table();
        buttonTable.setTouchable(Touchable.enabled);
        buttonTable.add(new Image(gameScreen.getDrawable("continue_btn.png"))).pad(0, 10, 0, 10)
                .width(ButtonSize.BUTTON_SIZE_MEDIUM).height(ButtonSize.BUTTON_SIZE_MEDIUM);
        buttonTable.add(new Label("Resume", gameScreen.getLabelStyle(Font.NORMAL, FontSize.MEDIUM, GameColor.WHITE)));
        buttonTable.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gameScreen.pauseGame(false);
                close();
            }
        });
        table.add(buttonTable).pad(20).padRight(30);
    }

    private void createMenuButtonTable(Table table) {
        Table buttonTable = new Table();
        buttonTable.setTouchable(Touchable.enabled);
        buttonTable.add(new Image(gameScreen.getDrawable("menu_btn_light.png"))).pad(0, 10, 0, 10)
                .width(ButtonSize.BUTTON_SIZE_MEDIUM).height(ButtonSize.BUTTON_SIZE_MEDIUM);
        buttonTable.add(new Label("Menu", gameScreen.getLabelStyle(Font.NORMAL, FontSize.MEDIUM, GameColor.WHITE)));
        buttonTable.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.moveToHomeScreen();
            }
        });
        table.add(buttonTable).pad(20);
    }

    public void open() {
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
