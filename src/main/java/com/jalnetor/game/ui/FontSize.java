/*
 * Integer font sizes passed with a Font to getLabelStyle, as AppExitDialog does with SMALL;
 * DIALOG_HEADER has the same value as LARGE, 30.
 */
package com.jalnetor.game.ui;

public class FontSize {
    public final static int VERYSMALL = 15;
    public final static int SMALL = 17;
    public final static int MEDIUM = 25;
    public static final int LARGE = 30;
    public final static int VERYLARGE = 55;
    public final static int FANCYLARGE = 40;
    public final static int FANCYEXTRALARGE = 60;
    public static final int DIALOG_HEADER = 30;
}
