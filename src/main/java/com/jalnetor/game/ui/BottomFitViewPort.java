/*
 * Fit viewport that keeps the scaled size but drops the centering offsets, so any letterbox space
 * falls above and to the right of the world.
 */
package com.jalnetor.game.ui;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class BottomFitViewPort extends FitViewport {
	
	public BottomFitViewPort(float worldWidth, float worldHeight, Camera camera) {
		super(worldWidth, worldHeight, camera);
	}

	@Override
	public void setScreenBounds(int x, int y, int width, int height) {
		super.setScreenBounds(0, 0, width, height);
	}
	 
}
