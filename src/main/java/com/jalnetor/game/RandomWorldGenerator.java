package com.jalnetor.game;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.jalnetor.game.ObstacleObjectPool.Obstable;
import com.jalnetor.game.sprites.Bat;
import com.jalnetor.game.sprites.Bug;
import com.jalnetor.game.sprites.Cactus;
import com.jalnetor.game.sprites.Cloud;
import com.jalnetor.game.sprites.Coin;
import com.jalnetor.game.sprites.DynamicStep;
import com.jalnetor.game.sprites.Flower;
import com.jalnetor.game.sprites.InteractiveSpriteObject;
import com.jalnetor.game.sprites.Kite;
import com.jalnetor.game.sprites.Rocket;
import com.jalnetor.game.sprites.Spider;
import com.jalnetor.game.sprites.SpiderWeb;
import com.jalnetor.game.sprites.Spring;

import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Builds the endless climb one stretch of 1000 map units at a time: rows of steps with coins,
 * enemies, springs and rockets on and between them, a flower and a cloud. What is placed, and how often, comes from
 * LevelGeneratorDefn for the row's height and the game type; each of its values is the number a
 * roll of 0 to 99 must reach, so 100 means never. Objects released to the pool are moved up and
 * used again before new ones are made.
 */
public class RandomWorldGenerator {
    private static final int STRETCH_HEIGHT = 1000;
    // A bounce lifts the ball about 200 map units, so rows must be closer than that.
    private static final float ROW_GAP = 130;
    private static final float STEP_WIDTH = 96;
    private static final float STEP_HEIGHT = 24;
    private static final List<String> STEP_REGIONS = Arrays.asList("Step01");
    private static final List<String> CRUMBLING_STEP_REGIONS = Arrays.asList("Step01", "crumbingstep00",
            "crumbingstep01", "crumbingstep02", "crumbingstep03", "crumbingstep04", "crumbingstep05", "crumbingstep06");

    private final Random random = new Random();
    private final LevelGeneratorDefn levelGeneratorDefn = new LevelGeneratorDefn();
    private GameScreen gameScreen;
    private GameType gameType;
    private Set<InteractiveSpriteObject> sprites;
    private float worldWidth;
    private float lastObjectHeight;
    private int stretchTop;
    private int objectCount;

    /**
     * Places the first stretch, from above the map's own steps up to 1000.
     */
    public void generate(GameScreen gameScreen, GameType gameType, Set<InteractiveSpriteObject> sprites) {
        this.gameScreen = gameScreen;
        this.gameType = gameType;
        this.sprites = sprites;
        this.worldWidth = gameScreen.getGame().getVirtualWidth();
        lastObjectHeight = 0;
        for (MapObject object : gameScreen.getMap().getLayers().get(1).getObjects().getByType(RectangleMapObject.class)) {
            lastObjectHeight = Math.max(lastObjectHeight, ((RectangleMapObject) object).getRectangle().y);
        }
        stretchTop = STRETCH_HEIGHT;
        placeStretch();
    }

    /**
     * Places the next stretch and returns its top, in map units.
     */
    public int generateNextLevel() {
        stretchTop += STRETCH_HEIGHT;
        placeStretch();
        return stretchTop;
    }

    /**
     * The height of the highest row placed, in map units.
     */
    public float getLastObjectHeight() {
        return lastObjectHeight;
    }

    private boolean roll(int probability) {
        return random.nextInt(100) >= probability;
    }

    private void placeStretch() {
        int coins = 0;
        int enemies = 0;
        int springs = 0;
        boolean flowerPlaced = false;
        place(Obstable.CLOUD, random.nextFloat() * (worldWidth - 128), stretchTop - random.nextFloat() * STRETCH_HEIGHT);
        for (float y = lastObjectHeight + ROW_GAP; y <= stretchTop; y += ROW_GAP) {
            levelGeneratorDefn.update(y, gameType);
            float stepX = random.nextFloat() * (worldWidth - STEP_WIDTH);
            placeStep(stepX, y);
            lastObjectHeight = y;
            float top = y + STEP_HEIGHT;
            // The other half of the row, away from the step, for fillers and enemies.
            float otherX = stepX < worldWidth / 2 ? worldWidth / 2 + random.nextFloat() * (worldWidth / 2 - STEP_WIDTH)
                    : random.nextFloat() * (worldWidth / 2 - STEP_WIDTH);
            boolean filler = roll(levelGeneratorDefn.getFillerProbability());
            if (filler) {
                place(Obstable.STEP, otherX, y);
            }

            if (roll(levelGeneratorDefn.getSpringAndRocketRandomness(springs))) {
                springs++;
                if (random.nextBoolean()) {
                    sprites.add(new Spring(gameScreen, new Rectangle(stepX + 24, top, 48, 48)));
                } else {
                    sprites.add(new Rocket(gameScreen, new Rectangle(stepX + 28, top, 40, 80), 2f));
                }
            } else if (!flowerPlaced && y > stretchTop - STRETCH_HEIGHT / 2f) {
                flowerPlaced = true;
                sprites.add(new Flower(gameScreen, new Rectangle(stepX + 32, top + 30, 32, 32)));
            } else if (roll(levelGeneratorDefn.getNumberOfCoinsProbability(coins))) {
                coins++;
                place(Obstable.COIN, stepX + 32, top + 40);
            }

            if (enemies < levelGeneratorDefn.getEnemyRandomNess()) {
                if (roll(levelGeneratorDefn.getEnemyRandomness(enemies, false))) {
                    enemies++;
                    placeMobileEnemy(filler, otherX, y);
                } else if (roll(levelGeneratorDefn.getEnemyRandomness(enemies, true))) {
                    enemies++;
                    place(Obstable.CACTUS, otherX + STEP_WIDTH / 4, filler ? top : y);
                }
            }
        }
    }

