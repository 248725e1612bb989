/*
 * A Coin built from the same bounds, which then calls setCategoryBit with 64 and 3.
 */
package com.jalnetor.game.sprites;

import com.badlogic.gdx.math.Rectangle;
import com.jalnetor.game.GameScreen;

public class BigCoin extends Coin {
    public BigCoin(GameScreen screen, Rectangle bounds) {
        super(screen, bounds);
        setCategoryBit((short) 64, (short) 3);
    }
}
