package link.qingzhou.common.utils;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

/**
 * Hands out objects made by its factory and takes them back for reuse. acquire gives an idle one
 * when there is one, else a new one from the factory (null when the factory makes none); clear
 * forgets an object for good, so it is never handed out again.
 */
public class ObjectPool {
    public interface Factory {
        Object create(Class<?> type);
    }

    private final Factory factory;
    private final Deque<Object> idle = new ArrayDeque<>();
    private final Set<Object> cleared = new HashSet<>();

    public ObjectPool(Factory factory) {
        this.factory = factory;
    }

    public synchronized <T> T acquire(Class<T> type) {
        Object o = idle.poll();
        return type.cast(o != null ? o : factory.create(type));
    }

    public synchronized void release(Object o) {
        if (o != null && !cleared.contains(o) && !idle.contains(o)) {
            idle.push(o);
        }
    }

    public synchronized void clear(Object o) {
        idle.remove(o);
        cleared.add(o);
    }
}
