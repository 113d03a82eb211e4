/*
 * Looks up Android resource IDs by name at runtime. The caller passes an index into resourceTypes
 * that selects the resource type, and the lookup is scoped to the context's own package.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

/**
 * Android 资源名称到 ID 的运行时查找。
 */
public class ResourceLookup {

    public static final String resourceTypes[] = {
            "xml",
            "drawable",
            "string",
            "color",
            "dimen",
            "fraction",
            "integer",
            "array",
            "array",
            "id",
            "raw",
            "layout",
            "anim", };

    /**
     * resId indexes resourceTypes, for example 2 selects "string"; the result is 0 when
     * getResources returns null, and getIdentifier also returns 0 for an unknown name.
     */
    public static int getResourceId(Context context, String name, int resId) {
        Resources res = context.getResources();
        if (res != null) {
            return res.getIdentifier(name, resourceTypes[resId], context.getPackageName());
        }
        return 0;
    }
}
