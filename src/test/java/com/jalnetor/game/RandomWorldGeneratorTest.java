/*
 * Checks RandomWorldGenerator on a level started through the app: each generateNextLevel call adds
 * one 1000-unit stretch, the last object stays near that stretch's top, Tough places more enemies
 * and fewer filler steps than Normal, and released pool objects are reused. The count helper
 * tallies sprites by class across the TreeSet each generator fills.
 */
package com.jalnetor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalnetor.game.sprites.Bat;
import com.jalnetor.game.sprites.Bug;
import com.jalnetor.game.sprites.Cactus;
import com.jalnetor.game.sprites.DynamicStep;
import com.jalnetor.game.sprites.InteractiveSpriteObject;
import com.jalnetor.game.sprites.Kite;
import com.jalnetor.game.sprites.Spider;
import com.jalnetor.game.sprites.SpriteComparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.TreeSet;

/**
 * The generator's rules, in a level the app built.
 */
@RunWith(RobolectricTestRunner.class)
public class RandomWorldGeneratorTest {

    /**
     * A sprite that is an instance of several of the given types counts once per matching type.
     */
    private static int count(Set<InteractiveSpriteObject> sprites, Class<?>... types) {
        int count = 0;
        for (InteractiveSpriteObject sprite : sprites) {
            for (Class<?> type : types) {
                if (type.isInstance(sprite)) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void eachCallPlacesAStretchAndToughnessChangesWhatIsPlaced() {
        GameScreen level = GameDriver.startAtHome().startLevel();
        // The TreeSet orders sprites with SpriteComparator, so two sprites that the comparator
        // calls equal are kept only once.
        Set<InteractiveSpriteObject> normal = new TreeSet<>(new SpriteComparator());
        Set<InteractiveSpriteObject> tough = new TreeSet<>(new SpriteComparator());
        RandomWorldGenerator normalGenerator = new RandomWorldGenerator();
        RandomWorldGenerator toughGenerator = new RandomWorldGenerator();
        normalGenerator.generate(level, GameType.Normal, normal);
        toughGenerator.generate(level, GameType.Tough, tough);
        // The map's steps reach 940, so the first stretch, up to 1000, has no room for a row.
        assertEquals(940, normalGenerator.getLastObjectHeight(), 0);
        assertEquals(0, count(normal, DynamicStep.class));

        // Five calls, one per top: 2000, 3000, 4000, 5000 and 6000. Each call returns the top of
        // the stretch it just filled.
        for (int top = 2000; top <= 6000; top += 1000) {
            assertEquals(top, normalGenerator.generateNextLevel());
            assertEquals(top, toughGenerator.generateNextLevel());
            assertTrue(normalGenerator.getLastObjectHeight() <= top);
            // The last object placed lies in the top 130 units of its stretch.
            assertTrue(normalGenerator.getLastObjectHeight() > top - 130);
        }
        Class<?>[] enemies = {Bat.class, Bug.class, Spider.class, Kite.class, Cactus.class};
        int normalEnemies = count(normal, enemies);
        int toughEnemies = count(tough, enemies);
        // Normal allows at most 2 enemies a stretch below 3000 and 3 above.
        assertTrue(normalEnemies + " " + toughEnemies, normalEnemies <= 13 && toughEnemies > normalEnemies);
        // Normal adds filler steps to most rows, Tough to few.
        assertTrue(count(normal, DynamicStep.class) > count(tough, DynamicStep.class));
    }

    @Test
    public void releasedObjectsAreTakenAgain() {
        GameScreen level = GameDriver.startAtHome().startLevel();
        Set<InteractiveSpriteObject> sprites = new TreeSet<>(new SpriteComparator());
        RandomWorldGenerator generator = new RandomWorldGenerator();
        generator.generate(level, GameType.Normal, sprites);
        generator.generateNextLevel();
        DynamicStep released = null;
        // Keeps the last plain STEP in comparator order, so `released` is a step already placed in
        // the world.
        for (InteractiveSpriteObject sprite : sprites) {
            if (sprite instanceof DynamicStep && sprite.getType() == ObstacleObjectPool.Obstable.STEP) {
                released = (DynamicStep) sprite;
            }
        }
        level.getObstacleObjectPool().releaseObject(released);
        // The next stretch takes its steps from the pool, so it should take the released one again
        // and move it up into the new stretch.
        generator.generateNextLevel();
        assertTrue(released.getPosition().y > 20);
        // The pool's only free STEP was taken again, so none is left to obtain.
        assertSame(null, level.getObstacleObjectPool().obtain(ObstacleObjectPool.Obstable.STEP));
    }
}
