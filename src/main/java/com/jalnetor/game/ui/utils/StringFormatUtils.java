/*
 * Pads integer scores with leading zeros to two or four digits, e.g. 7 becomes "07" or "0007".
 */
package com.jalnetor.game.ui.utils;

import java.util.Locale;

public class StringFormatUtils {

    public static String formatPoints(final int num) {
        return String.format(Locale.US, "%02d", num);
    }
    public static String formatLongPoints(final int num) {
        return String.format(Locale.US, "%04d", num);
    }

}
