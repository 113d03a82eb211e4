/*
 * Loads and shows Audience Network rewarded video. Each requestLoad creates a new ad object with
 * this class as listener; only the object handed to onAdLoaded is kept, and isReady holds while it
 * is not invalidated. Errors, clicks, completion and close release the kept ad and call
 * AdProvider's matching path.
 */
package com.zennerel.idle.color.ads;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import unnamed.AppConfigUtil;
import unnamed.Logger;

public class FacebookAd extends AdProvider implements RewardedVideoAdListener {
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Replaced by the config value fbUnitID when present.
     */
    private String placementId = "YOUR_PLACEMENT_ID";

    FacebookAd(AdManager manager, Activity activity) {
        super(manager, activity);
        placementId = AppConfigUtil.getConfig(activity).optString("fbUnitID", placementId);
        // The SDK is initialized once, when the provider is built.
        AudienceNetworkAds.initialize(activity);
    }


    @Override
    public String getUnitId() {
        return placementId;
    }

    @Override
    boolean isReady() {
        return rewardedVideoAd != null && !rewardedVideoAd.isAdInvalidated();
    }

    @Override
    public void release() {
        // The SDK ad is destroyed before its reference is dropped.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
        rewardedVideoAd = null;
    }

    @Override
    public void show() {
        if (rewardedVideoAd == null) {
            onLoadFailed("");
            return;
        }
        rewardedVideoAd.show();
    }

    @Override
    public void requestLoad() {
        Logger.debug("Ads", "FB:" + getUnitId() + ",load...");
        // The new ad is stored only in onAdLoaded, so a failed load leaves no ad cached.
        RewardedVideoAd ad = new RewardedVideoAd(activity, placementId);
        ad.setAdListener(this);
        try {
            ad.loadAd();
        } catch (Exception e) {
            Logger.debug("Ads", "FB:load error");
            e.printStackTrace();
            // A synchronous load exception is a load failure.
            onLoadFailed(e.getMessage());
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
        Logger.debug("Ads", "FB: Rewarded");
        release();
        onRewardEarned();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Logger.debug("Ads", "FB: onError:" + adError.getErrorMessage());
        release();
        onLoadFailed(adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Logger.debug("Ads", "FB: Finish");
        rewardedVideoAd = (RewardedVideoAd) ad;
        onLoadSuccess();
    }

    @Override
    public void onAdClicked(Ad ad) {
        release();
        onClicked();
        Logger.debug("Ads", "FB: Clicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        onShown();
    }

    @Override
    public void onRewardedVideoClosed() {
        release();
        onClosed();
        Logger.debug("Ads", "FB: Closed");
    }
}
