package com.jalnetor.game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, as the README gives it: AndroidLauncher under Robolectric, which stands for
 * the phone, with frames run past the splash screen; it prints what is showing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() {
        GameDriver driver = GameDriver.start();
        driver.frames(5);
        System.out.println("Showing: " + driver.describe());
        driver.runUntil(() -> driver.game.getScreen() instanceof HomeScreen, 8000);
        driver.frames(5);
        System.out.println("Showing: " + driver.describe());
    }
}
