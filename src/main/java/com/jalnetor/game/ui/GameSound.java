/*
 * Maps each sound effect or music track to its asset path, and toString() returns that path, e.g.
 * TAKECOIN gives "sounds/taking-coin.mp3".
 */
package com.jalnetor.game.ui;

public enum GameSound {

    TAKECOIN("sounds/taking-coin.mp3"), LIFELOST("sounds/One-life-lost.mp3"),
    LEVEL_COMPLETED("sounds/Level-completed.mp3"), JUMP("sounds/Jump-sound.mp3"),
    GAME_OVER("sounds/game-over.mp3"), BACKGROUND("sounds/Game-background-before-play.mp3"),
    BAT_SOUND("sounds/bat-sound.mp3"), ROCKET_FLYING("sounds/rocket-flying.mp3"),
    SPRING("sounds/Spring.mp3");

    private String sound;

    GameSound(String sound) {
        this.sound = sound;
    }


    public String toString() {
        return sound;
    }
}
