/*
 * Builds the game world from a Tiled map, turning each object layer from 1 to 17 into one kind of
 * game object made with the GameScreen. Most objects go into a set sorted by SpriteComparator, and
 * RandomWorldGenerator adds further content to the same set according to the stored toughness.
 * Walls are created and not kept here; the highest wall sets the world top on the GameScreen. Two
 * level meters start at heights 1000 and 2000, and generateNextLevel moves them in turn as new
 * sections are generated, so create must run before generateNextLevel or getBall.
 */
package com.jalnetor.game;

import com.badlogic.gdx.maps.objects.PolygonMapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Rectangle;
import com.jalnetor.game.sprites.Ball;
import com.jalnetor.game.sprites.Bat;
import com.jalnetor.game.sprites.BigCoin;
import com.jalnetor.game.sprites.Bug;
import com.jalnetor.game.sprites.Cactus;
import com.jalnetor.game.sprites.Coin;
import com.jalnetor.game.sprites.CrumblingStep;
import com.jalnetor.game.sprites.Door;
import com.jalnetor.game.sprites.DynamicStep;
import com.jalnetor.game.sprites.Flower;
import com.jalnetor.game.sprites.InteractiveSpriteObject;
import com.jalnetor.game.sprites.InteractiveTileMapObject;
import com.jalnetor.game.sprites.Kite;
import com.jalnetor.game.sprites.LevelMeter;
import com.jalnetor.game.sprites.Rocket;
import com.jalnetor.game.sprites.Spider;
import com.jalnetor.game.sprites.SpiderWeb;
import com.jalnetor.game.sprites.Spring;
import com.jalnetor.game.sprites.SpriteComparator;
import com.jalnetor.game.sprites.Tree;
import com.jalnetor.game.sprites.Wall;
import com.jalnetor.game.ui.PreferencesKeys;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class B2WorldCreator {
    /**
     * Ordered by SpriteComparator; if the comparator treats two objects as equal, the set keeps
     * only the first one added.
     */
    private Set<InteractiveSpriteObject> sprites = new TreeSet<>(new SpriteComparator());
    private List<InteractiveTileMapObject> tiles = new ArrayList<>();
    private Ball ball;
    private RandomWorldGenerator worldGenerator = new RandomWorldGenerator();
    /**
     * Both meters are created in create; generateNextLevel swaps the two references after each
     * call.
     */
    private LevelMeter levelMeter1, levelMeter2;

    public List<InteractiveTileMapObject> getTiles() {
        return tiles;
    }

    public Ball getBall() {
        return ball;
    }

    public Set<InteractiveSpriteObject> getSprites() {
        return sprites;
    }

    public void create(GameScreen gameScreen) {
        // Labels are height divided by 10: the line at y 1000 reads "100" and the line at 2000
        // reads "200", each spanning the full virtual width at 2 units high.
        levelMeter1 = new LevelMeter(gameScreen, "100", new Rectangle(0, 1000, gameScreen.getGame().getVirtualWidth(), 2));
        levelMeter2 = new LevelMeter(gameScreen, "200", new Rectangle(0, 2000, gameScreen.getGame().getVirtualWidth(), 2));
        TiledMap map = gameScreen.getMap();
        // create step tiles
        for (RectangleMapObject rectObject : map.getLayers().get(1).getObjects().getByType(RectangleMapObject.class)) {
            DynamicStep step = new DynamicStep(gameScreen, rectObject.getRectangle(), 2000, Arrays.asList("Step01",
                    "crumbingstep00", "crumbingstep01", "crumbingstep02", "crumbingstep03", "crumbingstep04", "crumbingstep05", "crumbingstep06"),
                    false);
            sprites.add(step);
        }
        // The stored toughness name goes through valueOf, falling back to Normal when unset; a
        // stored name that is not a GameType constant makes valueOf throw
        // IllegalArgumentException.
        worldGenerator.generate(gameScreen, GameType.valueOf(
                gameScreen.getPrefs().getString(PreferencesKeys.toughness.toString(), GameType.Normal.toString())), sprites);
        sprites.add(levelMeter1);
        sprites.add(levelMeter2);
        // The world top is the highest wall. A map with no walls keeps the largest float, so the
        // camera never stops following.
        float worldTopPos = Float.MAX_VALUE;
        // create ball tiles (walls)
        for (RectangleMapObject rectObject : map.getLayers().get(2).getObjects().getByType(RectangleMapObject.class)) {
            // The first wall is always taken, then any higher y replaces it: walls at y 100, 3000
            // and 500 give a world top of 3000.
            if (worldTopPos == Float.MAX_VALUE || rectObject.getRectangle().y > worldTopPos) {
                worldTopPos = rectObject.getRectangle().y;
            }
            // The Wall is not stored in any collection here.
            new Wall(gameScreen, rectObject.getRectangle());
        }
        // create coins
        for (RectangleMapObject rectObject : map.getLayers().get(3).getObjects().getByType(RectangleMapObject.class)) {
            Coin coin = new Coin(gameScreen, rectObject.getRectangle());
            sprites.add(coin);
        }
        // create big coins
        for (RectangleMapObject rectObject : map.getLayers().get(4).getObjects().getByType(RectangleMapObject.class)) {
            BigCoin coin = new BigCoin(gameScreen, rectObject.getRectangle());
            sprites.add(coin);
        }
        // create trees
        for (RectangleMapObject rectObject : map.getLayers().get(5).getObjects().getByType(RectangleMapObject.class)) {
            Tree tree = new Tree(gameScreen, rectObject.getRectangle());
            sprites.add(tree);
        }
        // create cactus
        for (RectangleMapObject rectObject : map.getLayers().get(6).getObjects().getByType(RectangleMapObject.class)) {
            // The "loader" property is cast to String and is null when the object lacks it.
            Cactus cactus = new Cactus(gameScreen, rectObject.getRectangle(), (String) rectObject.getProperties().get("loader"));
            sprites.add(cactus);
        }
        // create bats
        int count = 0;
        for (PolygonMapObject obj : map.getLayers().get(7).getObjects().getByType(PolygonMapObject.class)) {
            Bat bat = new Bat(gameScreen, obj.getPolygon(), count + "");
            sprites.add(bat);
            count++;
        }

        // create ball
        for (RectangleMapObject rectObject : map.getLayers().get(8).getObjects().getByType(RectangleMapObject.class)) {
            ball = new Ball(gameScreen, rectObject);
            break;
        }
        // create flowers
        for (RectangleMapObject rectObject : map.getLayers().get(9).getObjects().getByType(RectangleMapObject.class)) {
            Flower flower = new Flower(gameScreen, rectObject.getRectangle());
            sprites.add(flower);
        }
        // create Door
        for (RectangleMapObject rectObject : map.getLayers().get(10).getObjects().getByType(RectangleMapObject.class)) {
            Door door = new Door(gameScreen, rectObject.getRectangle());
            sprites.add(door);
        }
        // create Spider
        for (RectangleMapObject rectObject : map.getLayers().get(11).getObjects().getByType(RectangleMapObject.class)) {
            Spider spider = new Spider(gameScreen, rectObject.getRectangle());
            sprites.add(spider);
        }
        // create Spiders web
        for (RectangleMapObject rectObject : map.getLayers().get(12).getObjects().getByType(RectangleMapObject.class)) {
            SpiderWeb spiderWeb = new SpiderWeb(gameScreen, rectObject.getRectangle());
            sprites.add(spiderWeb);
        }
        // create Bugs
        for (RectangleMapObject rectObject : map.getLayers().get(13).getObjects().getByType(RectangleMapObject.class)) {
            Bug bug = new Bug(gameScreen, rectObject.getRectangle(), rectObject.getProperties());
            sprites.add(bug);
        }
        // create crumbing Step
        for (RectangleMapObject rectObject : map.getLayers().get(14).getObjects().getByType(RectangleMapObject.class)) {
            CrumblingStep crumblingStep = new CrumblingStep(gameScreen, rectObject.getRectangle(), rectObject.getProperties());
            // Registered on the screen under its "ID" property; an object without that property
            // makes get return null and toString throw.
            gameScreen.putSprite(rectObject.getProperties().get("ID").toString(), crumblingStep);
            sprites.add(crumblingStep);
        }
        // create Springs
        for (RectangleMapObject rectObject : map.getLayers().get(15).getObjects().getByType(RectangleMapObject.class)) {
            Spring spring = new Spring(gameScreen, rectObject.getRectangle());
            sprites.add(spring);
        }
        // create Rockets
        for (RectangleMapObject rectObject : map.getLayers().get(16).getObjects().getByType(RectangleMapObject.class)) {
            // The "duration" property must be stored as a Float: any other type throws
            // ClassCastException, and a missing one passes null.
            Rocket rocket = new Rocket(gameScreen, rectObject.getRectangle(), (Float) rectObject.getProperties().get("duration"));
            sprites.add(rocket);
        }
        // create Kites
        for (PolygonMapObject polygonObject : map.getLayers().get(17).getObjects().getByType(PolygonMapObject.class)) {
            Kite kite = new Kite(gameScreen, polygonObject);
            sprites.add(kite);
        }
        // Set only after every layer is processed, so it reflects all walls.
        gameScreen.setWorldTopPos(worldTopPos);
    }

    /**
     * The GameScreen argument is not used; the value comes from the generator.
     */
    public float getLastObjectHeight(GameScreen gameScreen) {
        return worldGenerator.getLastObjectHeight();
    }

    public void generateNextLevel() {
        // For a returned length of 3005, the meter is placed at 3005 with label "300", since the
        // integer division drops the remainder.
        int length = worldGenerator.generateNextLevel();
        levelMeter2.updateTextAndBounds((length / 10) + "", length);
        // After the update the references are swapped, so the next call moves the other meter and
        // the two leapfrog upward in turn.
        LevelMeter levelmeter = levelMeter1;
        levelMeter1 = levelMeter2;
        levelMeter2 = levelmeter;
    }
}