    /**
     * A bug walks on the filler step when there is one; the others fly between the rows.
     */
    private void placeMobileEnemy(boolean filler, float x, float y) {
        Obstable[] flying = {Obstable.BAT, Obstable.SPIDER, Obstable.KITE};
        Obstable type = filler && random.nextBoolean() ? Obstable.BUG : flying[random.nextInt(flying.length)];
        if (type == Obstable.BUG) {
            place(type, x, y + STEP_HEIGHT);
        } else if (type == Obstable.SPIDER) {
            place(Obstable.SPIDER_WEB, x, y + ROW_GAP / 2 + 48);
            place(type, x + 16, y + ROW_GAP / 2);
        } else if (type == Obstable.KITE) {
            place(type, 0, y + ROW_GAP / 2);
        } else {
            place(type, x, y + ROW_GAP / 2);
        }
    }

    private void placeStep(float x, float y) {
        Obstable type = Obstable.STEP;
        if (roll(levelGeneratorDefn.getCrumblingStepProbability())) {
            type = Obstable.CRUMBLING_STEP;
        } else if (roll(levelGeneratorDefn.getMovingStepProbability())) {
            type = Obstable.MOVING_STEP;
        }
        place(type, x, y);
    }

    /**
     * Moves a released object of this kind to x, y, or makes a new one there.
     */
    private void place(Obstable type, float x, float y) {
        InteractiveSpriteObject object = gameScreen.getObstacleObjectPool().obtain(type);
        if (object != null) {
            object.resetState(x, y);
            if (type == Obstable.MOVING_STEP) {
                // A reused moving step patrols from its new place to the right edge.
                ((DynamicStep) object).setDistance(gameScreen.getGame().getBox2dDimen(worldWidth - STEP_WIDTH - x));
            }
        } else {
            object = create(type, x, y);
            object.setType(type);
        }
        sprites.add(object);
    }

    private InteractiveSpriteObject create(Obstable type, float x, float y) {
        String id = "generated" + objectCount++;
        switch (type) {
            case CRUMBLING_STEP:
                return new DynamicStep(gameScreen, new Rectangle(x, y, STEP_WIDTH, STEP_HEIGHT), 0.1f, CRUMBLING_STEP_REGIONS, true);
            case MOVING_STEP:
                DynamicStep movingStep = new DynamicStep(gameScreen, new Rectangle(x, y, STEP_WIDTH, STEP_HEIGHT), 2000, STEP_REGIONS, false);
                // It patrols from where it is made to the right edge.
                movingStep.setDistance(gameScreen.getGame().getBox2dDimen(worldWidth - STEP_WIDTH - x));
                movingStep.setVelocity(0.5f);
                return movingStep;
            case COIN:
                return new Coin(gameScreen, new Rectangle(x, y, 32, 32));
            case BAT:
                Polygon shape = new Polygon(new float[]{0, 0, 64, 0, 64, 64, 0, 64});
                shape.setPosition(x, y);
                return new Bat(gameScreen, shape, id);
            case BUG:
                return new Bug(gameScreen, new Rectangle(x, y, 48, 32), "bug", 2, gameScreen.getGame().getBox2dDimen(STEP_WIDTH - 48), 0.5f);
            case SPIDER:
                return new Spider(gameScreen, new Rectangle(x, y, 48, 48));
            case SPIDER_WEB:
                return new SpiderWeb(gameScreen, new Rectangle(x, y, 80, 40));
            case KITE:
                Polygon path = new Polygon(new float[]{0, 0, worldWidth / 2, 40, worldWidth - 48, 0});
                path.setPosition(x, y);
                return new Kite(gameScreen, path, 48);
            case CACTUS:
                return new Cactus(gameScreen, new Rectangle(x, y, 40, 56), "cactus");
            case CLOUD:
                return new Cloud(gameScreen, "cloud", new Rectangle(x, y, 128, 64), id);
            default:
                return new DynamicStep(gameScreen, new Rectangle(x, y, STEP_WIDTH, STEP_HEIGHT), 2000, STEP_REGIONS, false);
        }
    }
}
