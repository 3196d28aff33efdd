package com.icbc.invest.util;

/**
 * To create a new Poolable you will want to implement this interface and 
 * pass it to the Pools.finitePool() or Pools.simplePool() method, then
 * override the various method callbacks defined by the PoolableManager.
 *
 * @see com.icbc.invest.util.Pools
 *
 * @param <T> The class to be supported by the pool.
 */
public interface PoolableManager<T extends Poolable<T>> {
    /**
     * Create a new instance of the Poolable object that will be stored in 
     * the pool.
     * @return The new object to place in the pool.
     */
    public T newInstance();
    
    /**
     * Called just before the object is recycled. You may change for instance
     * the state of the instance.
     * @param element The element that will be recycled.
     */
    void onReleased(T element);
    
    /**
     * Called just before the object is being handed out by the pool.
     * @param element The element that is being handed out by the pool.
     */
    void onAcquired(T element);
}
