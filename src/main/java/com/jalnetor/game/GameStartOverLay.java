package com.jalnetor.game;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.jalnetor.game.ui.Font;
import com.jalnetor.game.ui.FontSize;
import com.jalnetor.game.ui.GameColor;

/**
 * Full-screen overlay shown while the world is stopped, before the start and after a lost life.
 * GameScreen listens on its table for the tap that starts the world.
 */
public class GameStartOverLay {
    private final Stage stage;
    private final Table table;

    public GameStartOverLay(IBounceBallsGame game, GameScreen gameScreen) {
        stage = new Stage(new ExtendViewport(game.getVirtualWidth(), game.getVirtualHeight()), game.getBatcher());
        table = new Table();
        table.setFillParent(true);
        // The whole screen takes the tap, not only the hint.
        table.setTouchable(Touchable.enabled);
        table.bottom().padBottom(game.getVirtualHeight() / 4);
        table.add(new Label("Tap to play", gameScreen.getLabelStyle(Font.BOLD, FontSize.FANCYLARGE, GameColor.OVERLAY_HINT_TEXT)));
        stage.addActor(table);
    }

    public Stage getStage() {
        return stage;
    }

    public Table getTable() {
        return table;
    }

    public void dispose() {
        stage.dispose();
    }
}
