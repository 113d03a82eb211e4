/*
 * Runs a rewarded-video waterfall over three ad networks for one activity. showAd shows a cached
 * ad at once, or shows a loading dialog and starts a round in which queued networks load one at a
 * time until one succeeds or all fail. Provider events come back through onAdLoaded, onAdFailed,
 * notifyShown, notifyClicked, onAdRewarded and onAdClosed, and reach the stored callback only
 * while it is set. After a reward or a close, a new round preloads the next ad.
 */
package com.zennerel.idle.color.ads;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;

public class AdManager {
    private Activity activity;
    private FacebookAd facebookAd;
    private AdmobAd admobAd;
    private UnityAd unityAd;

    /**
     * Networks still to try in the current round; a non-empty queue means a round is in progress.
     */
    private List<AdProvider> requestQueue = new ArrayList<>();
    /**
     * Network that last paid a reward; the next round tries it late.
     */
    private AdProvider rewardedNetwork;
    /**
     * Network that last failed; the next round tries it last of all, after rewardedNetwork.
     */
    private AdProvider failedNetwork;
    /**
     * Provider whose load result is awaited; handleLoaded ignores success from any other provider.
     */
    private AdProvider requesting;
    /**
     * Caller waiting for an ad; null means a loaded ad is only cached, not shown.
     */
    private AdCallback callback;

    public AdManager(Activity activity) {
        this.activity = activity;

        facebookAd = new FacebookAd(this, activity);
        admobAd = new AdmobAd(this, activity);
        unityAd = new UnityAd(this, activity);
    }

    private static AdManager instance;

    /**
     * Returns the instance bound to this activity; another activity, such as a recreated one, gets
     * a new instance bound to it.
     */
    public static AdManager getInstance(Activity activity) {
        if (instance != null && instance.activity == activity) {
            return instance;
        }
        instance = new AdManager(activity);
        return instance;
    }

    public boolean hasCache() {
        return getAvailableAd() != null;
    }

    /**
     * Fixed priority: Facebook, then AdMob, then Unity; the first ready provider wins.
     */
    public AdProvider getAvailableAd() {
        if (facebookAd.isReady()) {
            return facebookAd;
        }
        if (admobAd.isReady()) {
            return admobAd;
        }
        if (unityAd.isReady()) {
            return unityAd;
        }
        Logger.debug("Ads", "no Cache");
        return null;
    }

    public void showAd(AdCallback callback) {
        activity.runOnUiThread(() -> doShowAd(callback));
    }

    private void doShowAd(AdCallback callback) {
        // Stored before show so the shown, click and reward events from this ad reach the caller.
        this.callback = callback;
        AdProvider availableAd = getAvailableAd();
        if (availableAd != null) {
            availableAd.show();
        } else {
            LoadingDialog.showLoading(activity, this::onLoadingDismissed);
            checkLoad();
        }
    }

    /**
     * Runs only when the user cancels the dialog, since hideLoading clears this listener first;
     * the caller is dropped so a later load is cached instead of popping up.
     */
    private void onLoadingDismissed(DialogInterface dialog) {
        callback = null;
    }

    public void checkLoad() {
        Logger.debug("Ads", "checkLoad：");
        // Nothing to do while a round is running or an ad is already cached.
        if (requestQueue.size() > 0) {
            Logger.debug("Ads", "checkLoad：requesting");
            return;
        } else if (hasCache()) {
            Logger.debug("Ads", "checkLoad：hasCache");
            return;
        }

        //没有请求,也没有缓存,去尝试请求
        requestQueue.add(facebookAd);
        requestQueue.add(admobAd);
        requestQueue.add(unityAd);
        // Example: if AdMob rewarded last and Facebook failed last, [Facebook, AdMob, Unity]
        // becomes [Facebook, Unity, AdMob] and then [Unity, AdMob, Facebook].
        if (rewardedNetwork != null) {
            requestQueue.remove(rewardedNetwork);
            requestQueue.add(requestQueue.size(), rewardedNetwork);
        }
        if (failedNetwork != null) {
            requestQueue.remove(failedNetwork);
            requestQueue.add(requestQueue.size(), failedNetwork);
        }
        StringBuffer buffer = new StringBuffer();
        for (AdProvider provider : requestQueue) {
            buffer.append(provider.getClass().getSimpleName()).append("->");
        }
        Logger.debug("Ads", "checkLoad:create requestlist:" + buffer.toString());
        postRequestNext();
    }

    private void postRequestNext() {
        activity.runOnUiThread(this::requestNext);
    }

    private void requestNext() {
        // An empty queue here means every network in the round failed; the caller hears of it only
        // if still waiting.
        if (requestQueue.size() == 0) {
            LoadingDialog.hideLoading();
            Logger.debug("Ads", "next：has try 3 Ads");
            if (callback != null) {
                Toast.makeText(activity, "load video fail", Toast.LENGTH_SHORT).show();
                callback.onFailed();
            }
            return;
        }

        // Another network may have become ready during the round, so it is used instead of
        // requesting more.
        AdProvider availableAd = getAvailableAd();
        if (availableAd != null) {
            LoadingDialog.hideLoading();
            Logger.debug("Ads", "next：has hasCache");
            requestQueue.clear();
            // The cached network ends the round in place of the one that was requested.
            requesting = availableAd;
            onAdLoaded(availableAd);
            return;
        }

        // The head is removed before loading; its result arrives through onAdLoaded or onAdFailed.
        requesting = requestQueue.get(0);
        requestQueue.remove(requesting);
        Logger.debug("Ads", "next：request:" + requesting.getClass().getSimpleName());
        requesting.startLoad();
    }

    void onAdLoaded(AdProvider adProvider) {
        // Provider callbacks may come from SDK threads, so handling moves to the UI thread.
        activity.runOnUiThread(() -> handleLoaded(adProvider));
    }

    private void handleLoaded(AdProvider adProvider) {
        // Only the awaited provider ends the round; a late success from another stays cached if
        // that provider kept its ad.
        if (requesting == adProvider) {
            LoadingDialog.hideLoading();
            requestQueue.clear();
            // With no waiting caller the ad stays cached for the next showAd.
            if (callback != null) {
                adProvider.show();
            }
        }
    }

    void onAdFailed(AdProvider adProvider, String msg) {
        activity.runOnUiThread(() -> handleFailed(adProvider));
    }

    /**
     * Any provider failure moves the round on; once the queue is empty requestNext reports the
     * failure.
     */
    private void handleFailed(AdProvider adProvider) {
        failedNetwork = adProvider;
        postRequestNext();
    }

    void notifyShown() {
        if (callback == null) {
            return;
        }
        callback.onShow();
    }

    void notifyClicked() {
        if (callback == null) {
            return;
        }
        callback.onClick();
    }

    /**
     * Starts preloading the next ad once one is closed. A caller whose ad closed unrewarded is
     * dropped, so the preloaded ad is cached, not shown.
     */
    public void onAdClosed(AdProvider adProvider) {
        callback = null;
        checkLoad();
    }

    void onAdRewarded(AdProvider adProvider) {
        Logger.debug("Ads", "onRewarded");
        // Remembered so the next round tries this network late; the callback is cleared so one
        // caller is rewarded at most once.
        rewardedNetwork = adProvider;
        if (callback != null) {
            callback.onRewarded();
            Logger.debug("Ads", "out Rewarded");
            callback = null;
        }
        checkLoad();
    }
}
