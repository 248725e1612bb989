package com.jalnetor.game;

import com.badlogic.gdx.utils.Array;
import com.jalnetor.game.sprites.InteractiveSpriteObject;

import java.util.EnumMap;
import java.util.Map;

/**
 * Keeps generated sprites that left the screen below, by kind, so that the generator can move
 * them up and use them again instead of making new ones.
 */
public class ObstacleObjectPool {

    /**
     * The kinds of object RandomWorldGenerator places and can reuse.
     */
    public enum Obstable {
        STEP, CRUMBLING_STEP, MOVING_STEP, COIN, BAT, BUG, SPIDER, SPIDER_WEB, KITE, CACTUS, CLOUD
    }

    private final Map<Obstable, Array<InteractiveSpriteObject>> released = new EnumMap<>(Obstable.class);

    /**
     * Objects without a type, such as the map's own, are not kept.
     */
    public void releaseObject(InteractiveSpriteObject object) {
        if (object.getType() == null) {
            return;
        }
        Array<InteractiveSpriteObject> objects = released.get(object.getType());
        if (objects == null) {
            objects = new Array<>();
            released.put(object.getType(), objects);
        }
        objects.add(object);
    }

    /**
     * Returns a released object of this kind, or null when there is none.
     */
    public InteractiveSpriteObject obtain(Obstable type) {
        Array<InteractiveSpriteObject> objects = released.get(type);
        return objects == null || objects.isEmpty() ? null : objects.pop();
    }
}
