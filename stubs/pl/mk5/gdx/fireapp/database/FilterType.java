package pl.mk5.gdx.fireapp.database;

/** Stand-in for gdx-fireapp: how a query is limited. */
public enum FilterType {
    LIMIT_LAST
}
