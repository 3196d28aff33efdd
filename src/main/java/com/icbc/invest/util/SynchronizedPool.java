package com.icbc.invest.util;

/**
 * A synchronized pool. All calls to acquire and release are done on
 * a synchronized wrapper rather than returned directly from the pool.  
 *
 * @param <T> The class to be supported by the pool.
 */
class SynchronizedPool<T extends Poolable<T>> implements Pool<T> {
    private final Pool<T> mPool;
    private final Object mLock;

    /**
     * Constructor for the synchronized pool.
     *
     * @param pool The pool being synchronized.
     */
    public SynchronizedPool(Pool<T> pool) {
        mPool = pool;
        // Without an explicit lock, the wrapper instance itself serves as the monitor.
        mLock = this;
    }

    /**
     * Constructor for the synchronized pool.
     *
     * @param pool The pool being synchronized.
     * @param lock The object to synchronize on.
     */
    public SynchronizedPool(Pool<T> pool, Object lock) {
        mPool = pool;
        mLock = lock;
    }    

    /**
     * Obtain an Poolable object from the pool.
     * 
     * @return An Poolable object from the wrapped pool.
     */
    @Override
    public T acquire() {
        // Only calls made through this wrapper are serialised; code that calls mPool directly
        // bypasses the lock.
        synchronized(mLock) {
            return mPool.acquire();
        }
    }

    /**
     * Add an Poolable object back into the pool.
     */
    @Override
    public void release(T element) {
        synchronized(mLock) {
            mPool.release(element);
        }
    }
}
