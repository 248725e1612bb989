/*
 * Preference key names; callers pass each constant's toString() as the key.
 */
package com.jalnetor.game.ui;

public enum PreferencesKeys {
    maxPoints, myprefKey, lastPlayedPoints, levelFinished, currentLevel, music, soundFxs,
    helpVisited, totalScore, toughness, currentScore, numberOfPlayers;
}
