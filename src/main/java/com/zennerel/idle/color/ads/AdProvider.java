package com.zennerel.idle.color.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Base for one ad network. The object itself is the load-timeout task posted on handler.
 */
public abstract class AdProvider implements Runnable {
    AdManager manager;
    Activity activity;
    Handler handler;
    boolean loading = false;
    /**
     * Each load attempt gets 5000 ms before the timeout fires.
     */
    long timeoutMillis = 5000;

    AdProvider(AdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
        // Bound to the main Looper, so the render thread (which has none) may construct it too.
        this.handler = new Handler(Looper.getMainLooper());
    }

    abstract boolean isReady();

    abstract public String getUnitId();

    public abstract void show();

    abstract public void requestLoad();

    public abstract void release();

    void onLoadSuccess() {
        loading = false;
        // Cancels the pending timeout so a result and a timeout are not both reported.
        handler.removeCallbacks(this);
        AdReporter.reportLoaded(this);
        manager.onAdLoaded(this);
    }

    void onLoadFailed(String msg) {
        loading = false;
        handler.removeCallbacks(this);
        AdReporter.reportRequestFail(this, msg);
        manager.onAdFailed(this, msg);
    }

    void onRewardEarned() {
        loading = false;
        AdReporter.reportRewarded(this);
        manager.onAdRewarded(this);
    }

    /**
     * Repeat calls are ignored while a load is outstanding. The timeout is armed, and loading set,
     * before requestLoad so a result arriving at once can still cancel and clear them.
     */
    void startLoad() {
        if (loading) {
            return;
        }
        handler.postDelayed(this, timeoutMillis);
        loading = true;
        requestLoad();
        AdReporter.reportRequest(this);
    }

    void onShown() {
        AdReporter.reportShow(this);
        manager.notifyShown();
    }

    void onClosed() {
        AdReporter.reportClose(this);
        manager.onAdClosed(this);
    }

    void onClicked() {
        AdReporter.reportClick(this);
        manager.notifyClicked();
    }

    // Load timeout: drop the pending ad and report a failure
    @Override
    public void run() {
        release();
        onLoadFailed("timeOut-" + timeoutMillis);
    }
}
