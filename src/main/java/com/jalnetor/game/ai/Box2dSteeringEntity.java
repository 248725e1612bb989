/*
 * Connects a Box2D body to gdx-ai steering. Behaviours read position, orientation and velocity
 * straight from the body through the Steerable getters. Each update feeds the behaviour's output
 * back into the body as a new velocity. update reads only maxLinearSpeed and maxAngularSpeed; the
 * acceleration limits are stored for behaviours to read. Angles follow a convention where 0 points
 * up along +y, and that convention is shared by the body and by locations from newLocation.
 */
package com.jalnetor.game.ai;

import com.badlogic.gdx.ai.steer.Steerable;
import com.badlogic.gdx.ai.steer.SteeringAcceleration;
import com.badlogic.gdx.ai.steer.SteeringBehavior;
import com.badlogic.gdx.ai.utils.Location;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

/**
 * A gdx-ai steerable over a Box2D body. update applies the steering behaviour's acceleration to
 * the body's velocity, within the speed limits. The steering alone moves the body, so gravity is
 * off for it. Without independent facing the body turns to face where it moves.
 */
public class Box2dSteeringEntity implements Steerable<Vector2> {
    private final Body body;
    private final boolean independentFacing;
    private final float boundingRadius;
    /**
     * One output object is reused for every update; calculateSteering writes its result into it.
     */
    private final SteeringAcceleration<Vector2> steeringOutput = new SteeringAcceleration<>(new Vector2());
    private SteeringBehavior<Vector2> steeringBehavior;
    private boolean tagged;
    /**
     * A velocity below this length counts as standing still, so the body keeps its last facing.
     */
    private float zeroLinearSpeedThreshold = 0.001f;
    /**
     * This defaults to 0, and update clamps the velocity to it, so an entity whose maximum speed
     * is never set does not move.
     */
    private float maxLinearSpeed;
    private float maxLinearAcceleration;
    private float maxAngularSpeed;
    private float maxAngularAcceleration;

    public Box2dSteeringEntity(Body body, boolean independentFacing, float boundingRadius) {
        this.body = body;
        this.independentFacing = independentFacing;
        this.boundingRadius = boundingRadius;
        body.setGravityScale(0);
    }

    public Body getBody() {
        return body;
    }

    public void setSteeringBehavior(SteeringBehavior<Vector2> steeringBehavior) {
        this.steeringBehavior = steeringBehavior;
    }

    public void update(float delta) {
        // Without a behaviour the body keeps whatever velocity the physics gives it.
        if (steeringBehavior == null) {
            return;
        }
        steeringBehavior.calculateSteering(steeringOutput);
        // The acceleration is added over delta and the result is capped. For example, velocity (1,
        // 0) plus acceleration (0, 2) over 0.5 seconds gives (1, 1), which maxLinearSpeed 1 scales
        // to about (0.71, 0.71).
        Vector2 velocity = body.getLinearVelocity().mulAdd(steeringOutput.linear, delta).limit(maxLinearSpeed);
        body.setLinearVelocity(velocity);
        if (independentFacing) {
            // The angular velocity changes by steeringOutput.angular times delta and stays within
            // plus or minus maxAngularSpeed. For example, 1 + 4 times 0.5 gives 3, which becomes 2
            // when the limit is 2.
            body.setAngularVelocity(MathUtils.clamp(body.getAngularVelocity() + steeringOutput.angular * delta,
                    -maxAngularSpeed, maxAngularSpeed));
        } else if (!velocity.isZero(zeroLinearSpeedThreshold)) {
            // The position is kept and only the angle is set, so the body faces along the velocity
            // after the cap.
            body.setTransform(body.getPosition(), vectorToAngle(velocity));
        }
    }

    @Override
    public Vector2 getPosition() {
        return body.getPosition();
    }

    @Override
    public float getOrientation() {
        return body.getAngle();
    }

    @Override
    public void setOrientation(float orientation) {
        body.setTransform(body.getPosition(), orientation);
    }

    @Override
    public Vector2 getLinearVelocity() {
        return body.getLinearVelocity();
    }

    @Override
    public float getAngularVelocity() {
        return body.getAngularVelocity();
    }

    @Override
    public float getBoundingRadius() {
        return boundingRadius;
    }

    @Override
    public boolean isTagged() {
        return tagged;
    }

    @Override
    public void setTagged(boolean tagged) {
        this.tagged = tagged;
    }

    @Override
    public float vectorToAngle(Vector2 vector) {
        // 0 points along +y. For example, moving right (1, 0) gives atan2(-1, 0), which is -pi/2,
        // and moving up (0, 1) gives 0.
        return (float) Math.atan2(-vector.x, vector.y);
    }

    @Override
    public Vector2 angleToVector(Vector2 outVector, float angle) {
        // This is the inverse of vectorToAngle. For example, -pi/2 gives (-sin(-pi/2),
        // cos(-pi/2)), which is (1, 0).
        outVector.x = -(float) Math.sin(angle);
        outVector.y = (float) Math.cos(angle);
        return outVector;
    }

    @Override
    public Location<Vector2> newLocation() {
        // Each call gives a new location, independent of the body.
        return new Box2dLocation();
    }

    @Override
    public float getZeroLinearSpeedThreshold() {
        return zeroLinearSpeedThreshold;
    }

    @Override
    public void setZeroLinearSpeedThreshold(float value) {
        zeroLinearSpeedThreshold = value;
    }

    @Override
    public float getMaxLinearSpeed() {
        return maxLinearSpeed;
    }

    @Override
    public void setMaxLinearSpeed(float maxLinearSpeed) {
        this.maxLinearSpeed = maxLinearSpeed;
    }

    @Override
    public float getMaxLinearAcceleration() {
        return maxLinearAcceleration;
    }

    @Override
    public void setMaxLinearAcceleration(float maxLinearAcceleration) {
        this.maxLinearAcceleration = maxLinearAcceleration;
    }

    @Override
    public float getMaxAngularSpeed() {
        return maxAngularSpeed;
    }

    @Override
    public void setMaxAngularSpeed(float maxAngularSpeed) {
        this.maxAngularSpeed = maxAngularSpeed;
    }

    @Override
    public float getMaxAngularAcceleration() {
        return maxAngularAcceleration;
    }

    @Override
    public void setMaxAngularAcceleration(float maxAngularAcceleration) {
        this.maxAngularAcceleration = maxAngularAcceleration;
    }

    /**
     * A point and orientation in the same Box2D space, for behaviours that need a free location.
     */
    private class Box2dLocation implements Location<Vector2> {
        /**
         * The position starts at the origin. getPosition returns this same vector, so a behaviour
         * sets the target by changing it in place.
         */
        private final Vector2 position = new Vector2();
        private float orientation;

        @Override
        public Vector2 getPosition() {
            return position;
        }

        @Override
        public float getOrientation() {
            return orientation;
        }

        @Override
        public void setOrientation(float orientation) {
            this.orientation = orientation;
        }

        @Override
        public float vectorToAngle(Vector2 vector) {
            return Box2dSteeringEntity.this.vectorToAngle(vector);
        }

        @Override
        public Vector2 angleToVector(Vector2 outVector, float angle) {
            return Box2dSteeringEntity.this.angleToVector(outVector, angle);
        }

        @Override
        public Location<Vector2> newLocation() {
            return new Box2dLocation();
        }
    }
}
