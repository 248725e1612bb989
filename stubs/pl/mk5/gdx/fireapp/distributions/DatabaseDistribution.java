/*
 * Works synchronously: every promise is already settled when it is returned, whereas the library
 * settles it later from the database's callback.
 */
package pl.mk5.gdx.fireapp.distributions;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.mk5.gdx.fireapp.database.FilterType;
import pl.mk5.gdx.fireapp.database.OrderByMode;
import pl.mk5.gdx.fireapp.functional.Function;
import pl.mk5.gdx.fireapp.promises.FuturePromise;
import pl.mk5.gdx.fireapp.promises.Promise;

/**
 * Stand-in for gdx-fireapp: a reference to one path of the in-memory database tree, with an
 * optional order and limit for reading its children. Nodes are maps of child names; numbers are
 * stored as Long or Double and objects as the map of their properties, as the real database does.
 */
public class DatabaseDistribution {
    private final Map<String, Object> root;
    private final String[] path;
    private String orderByChild;
    private int limitLast = -1;

    public DatabaseDistribution(Map<String, Object> root, String databasePath) {
        this.root = root;
        List<String> keys = new ArrayList<>();
        for (String key : databasePath.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        this.path = keys.toArray(new String[0]);
    }

    /**
     * The mode is ignored; every call orders by the named child.
     */
    public DatabaseDistribution orderBy(OrderByMode orderByMode, String argument) {
        orderByChild = argument;
        return this;
    }

    /**
     * The filter type is ignored and only the first argument is used, always as a limit-last
     * count.
     */
    public DatabaseDistribution filter(FilterType filterType, Object... filterArguments) {
        limitLast = ((Number) filterArguments[0]).intValue();
        return this;
    }

    /**
     * Reads the value at the path as the given type, or null where there is none. A List reads the
     * children, ordered by the orderBy child (lowest first) and cut to the last limitLast of them.
     */
    public <T, E extends T> Promise<E> readValue(Class<T> dataType) {
        FuturePromise<E> promise = new FuturePromise<>();
        try {
            Object value;
            synchronized (root) {
                value = dataType == List.class ? readChildren() : convert(find(), dataType);
            }
            promise.doComplete(castTo(value));
        } catch (RuntimeException e) {
            promise.doFail(e);
        }
        return promise;
    }

    public <R> Promise<Void> setValue(R value) {
        synchronized (root) {
            write(toStored(value));
        }
        FuturePromise<Void> promise = new FuturePromise<>();
        promise.doComplete(null);
        return promise;
    }

    /** Applies the function to the stored value and stores its result, as one step. */
    public <T, R extends T> Promise<R> transaction(Class<T> dataType, Function<R, R> transaction) {
        // The function runs exactly once, on the stored value, while the real database may run it
        // again after a conflicting write.
        FuturePromise<R> promise = new FuturePromise<>();
        try {
            R result;
            synchronized (root) {
                R current = castTo(convert(find(), dataType));
                result = transaction.apply(current);
                write(toStored(result));
            }
            promise.doComplete(result);
        } catch (RuntimeException e) {
            promise.doFail(e);
        }
        return promise;
    }

    @SuppressWarnings("unchecked")
    private static <X> X castTo(Object value) {
        return (X) value;
    }

    private List<Object> readChildren() {
        Object node = find();
        List<Object> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Object child : ((Map<?, ?>) node).values()) {
                children.add(copy(child));
            }
        }
        if (orderByChild != null) {
            Collections.sort(children, Comparator.comparingDouble(this::orderValue));
        }
        if (limitLast >= 0 && children.size() > limitLast) {
            children = new ArrayList<>(children.subList(children.size() - limitLast, children.size()));
        }
        return children;
    }

    /** Children without the ordering value come first, as in the real database. */
    private double orderValue(Object child) {
        // Strings and booleans also rank as missing here, whereas the real database puts booleans
        // before numbers and strings after them.
        if (child instanceof Map) {
            Object value = ((Map<?, ?>) child).get(orderByChild);
            if (value instanceof Number) {
                return ((Number) value).doubleValue();
            }
        }
        return Double.NEGATIVE_INFINITY;
    }

    private Object convert(Object value, Class<?> dataType) {
        if (value == null) {
            return null;
        }
        if (dataType == Long.class && value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (dataType == Double.class && value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        // A bean class can't be read: stored objects are maps, so this throws where the library
        // would rebuild the object.
        if (dataType.isInstance(value)) {
            return copy(value);
        }
        throw new ClassCastException("Can't read " + value.getClass().getSimpleName() + " at /"
                + String.join("/", path) + " as " + dataType.getSimpleName());
    }

    private Object find() {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private void write(Object value) {
        Map<String, Object> node = root;
        for (int i = 0; i < path.length - 1; i++) {
            Object child = node.get(path[i]);
            if (!(child instanceof Map)) {
                child = new HashMap<String, Object>();
                node.put(path[i], child);
            }
            node = (Map<String, Object>) child;
        }
        if (path.length == 0) {
            root.clear();
            if (value instanceof Map) {
                root.putAll((Map<String, Object>) value);
            }
        } else if (value == null) {
            node.remove(path[path.length - 1]);
        } else {
            node.put(path[path.length - 1], value);
        }
    }

    private static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> copy = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                copy.put(entry.getKey().toString(), copy(entry.getValue()));
            }
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<?>) value) {
                copy.add(copy(item));
            }
            return copy;
        }
        return value;
    }

    /** Numbers become Long or Double, and an object the map of its getters' values. */
    private static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Map || value instanceof List) {
            return copy(value);
        }
        // Only public getters are read; public fields, which Firebase also maps, are skipped.
        Map<String, Object> properties = new HashMap<>();
        for (Method method : value.getClass().getMethods()) {
            String name = method.getName();
            int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
            if (prefix == 0 || name.length() == prefix || method.getParameterCount() != 0
                    || Modifier.isStatic(method.getModifiers()) || method.getDeclaringClass() == Object.class) {
                continue;
            }
            String property = Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1);
            try {
                Object propertyValue = toStored(method.invoke(value));
                if (propertyValue != null) {
                    properties.put(property, propertyValue);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Can't store " + value.getClass().getSimpleName(), e);
            }
        }
        return properties;
    }
}
