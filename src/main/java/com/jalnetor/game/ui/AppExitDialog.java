/*
 * Builds and controls a quit-confirmation dialog made of a message row above a row holding Yes and
 * No images. Yes hides the dialog and calls game.exitApp, and No only hides it. open shows the
 * dialog only while its opened flag is clear, so repeated calls don't show it twice.
 */
package com.jalnetor.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnetor.game.BaseScreen;
import com.jalnetor.game.IBounceBallsGame;

public class AppExitDialog {
    private IBounceBallsGame game;
    private CustomDialog dialog;

	public AppExitDialog(IBounceBallsGame game, BaseScreen baseScreen) {
		// The dialog is shown on the game's current screen, while the labels and images come from
		// the passed baseScreen.
		this.dialog = new CustomDialog(game, game.getCurrentScreen(), "");
		this.game = game;
		Table table = new Table();
		table.setClip(false);
		dialog.setBackground(game.getSkin().getDrawable("dialog_bg"));
		table.setDebug(false);
		table.top().left();
		Table messageTable = new Table();
		messageTable.setDebug(false);
		messageTable.setClip(false);
		messageTable.setBackground(game.getSkin().getDrawable("score_btn"));
		messageTable.add(new Label("Are you sure you want to  quit?", baseScreen.getLabelStyle(Font.NORMAL, FontSize.SMALL, GameColor.WHITE))).pad(20f);
		// colspan 3 and fillX stretch the message across the full width above the buttons.
		table.add(messageTable).colspan(3).expandX().fillX().pad(3f);
		table.row();
		createYesNoButtonRow(baseScreen, table);
		dialog.addContent(table);
	}


	private void createYesNoButtonRow(BaseScreen baseScreen, Table table) {
		Table buttonTable = new Table();
		buttonTable.setDebug(false);
		// Yes is added first, so it sits to the left of No with 30 units between them.
		createYesButtonTable(baseScreen, buttonTable);
		buttonTable.setTouchable(Touchable.enabled);
		buttonTable.add(baseScreen.getImage("No.png")).width(150f).height(43f);
		table.add(buttonTable).colspan(3).pad(20f);
		// This listener covers the whole row, so a click anywhere in it, including on Yes, hides
		// the dialog.
		buttonTable.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				dialog.hide();
			}
		});
	}

	private void createYesButtonTable(BaseScreen baseScreen, Table table) {
		Table buttonTable = new Table();
		buttonTable.setTouchable(Touchable.enabled);
		buttonTable.add(baseScreen.getImage("Yes.png")).width(150f).height(43f);
		table.add(buttonTable).padRight(30);
		buttonTable.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				dialog.hide();
				game.exitApp();
			}
		});
	}

	public void open() {
        if(!isOpened())
            dialog.open();
    }

	public boolean isOpened() {
		return dialog.isOpened();
	}

	public void close() {
		dialog.hide();
	}
}
