/*
 * Shared UI color palette: two entries reuse libGDX's built-in white and black, and the rest are
 * parsed once at class load from hex strings by Color.valueOf, which treats six-digit codes as
 * fully opaque.
 */
package com.jalnetor.game.ui;

import com.badlogic.gdx.graphics.Color;

public class GameColor {
    /**
     * Same instance as Color.WHITE, not a copy, so both names share any change to its fields.
     */
    public static final Color WHITE = Color.WHITE;
    public static final Color BLACK = Color.BLACK;

    public static final Color GOLDEN = Color.valueOf("#ffde00");

    public static final Color LIFECOLOR_ALL = Color.valueOf("#4bc48b");
    public static final Color LIFECOLOR_INTER =Color.valueOf("#e8d554");
    public static final Color LIFECOLOR_END = Color.valueOf("#f36666");

    public static final Color DARK_BG_COLOR = Color.valueOf("#4a392c");
    public static final Color BEST_SCORE_TITLE = Color.valueOf("#3a281e");

    public static final Color OVERLAY_HINT_TEXT = Color.valueOf("#9f7d4f");


    public static final Color BG_COLOR_1 = Color.valueOf("#b3f0fa");
    public static final Color BG_COLOR_2 = Color.valueOf("#879317");
    public static final Color BG_COLOR_GAME_SCREEN = Color.valueOf("#bbe2f9");
    public static final Color GRAY = Color.valueOf("#aaaaaa");


}
