/*
 * Shows one shared, cancellable loading dialog while an ad is fetched and logs when it appears and
 * when it goes, with the time it was up. showLoading reuses the dialog for the same activity or
 * replaces it for another; hideLoading closes it without calling the listener.
 */
package com.zennerel.idle.color.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import come.merge.idle.color.jelly.R;

import unnamed.AnalyticsManager;

public class LoadingDialog extends Dialog {
    DialogInterface.OnDismissListener dismissListener;
    Activity activity;
    /**
     * Set in show and used to compute load_time when dismissed.
     */
    long showTime;

    public LoadingDialog(@NonNull Activity activity, boolean solidBg) {
        super(activity, solidBg ? R.style.loading_dialog : R.style.loading_dialog_transparent);
        this.activity = activity;
        setContentView(R.layout.loading_dialog);
    }

    public void setDismissible(boolean dismissible) {
        setCanceledOnTouchOutside(dismissible);
        setCancelable(dismissible);
    }

    @Override
    public void show() {
        super.show();
        showTime = System.currentTimeMillis();
        AnalyticsManager.getInstance().startTimer("c_ad_showload").send();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        AnalyticsManager.getInstance().startTimer("c_ad_hideload")
                .put("eb_key1", dismissListener == null ? 0 : 1)
                .put("load_time", System.currentTimeMillis() - showTime)
                .send();

    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        dismissListener = listener;
    }

    /**
     * The one dialog shared by all callers, tied to the activity it was built for.
     */
    static LoadingDialog instance;

    public static void showLoading(Activity activity, DialogInterface.OnDismissListener dismissListener) {
        if (activity.isFinishing()) {
            return;
        }
        if (instance != null) {
            // Same activity: the dialog is reused, its listener swapped and shown again only if
            // hidden.
            if (instance.activity == activity) {
                instance.setOnDismissListener(dismissListener);
                if (!instance.isShowing()) {
                    instance.setOnDismissListener(dismissListener);
                    instance.show();
                }
                return;
            } else {
                // Another activity: the old dialog is cancelled without calling its old listener.
                instance.setOnDismissListener(null);
                instance.cancel();
            }
        }
        instance = new LoadingDialog(activity, false);
        // Back press or a tap outside cancels it, which calls the dismiss listener.
        instance.setDismissible(true);
        instance.setOnDismissListener(dismissListener);
        instance.show();
    }

    public static void hideLoading() {
        if (instance != null && instance.isShowing()) {
            // Cleared first so a programmatic hide is not taken for a user cancel.
            instance.setOnDismissListener(null);
            instance.cancel();
        }
    }
}
