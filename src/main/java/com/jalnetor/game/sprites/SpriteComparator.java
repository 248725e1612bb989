/*
 * Orders sprites by a fixed priority: Cloud first, then DynamicStep, then everything else. Ties
 * are broken by the text of toString.
 */
package com.jalnetor.game.sprites;

import java.util.Comparator;

public class SpriteComparator implements Comparator<InteractiveSpriteObject> {
    @Override
    public int compare(InteractiveSpriteObject o1, InteractiveSpriteObject o2) {
        if (o1 == o2)
            return 0;
        int p1 = getPriority(o1);
        int p2 = getPriority(o2);
        if (p1 == p2) {
            // Two distinct objects with equal priority and equal toString text compare as 0, so a
            // sorted set would keep only one of them.
            return o1.toString().compareTo(o2.toString());
        }
        // Priorities run from 1 to 3, so the difference always lies between -2 and 2.
        return p1 - p2;
    }

    private int getPriority(InteractiveSpriteObject object) {
        int priority = object instanceof Cloud ? 1 : 3;
        // The DynamicStep check comes after the Cloud check, so an object matching both gets
        // priority 2.
        return object instanceof DynamicStep ? 2 : priority;
    }

}
