/*
 * Shows a message in an unmovable, skinned dialog with a single OK button; open places it on the
 * base screen's stage each time it is called.
 */
package com.jalnetor.game.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.BaseScreen;
import com.jalnetor.game.IBounceBallsGame;

public class ErrorDialog {
    private BaseScreen baseScreen;
    private IBounceBallsGame game;
    private Dialog dialog;

    public ErrorDialog(IBounceBallsGame game, BaseScreen baseScreen, String message) {
        this.baseScreen = baseScreen;
        this.game = game;
        dialog = new Dialog("", game.getSkin(), "dialog") {
            // There is nothing to handle here: Dialog hides itself after result returns, so OK
            // just closes it.
            @Override
            public void result(Object obj) {
            }
        };
        dialog.pad(30f);
        dialog.setMovable(false);

		Label label = new Label(message, game.getSkin());
		label.setAlignment(Align.center);
        label.setWrap(true);
        // The fixed width makes the wrapped text break at 300 units.
        dialog.getContentTable().add(label).width(300);
        dialog.getContentTable().row();
        dialog.button("OK", true); //sends "true" as the result
    }

    public void open() {
        dialog.show(baseScreen.getStage());
    }
}
