package pl.mk5.gdx.fireapp.functional;

/** Stand-in for gdx-fireapp: takes a result. */
public interface Consumer<T> {
    void accept(T t);
}
