/*
 * Draws a horizontal level marker: two line segments at bounds.y with a text label centred between
 * them. The meter has no physics body. Text width is measured with a GlyphLayout shared across all
 * instances and cached in textWidth, so any change to text must be followed by updateTextWidth
 * before drawing. update draws the lines in world units by dividing pixel values by PPM, while
 * draw passes pixel coordinates for the text.
 */
package com.jalnetor.game.sprites;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnetor.game.GameScreen;
import com.jalnetor.game.ui.Font;
import com.jalnetor.game.ui.FontSize;

public class LevelMeter extends InteractiveSpriteObject {
    private Rectangle bounds;
    private String text;
    private float textWidth;
    private Color color = new Color(1, 1, 1, .8f);
    /**
     * This static layout is shared by every meter. It is only used inside updateTextWidth, and its
     * width is copied out at once.
     */
    private static GlyphLayout layout = new GlyphLayout();
    private BitmapFont font;
    private Label.LabelStyle style;

    public LevelMeter(GameScreen screen, String text, Rectangle bounds) {
        super(screen);

        this.bounds = bounds;
        this.text = text;
        font = screen.getFont(Font.BOLD, FontSize.LARGE, color);
        style = new Label.LabelStyle(font, color);
        updateTextWidth();
    }

    private void updateTextWidth() {
        layout.setText(font, text);
        textWidth = layout.width;
    }

    @Override
    public void update(float dt, boolean isEnable) {
        float ppm = screen.getGame().getPPM();

        // The left segment runs from bounds.x to 10 pixels short of the text's left edge. With
        // x=0, width=480 and textWidth=60, it ends at 200 and the right segment starts at 280 and
        // ends at 480.
        screen.drawLine(bounds.x/ppm, bounds.y/ppm, (bounds.x + bounds.width / 2 - textWidth / 2 - 10)/ppm, bounds.y/ppm, 3, color
        );
        screen.drawLine((bounds.width / 2 + textWidth / 2 + 10)/ppm, bounds.y/ppm, (bounds.x + bounds.width)/ppm, bounds.y/ppm, 3, color);
    }

    @Override
    public void draw(Batch batch) {
        // The label is centred on half the bounds width and placed 15 pixels below the line.
        screen.drawText(text, bounds.width / 2 - textWidth / 2, bounds.y - 15, .5f, style);
    }

    @Override
    public Body getBody() {
        // The meter has no body, so callers of getBody must handle null.
        return null;
    }

    @Override
    public void resetState(float x, float y) {
        super.resetState(x, y);
        bounds.x = x;
        bounds.y = y;
    }

    @Override
    protected Rectangle getBounds() {
        return bounds;
    }

    /**
     * The int y is stored into the float bounds.y. The width is measured again so the gap and
     * centring match the new text.
     */
    public void updateTextAndBounds(String text, int y) {
        this.text = text;
        updateTextWidth();
        this.bounds.y = y;
    }
}
