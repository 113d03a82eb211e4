/*
 * Loads a value through the delegate loader, or through the callback when no delegate was given,
 * and caches it in storage that subclasses supply through getCached and putCached.
 */
package unnamed;

import android.content.Context;

public abstract class CachingLoader<T> implements Loader<T> {
    
    private final Loader<T> delegate;
    
    public CachingLoader(Loader<T> delegate) {
        this.delegate = delegate;
    }
    
    @Override
    public final synchronized T load(Context context, LoadCallback<T> callback) throws Exception {
        T value = getCached(context);
        if (value == null) {
            value = delegate != null ? delegate.load(context, callback) : callback.load(context);
            cacheValue(context, value);
        }
        return value;
    }
    
    private void cacheValue(Context context, T value) {
        // Rejecting a null result keeps null free to mean a cache miss in load.
        if (value == null) throw new NullPointerException();
        
        putCached(context, value);
    }
    
    protected abstract T getCached(Context context);
    
    protected abstract void putCached(Context context, T value);
}
