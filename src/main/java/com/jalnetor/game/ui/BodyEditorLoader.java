package com.jalnetor.game.ui;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads body shapes from a JSON file of named bodies, each a list of convex polygons given as flat
 * x, y lists relative to a width of 1:
 * {"coin": [[0, 0, 1, 0, 1, 1, 0, 1]]}
 */
public class BodyEditorLoader {
    private final Map<String, float[][]> bodies = new HashMap<>();

    public BodyEditorLoader(FileHandle file) {
        JsonValue root = new JsonReader().parse(file);
        for (JsonValue body = root.child; body != null; body = body.next) {
            float[][] polygons = new float[body.size][];
            int i = 0;
            for (JsonValue polygon = body.child; polygon != null; polygon = polygon.next) {
                polygons[i++] = polygon.asFloatArray();
            }
            bodies.put(body.name, polygons);
        }
    }

    /**
     * Adds one fixture per polygon of the named body, scaled by scale. The def keeps the last
     * polygon's shape, so the caller can still make a fixture from it.
     */
    public void attachFixture(Body body, String name, FixtureDef fixtureDef, float scale) {
        float[][] polygons = bodies.get(name);
        if (polygons == null) {
            throw new IllegalArgumentException("No body named " + name);
        }
        for (float[] polygon : polygons) {
            float[] vertices = new float[polygon.length];
            for (int i = 0; i < polygon.length; i++) {
                vertices[i] = polygon[i] * scale;
            }
            PolygonShape shape = new PolygonShape();
            shape.set(vertices);
            if (fixtureDef.shape != null && fixtureDef.shape != shape) {
                fixtureDef.shape.dispose();
            }
            fixtureDef.shape = shape;
            body.createFixture(fixtureDef);
        }
    }
}
