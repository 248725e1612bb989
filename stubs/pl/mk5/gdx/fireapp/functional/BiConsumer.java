package pl.mk5.gdx.fireapp.functional;

/** Stand-in for gdx-fireapp: takes two values, such as a failure's message and cause. */
public interface BiConsumer<T, U> {
    void accept(T t, U u);
}
