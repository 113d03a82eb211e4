/*
 * Sorts the app's activities into two groups so callers can decide where ads appear. The
 * constructor reads every declared activity once: those whose manifest meta-data sets
 * statics_app_timer go into the ad-showing set, and one main activity is chosen where ads are
 * skipped. The main activity is the first one flagged statics_app_main, or the launcher activity
 * if none is flagged. Both checks return false when the activity's Intent carries the
 * jump_from_wai extra.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class ActivityFilter implements ActivityChecker {

   //带有 statics_app_timer 标记的 Activity
    Set<String> timerActivities = new HashSet<>();

    //主入口 Activity
    String mainActivity;


    public ActivityFilter(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // GET_META_DATA is needed for ai.metaData to be filled. If the package lookup throws
            // NameNotFoundException, the exception is only printed and mainActivity stays null.
            PackageInfo pkg = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
            final int numActivities = pkg.activities.length;

            for (int i = 0; i < numActivities; ++i) {
                ActivityInfo ai = pkg.activities[i];
                if (ai == null) {
                    continue;
                }

                if (ai.metaData != null) {
                    if (ai.metaData.getBoolean("statics_app_timer")) {
                        addTimerActivity(ai.name);
                    }

                    // The null check means only the first flagged activity in manifest order is
                    // used; later flagged ones are ignored.
                    if (mainActivity == null && ai.metaData.getBoolean("statics_app_main")) {
                        mainActivity = ai.name;
                    }
                }
            }

            // With no flagged activity, the launcher component's class name is used. If there is
            // no launch intent, mainActivity stays null.
            if (mainActivity == null) {
                //Add default main activity
                Intent it = pm.getLaunchIntentForPackage(context.getPackageName());
                if (it != null && it.getComponent() != null) {
                    mainActivity = it.getComponent().getClassName();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    //添加带计时标记的 Activity
    public void addTimerActivity(String name) {
        timerActivities.add(name);
    }

    @Override
    public boolean shouldShowAd(Activity activity) {
        // The activity's class name must exactly match a stored ActivityInfo.name. A jump_from_wai
        // Intent turns a match into false.
        return activity != null && timerActivities.contains(activity.getComponentName().getClassName()) && !hasJumpFlag(activity);
    }

    @Override
    public boolean shouldSkipAd(Activity activity) {
        // The isEmpty check covers the case where neither meta-data nor the launch intent gave a
        // name, so the method returns false.
        return !TextUtils.isEmpty(mainActivity) && activity != null && mainActivity.equals(activity.getComponentName().getClassName()) && !hasJumpFlag(activity);
    }

    //Activity 的 Intent 是否带有 jump_from_wai 标记
    public boolean hasJumpFlag(Activity activity) {
        if (activity != null) {
            return isJumpIntent(activity.getIntent());
        }
        return false;
    }

    //Intent 是否带有 jump_from_wai 标记
    public boolean isJumpIntent(Intent it) {
        if (it != null) {
            // A missing extra defaults to false, so an ordinary launch counts as no jump.
            return it.getBooleanExtra("jump_from_wai", false);
        }
        return false;
    }
}
