package pl.mk5.gdx.fireapp.promises;

import java.util.ArrayList;
import java.util.List;

import pl.mk5.gdx.fireapp.functional.BiConsumer;
import pl.mk5.gdx.fireapp.functional.Consumer;

/**
 * Stand-in for gdx-fireapp: a promise settled by whoever holds it. It settles once; a consumer
 * attached after that still gets the result or the failure.
 */
public class FuturePromise<T> implements Promise<T> {
    private final List<Consumer<T>> thenConsumers = new ArrayList<>();
    private final List<BiConsumer<String, Throwable>> failConsumers = new ArrayList<>();
    private boolean completed;
    private boolean failed;
    private T result;
    private String failMessage;
    private Throwable failCause;

    /** Creates a promise and hands it at once to the work that settles it. */
    public static <R> FuturePromise<R> when(Consumer<FuturePromise<R>> consumer) {
        FuturePromise<R> promise = new FuturePromise<>();
        consumer.accept(promise);
        return promise;
    }

    public void doComplete(T result) {
        List<Consumer<T>> consumers;
        synchronized (this) {
            if (completed || failed) {
                return;
            }
            completed = true;
            this.result = result;
            consumers = new ArrayList<>(thenConsumers);
        }
        for (Consumer<T> consumer : consumers) {
            consumer.accept(result);
        }
    }

    /** A null cause, as for a cancelled sign-in, fails the promise with no message. */
    public void doFail(Throwable cause) {
        List<BiConsumer<String, Throwable>> consumers;
        synchronized (this) {
            if (completed || failed) {
                return;
            }
            failed = true;
            failCause = cause;
            failMessage = cause == null ? null : cause.getMessage();
            consumers = new ArrayList<>(failConsumers);
        }
        for (BiConsumer<String, Throwable> consumer : consumers) {
            consumer.accept(failMessage, failCause);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <R extends T> Promise<T> then(Consumer<R> consumer) {
        boolean deliver;
        synchronized (this) {
            deliver = completed;
            if (!deliver) {
                thenConsumers.add((Consumer<T>) consumer);
            }
        }
        if (deliver) {
            consumer.accept((R) result);
        }
        return this;
    }

    @Override
    public Promise<T> fail(BiConsumer<String, Throwable> consumer) {
        boolean deliver;
        synchronized (this) {
            deliver = failed;
            if (!deliver) {
                failConsumers.add(consumer);
            }
        }
        if (deliver) {
            consumer.accept(failMessage, failCause);
        }
        return this;
    }
}
