package pl.mk5.gdx.fireapp;

/** Stand-in for gdx-fireapp: the in-memory services need no configuration. */
public class GdxFIRApp {
    private static final GdxFIRApp instance = new GdxFIRApp();

    public static GdxFIRApp inst() {
        return instance;
    }

    public void configure() {
    }
}
