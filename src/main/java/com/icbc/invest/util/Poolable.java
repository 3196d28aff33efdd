package com.icbc.invest.util;

/**
 * <p> 
 * The {@link Poolable} interface should be implemented by any
 * object that is looking to be pooled. Pooled objects are chained
 * together through <code>getNextPoolable()</code> and
 * <code>setNextPoolable()</code>; new instances are created by a
 * {@link PoolableManager}.
 * </p>
 *
 * @param <T> The class to be supported by the pool.
 */
public interface Poolable<T> {
    /**
     * Retrieve the next poolable in the chain.
     * @return The next Poolable object or null.
     */
    public T getNextPoolable();
    
    /**
     * Set the next poolable in the chain.
     * @param element The next Poolable object or null.
     */
    public void setNextPoolable(T element);
}
