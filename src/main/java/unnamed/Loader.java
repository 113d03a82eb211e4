package unnamed;

import android.content.Context;

public interface Loader<T> {
    /**
     * Produces a T for the context; implementations may use cb or throw.
     */
    T load(Context c, LoadCallback<T> cb) throws Exception;
}
