/*
 * Cache storage for CachingLoader, kept in a single field of this instance. The Context argument
 * is ignored, so the value lasts only as long as this object and is not shared between instances.
 */
package unnamed;

import android.content.Context;

/**
 * 简单内存缓存
 *
 * @param <T> 值类型
 */
public class SimplePersisted<T> extends CachingLoader<T> {
    private T value;

    /**
     * 创建一个缓存加载器实例
     */
    public SimplePersisted() {
        this(null);
    }

    /**
     * 创建一个缓存加载器实例
     *
     * @param loader 加载器
     */
    public SimplePersisted(Loader<T> loader) {
        super(loader);
    }

    @Override
    protected T getCached(Context context) {
        return value;
    }

    @Override
    protected void putCached(Context context, T t) {
        value = t;
    }
}
