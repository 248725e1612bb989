/*
 * Single-method callback interface with no arguments and no result.
 */
package com.jalnetor.game.sprites;

public interface AnimationCallBack {
    public void animationFinished();
}
