package unnamed;

import android.support.annotation.RestrictTo;

import java.util.HashMap;

/**
 * 带索引的映射表
 *
 * @param <K> 主键类型
 * @param <V> 值类型
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class IndexedMap<K, V> extends IterableWeakMap<K, V> {
    /**
     * contains() looks only at this index, not at the inherited map's entries.
     */
    private HashMap<K, Entry<K, V>> index = new HashMap<>();

    /**
     * 该映射表是否包含某个key
     *
     * @param key 指定key
     * @return 是否包含
     */
    public boolean contains(K key) {
        return index.containsKey(key);
    }
}
