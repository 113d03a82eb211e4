/*
 * Declares the two checks made before showing or skipping an ad.
 */
package unnamed;

import android.app.Activity;

public interface AdGate {

    /** 是否应该展示该广告 */
    boolean shouldShowAd(Activity activity);

    /** 是否应该跳过该广告 */
    boolean shouldSkipAd(Activity activity);
}
