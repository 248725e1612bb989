/*
 * Font faces mapped to their TrueType file paths; toString returns the path, so a Font can be used
 * directly where a file name is expected.
 */
package com.jalnetor.game.ui;

public enum Font {
    BOLD("fonts/Montserrat-Bold.ttf"),
    NORMAL("fonts/Montserrat-Regular.ttf"),
	FANCY("fonts/Macedonia.ttf"),
	BLACK("fonts/Montserrat-Black.ttf"),
    LIGHT("fonts/Montserrat-Light.ttf");

    private String font;
    Font(String fontName) {
        this.font = fontName;
    }

    @Override
    public String toString() {
        return font;
    }
}
