package pl.mk5.gdx.fireapp.promises;

import pl.mk5.gdx.fireapp.functional.BiConsumer;
import pl.mk5.gdx.fireapp.functional.Consumer;

/** Stand-in for gdx-fireapp: the result of an asynchronous call, delivered once. */
public interface Promise<T> {
    <R extends T> Promise<T> then(Consumer<R> consumer);

    Promise<T> fail(BiConsumer<String, Throwable> consumer);
}
