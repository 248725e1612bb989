/*
 * Skinned, fixed-position dialog that tracks whether it is showing in its own opened flag. open
 * sets the flag, and hide or the optional close button clears it. Content is added as a single
 * table aligned top-left. open shows the dialog on the current baseScreen's stage, which
 * setBaseScreen can change.
 */
package com.jalnetor.game.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalnetor.game.BaseScreen;
import com.jalnetor.game.IBounceBallsGame;

public class CustomDialog extends Dialog {

    private BaseScreen baseScreen;
    private boolean opened;
    public CustomDialog(IBounceBallsGame game, BaseScreen baseScreen, String title) {
        super(title, game.getSkin(), "dialog");
        this.baseScreen = baseScreen;
        this.setMovable(false);
    }

	public void addCloseButton() {
		Table closeBtnTable = new Table();
		closeBtnTable.setTouchable(Touchable.enabled);
		Button closeBtn = new Button(baseScreen.getDrawable("close_btn.png"));
		closeBtnTable.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// remove detaches the dialog at once instead of waiting for hide's fade-out.
				hide();
				remove();
				CustomDialog.this.opened = false;
			}
		});
		closeBtnTable.add(closeBtn).size(35, 35);
		Table titleTable = getTitleTable();
		titleTable.add(new Image(baseScreen.getDrawable("line.png")));
		// Negative padding pushes the close button out past the right and top edges of the title.
		titleTable.add(closeBtnTable).size(50, 50).padRight(-35).padTop(-5);
	}

	@Override
	public void hide() {
		super.hide();
		opened = false;
	}
	public void addContent(Table contentTable) {
        getContentTable().top().left();
        getContentTable().add(contentTable);
    }

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Clipping is on only while drawing, so children are cut to the dialog's bounds without
		// leaving the flag set afterwards.
		this.setClip(true);
		super.draw(batch, parentAlpha);
		this.setClip(false);
	}

	public void open() {
        this.opened = true;
		show(baseScreen.getStage());
	}

	public boolean isOpened(){
		return this.opened;
	}
	
	public void setBaseScreen(BaseScreen screen) {
		this.baseScreen = screen;
	}
}
