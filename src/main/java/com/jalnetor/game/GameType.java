/*
 * Difficulty names; Normal's name is the default toughness for score records.
 */
package com.jalnetor.game;

public enum GameType {
    Normal, Medium, Tough;
}
