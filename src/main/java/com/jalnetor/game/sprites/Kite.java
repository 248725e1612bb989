/*
 * Moves a sensor kite sprite around a closed path whose waypoints are the vertices of a map
 * polygon, using gdx-ai FollowPath steering on a dynamic Box2D body. init builds the body from a
 * body-editor shape scaled to the kite's dimension. It then wraps the body in a steering entity
 * and places it on the first waypoint. render copies the body's angle and position to the sprite
 * and steps the steering. It keeps stepping for a short while after the kite is disabled.
 * resetState moves the polygon and rewrites the waypoint vectors in place before placing the body
 * back on the first waypoint.
 */
package com.jalnetor.game.sprites;

import com.badlogic.gdx.ai.steer.behaviors.FollowPath;
import com.badlogic.gdx.ai.steer.utils.paths.LinePath;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.objects.PolygonMapObject;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.game.GameScreen;
import com.jalnetor.game.IBounceBallsGame;
import com.jalnetor.game.ai.Box2dSteeringEntity;

public class Kite extends InteractiveSpriteObject {
    private Body b2body;
    /**
     * Side length in world units, converted from the map's pixel "dimension" property.
     */
    private float dimension;
    private Polygon polygon;
    private IBounceBallsGame game;
    private Array<Vector2> wayPoints;
    private LinePath<Vector2> linePath;
    private Box2dSteeringEntity character;
    private FollowPath<Vector2, LinePath.LinePathParam> followPathSB;
    /**
     * Counts steering steps taken since the kite was last enabled. render sets it back to 0 on
     * every enabled frame.
     */
    public int updateCount = 0;

    public Kite(GameScreen screen, PolygonMapObject polygonMapObject) {
        super(screen);
        Polygon polygon = polygonMapObject.getPolygon();
        // The property is cast straight to Integer, so a value stored under another type throws
        // ClassCastException.
        Integer dimension = (Integer) polygonMapObject.getProperties().get("dimension");
        init(screen, polygon, dimension);
    }

    public Kite(GameScreen screen, Polygon polygon, Integer dimension) {
        super(screen);
        init(screen, polygon, dimension);
    }

    private void init(GameScreen screen, Polygon polygon, Integer dimension) {
        this.polygon = polygon;
        this.game = screen.getGame();
        this.dimension = game.getBox2dDimen(dimension);
        World world = screen.getWorld();
        TextureAtlas.AtlasRegion region = screen.getAltas().findRegion("kite");

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        b2body = world.createBody(bodyDef);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = 1f;
        // The kite is a sensor, so it reports contacts but never pushes other bodies.
        fixtureDef.isSensor = true;
        fixtureDef.filter.categoryBits = 4096;

        // The loader attaches the body-editor fixtures named "kite", scaled to this.dimension, and
        // uses fixtureDef for density, sensor and filter.
        screen.getBodyEditorLoader().attachFixture(b2body, "kite", fixtureDef, this.dimension);
        fixtureDef.shape.dispose();

        setBounds(0, 0, this.dimension, this.dimension);
        setRegion(region);

        // Every attached fixture gets this kite as user data, so a contact with any part of the
        // outline leads back here.
        for (Fixture f : b2body.getFixtureList()) {
            f.setUserData(this);
        }
        character = new Box2dSteeringEntity(b2body, false, this.dimension);
        // Speed and acceleration limits are given in pixels and converted, so the path following
        // scales with the game's unit conversion.
        character.setMaxLinearSpeed(game.getBox2dDimen(10));
        character.setMaxLinearAcceleration(game.getBox2dDimen(300));
        character.setMaxAngularSpeed(game.getBox2dDimen(10));
        createWayPoints(polygon, game);
        // isOpen is false, so the path is closed and runs from the last waypoint back to the
        // first.
        linePath = new LinePath<>(wayPoints, false);
        // The third argument is the path offset, 25 pixels converted to world units. An arrival
        // within 1 second to a tolerance of 0.001 makes the kite track the path tightly.
        followPathSB = new FollowPath<>(character, linePath, game.getBox2dDimen(25))
                .setTimeToTarget(1f)
                .setArrivalTolerance(0.001f);
        // Placing the body on the first waypoint with angle 0 starts the kite on its path instead
        // of at the body's default origin.
        character.getBody().setTransform(wayPoints.first().x, wayPoints.first().y, 0);
        character.setSteeringBehavior(followPathSB);
    }

    public Vector2 getPosition() {
        return b2body.getPosition();
    }

    @Override
    public Body getBody() {
        return b2body;
    }

    /**
     * Moves the polygon to (x, y) and rebuilds the waypoints from its transformed vertices, so the
     * path follows the new location.
     */
    @Override
    public void resetState(float x, float y) {
        super.resetState(x, y);
        polygon.setPosition(x, y);
        createWayPoints(polygon, game);
        character.getBody().setTransform(wayPoints.first().x, wayPoints.first().y, 0);
    }

    @Override
    public void render(float dt, boolean isEnable) {
        // Box2D gives the angle in radians and Sprite rotation takes degrees.
        setRotation(b2body.getAngle() * MathUtils.radiansToDegrees);
        setPosition(b2body.getPosition().x, b2body.getPosition().y);
        // When enabled, the kite steps every frame and the counter is cleared. When disabled,
        // counter values 0, 1 and 2 each allow one step, so exactly three extra steps run before
        // the kite stops until it is enabled again.
        if (isEnable) {
            character.update(dt);
            updateCount = 0;
        } else if (updateCount <= 2) {   //each time it is disabled, still update a few times
            character.update(dt);
            updateCount++;
        }
    }

    /**
     * getTransformedVertices returns a flat x,y array with the polygon's position, rotation and
     * scale applied, so pair i becomes waypoint i. Existing Vector2 entries are reused and
     * overwritten. New ones are appended only when the polygon has more vertices than before, and
     * entries past the new count are left as they were.
     */
    private void createWayPoints(Polygon polygon, IBounceBallsGame game) {
        float wayPointArr[] = polygon.getTransformedVertices();
        if (wayPoints == null) {
            wayPoints = new Array<>();
        }
        for (int i = 0; i < wayPointArr.length / 2; i++) {
            Vector2 vector;
            if ((i + 1) > wayPoints.size) {
                vector = new Vector2();
                wayPoints.add(vector);
            } else {
                vector = wayPoints.get(i);
            }
            vector.x = game.getBox2dDimen(wayPointArr[2 * i]);
            vector.y = game.getBox2dDimen(wayPointArr[2 * i + 1]);
        }
    }
}
