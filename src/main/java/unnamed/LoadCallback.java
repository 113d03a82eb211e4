package unnamed;

import android.content.Context;

/**
 * Loads a value for a Loader.
 */
public interface LoadCallback<T> {
    T load(Context context) throws Exception;
}
