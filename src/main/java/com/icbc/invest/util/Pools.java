package com.icbc.invest.util;

/**
 * Pools is a helper class for creating pools of objects.
 *
 * <p>
 * A pool is built from a {@link PoolableManager} that creates new instances
 * and resets instances when they are placed in the pool. When you are done
 * with an object you should call release() to enable another user to obtain
 * the object.
 * </p>
 *
 * @see com.icbc.invest.util.SynchronizedPool
 */
public class Pools {
    private Pools() {}

    /**
     * Factory method that creates a new instance of the Pool interface.
     * @param manager The manager for this pool, handles the logic for the Pool.
     * @param limit The limit to the number of instances to keep in the Pool.
     * @return The new finite pool.
     */
    public static <T extends Poolable<T>> Pool<T> finitePool(
            PoolableManager<T> manager, int limit) {
        // Keeps at most limit instances; the behaviour beyond that limit is FinitePool's.
        return new FinitePool<T>(manager, limit);
    }

    /**
     * Factory method that creates a new instance of the Pool interface with no
     * limit to the number of Poolable objects to keep in the pool. Please note
     * if you take objects out but don't put them back in the pool you are
     * leaking memory by keeping around Poolsables.
     * @param manager The manager for this pool, handles the logic for the Pool.
     * @return The new simple pool.
     */

    public static <T extends Poolable<T>> Pool<T> simplePool(
            PoolableManager<T> manager) {
        // Uses the FinitePool constructor that takes no limit, so released objects are retained
        // without bound.
        return new FinitePool<T>(manager);
    }


    /**
     * Factory method that creates a new instance of the Pool interface which
     * wraps the pool in a synchronized pool.
     * @param pool The pool to be synchronized
     * @return The new synchronized pool.
     */
    public static <T extends Poolable<T>> Pool<T> synchronizedPool(
            Pool<T> pool) {
        // Locks on the wrapper itself, so callers sharing this pool must go through the returned
        // wrapper to be serialised.
        return new SynchronizedPool<T>(pool);
    }
    /**
     * Factory method that creates a new instance of the Pool interface which
     * wraps the pool in a synchronized pool.
     * @param pool The pool to be synchronized
     * @param lock The object to synchronize on
     * @return The new synchronized pool.
     */
    public static <T extends Poolable<T>> Pool<T> synchronizedPool(
            Pool<T> pool, Object lock) {
        // Lets several pools, or other code, serialise on one shared lock object so their
        // operations do not interleave.
        return new SynchronizedPool<T>(pool, lock);
    }
}
