/*
 * Caches the display size and density. getRealSize asks Display.getRealSize once through
 * reflection and keeps the result. If that fails, it falls back to system DisplayMetrics plus the
 * navigation bar height. The inch and diagonal values come from that size and xdpi/ydpi, and a
 * field set to -1 means it has not been read yet.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {
    private static boolean initialized;
    private static float scaledDensity;
    private static int widthPixels = -1;
    private static int heightPixels = -1;
    private static int densityDpi;
    private static float density;
    private static int statusBarHeight = -1;
    private static int navigationBarHeight = -1;
    private static int fallbackWidth = -1;
    private static int fullHeight = -1;
    private static Point realSize = null;

    /**
     * Example: heightPixels 1920 and a 126 px navigation bar give fullHeight 2046. A missing bar
     * resource leaves -1, which Math.max turns into 0.
     */
    private static synchronized void loadDisplayMetrics() {
        Resources res = Resources.getSystem();
        DisplayMetrics dm = res.getDisplayMetrics();
        density = dm.density;
        scaledDensity = dm.scaledDensity;
        densityDpi = dm.densityDpi;
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;
        int navigationBarId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (navigationBarId > 0) {
            navigationBarHeight = res.getDimensionPixelSize(navigationBarId);
        }

        int statusBarId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarId > 0) {
            statusBarHeight = res.getDimensionPixelSize(statusBarId);
        }

        fallbackWidth = widthPixels;
        fullHeight = heightPixels + Math.max(0, navigationBarHeight);
        initialized = true;
    }

    /**
     * Returns a new Point each call, so callers cannot change the cache. Only the first call's
     * context is used.
     */
    public static Point getRealSize(Context context) {
        Point s = new Point();
        if (realSize == null) {
            realSize = new Point();
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

            try {
                Display d = wm.getDefaultDisplay();
                widthPixels = d.getWidth();
                heightPixels = d.getHeight();
                Class.forName("android.view.Display").getMethod("getRealSize", Point.class).invoke(d, realSize);
                fallbackWidth = realSize.x;
                fullHeight = realSize.y;
            } catch (Throwable e) {
                e.printStackTrace();
                if (!initialized) {
                    loadDisplayMetrics();
                }

                realSize.x = fallbackWidth;
                realSize.y = fullHeight;
            }
        }

        s.x = realSize.x;
        s.y = realSize.y;
        return s;
    }

    public static float getWidthInches(Context c) {
        return (float)getRealSize(c).x / Resources.getSystem().getDisplayMetrics().xdpi;
    }

    public static float getHeightInches(Context c) {
        return (float)getRealSize(c).y / Resources.getSystem().getDisplayMetrics().ydpi;
    }

    public static float getScreenInches(Context c) {
        // Each getWidthInches call repeats getRealSize, which reads the cached size.
        double squared = getWidthInches(c) * getWidthInches(c) + getHeightInches(c) * getHeightInches(c);
        // Truncates to one decimal place: 6.37 becomes (int)63.7 = 63, then 6.3.
        return (float)((int)(Math.sqrt(squared) * 10.0D) / 10.0D);
    }

    public static int getDensityDpi() {
        if (!initialized) {
            loadDisplayMetrics();
        }

        return densityDpi;
    }
}
