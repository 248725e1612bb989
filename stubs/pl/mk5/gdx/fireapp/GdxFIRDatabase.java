package pl.mk5.gdx.fireapp;

import java.util.HashMap;
import java.util.Map;

import pl.mk5.gdx.fireapp.distributions.DatabaseDistribution;

/**
 * Stand-in for gdx-fireapp's realtime database: one in-memory tree of values shared by every
 * reference, in place of the score server these machines can't reach.
 */
public class GdxFIRDatabase {
    private static final GdxFIRDatabase instance = new GdxFIRDatabase();
    private final Map<String, Object> root = new HashMap<>();

    public static GdxFIRDatabase inst() {
        return instance;
    }

    public DatabaseDistribution inReference(String databasePath) {
        return new DatabaseDistribution(root, databasePath);
    }

    /** The tree lives in memory only; there is nothing to persist to. */
    public void setPersistenceEnabled(boolean enabled) {
    }
}
