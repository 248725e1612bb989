package pl.mk5.gdx.fireapp.database;

/** Stand-in for gdx-fireapp: how a query is ordered. */
public enum OrderByMode {
    ORDER_BY_CHILD
}
