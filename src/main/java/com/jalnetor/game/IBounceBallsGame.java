package com.jalnetor.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.jalnetor.game.platform.PlaformService;
import com.jalnetor.game.ui.GameSound;

/**
 * What screens, dialogs and sprites need from the game: shared drawing resources, the virtual
 * screen and Box2D scale, screen changes, sign-in and sounds.
 */
public interface IBounceBallsGame {
    SpriteBatch getBatcher();
    Skin getSkin();
    float getVirtualWidth();
    float getVirtualHeight();

    /**
     * Map units (pixels of the virtual screen) per Box2D unit.
     */
    float getPPM();

    /**
     * Converts map units to Box2D units. With PPM 100, 480 gives 4.8.
     */
    float getBox2dDimen(float mapUnits);
    boolean isFullScreen();
    BaseScreen getCurrentScreen();
    PlaformService getPlaformService();
    void moveToHomeScreen();
    void moveToGameScreen();
    void moveToLevelSummary();

    /**
     * Signs the player in when needed, then starts play. forceSignIn signs in even when a user is
     * already signed in.
     */
    void login(boolean forceSignIn);
    void playSound(GameSound sound);
    void playSoundInLoop(GameSound sound);
    void stopSound(GameSound sound);

    /**
     * Plays or stops the background music as the music preference says.
     */
    void stopOrPlayMusic();
    void exitApp();
}
