package pl.mk5.gdx.fireapp.functional;

/** Stand-in for gdx-fireapp: maps a value to another, as a transaction does. */
public interface Function<T, R> {
    R apply(T t);
}
