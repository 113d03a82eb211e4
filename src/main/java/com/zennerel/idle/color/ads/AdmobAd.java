/*
 * Loads and shows AdMob rewarded video. requestLoad takes the SDK's rewarded instance as pendingAd
 * and starts a load; the loaded callback promotes it to loadedAd, which isReady checks and show
 * consumes. SDK callbacks map to AdProvider's success, failure, shown, click, reward and close
 * paths, which report to analytics and the manager.
 */
package com.zennerel.idle.color.ads;

import android.app.Activity;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.json.JSONException;

import unnamed.AppConfigUtil;
import unnamed.Logger;

public class AdmobAd extends AdProvider implements RewardedVideoAdListener {
    /**
     * Kept when the config read throws, for example when admobUnitID is absent.
     */
    private String adUnitId = "ca-app-pub-3940256099942544/5224354917";
    /**
     * Ad that finished loading and may be shown; cleared by show, close, reward and the load
     * timeout.
     */
    RewardedVideoAd loadedAd;
    /**
     * Instance a load is in flight for, held until its loaded callback fires.
     */
    RewardedVideoAd pendingAd;

    AdmobAd(AdManager manager, Activity activity) {
        super(manager, activity);
        try {
            adUnitId = AppConfigUtil.getConfig(activity).getString("admobUnitID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getUnitId() {
        return adUnitId;
    }

    @Override
    boolean isReady() {
        // The instance must also report itself loaded, not just be set.
        return loadedAd != null && loadedAd.isLoaded();
    }

    @Override
    public void release() {
        loadedAd = null;
    }

    @Override
    public void show() {
        // Showing with nothing loaded counts as a load failure, so the manager moves its queue on.
        if (loadedAd == null) {
            onLoadFailed("");
            return;
        }
        loadedAd.show();
        // Released right after showing so isReady turns false and the ad is not picked again.
        release();
    }

    @Override
    public void requestLoad() {
        Logger.debug("Ads", "Admob:" + getUnitId() + ",load...");
        try {
            // Any Throwable from the SDK here is reported as a load failure, and no request is
            // made.
            pendingAd = MobileAds.getRewardedVideoAdInstance(activity);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            onLoadFailed(throwable.getMessage());
            return;
        }

        // Set before loading so the load result callbacks reach this provider.
        pendingAd.setRewardedVideoAdListener(this);
        AdRequest.Builder builder = new AdRequest.Builder();
        Bundle extras = new Bundle();
        // Sent as a network extras bundle for the AdMob adapter.
        extras.putString("npa", "1");
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        AdRequest request = builder.build();
        try {
            pendingAd.loadAd(getUnitId(), request);
        } catch (Throwable e) {
            Logger.debug("Ads", "Admob: load, error");
            e.printStackTrace();
            onLoadFailed(e.getMessage());
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Ad loaded
        Logger.debug("Ads", "Admob: Finish");
        loadedAd = pendingAd;
        onLoadSuccess();
    }

    /**
     * Opening the ad counts as shown.
     */
    @Override
    public void onRewardedVideoAdOpened() {
        Logger.debug("Ads", "Admob: show");
        onShown();
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        release();
        onClosed();
        Logger.debug("Ads", "Admob: Closed");
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        //reward
        Logger.debug("Ads", "Admob: Reward");
        release();
        onRewardEarned();
    }

    /**
     * Leaving the app from the ad is counted as a click.
     */
    @Override
    public void onRewardedVideoAdLeftApplication() {
        onClicked();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // The error code is passed on as, for example, errorCode:3.
        onLoadFailed("errorCode:" + errorCode);
    }

    @Override
    public void onRewardedVideoCompleted() {
    }
}
