/*
 * Shared button sizes in UI units; the menu size is the larger one.
 */
package com.jalnetor.game.ui;

public class ButtonSize {
    public final static int MENU_BUTTON_SIZE = 50;
    public static final int BUTTON_SIZE_MEDIUM = 40;
}
