package com.icbc.invest.util;

/**
 * The Pool interface defines a pool of Poolable objects that enables
 * allocation and reuse of objects, rather than managing the objects
 * manually. An object can be acquired with the <code>acquire()</code>
 * method and returned when no longer used with the <code>release()</code>
 * method.
 *
 * @see com.icbc.invest.util.Pools
 *
 * @param <T> The class to be supported by the pool.
 */
public interface Pool<T extends Poolable<T>> {
    /**
     * Get an object from the pool or, if the pool is empty, create a new one.
     * @return A non-null object.
     */
    public T acquire();
    
    /**
     * Return an object to the pool when no longer used.
     * @param element A non-null object.
     */
    public void release(T element);
}
