/*
 * Loads and shows Unity rewarded video. The SDK is initialized with the configured game id and
 * this class as listener, and readiness is asked of the SDK per placement, so this provider keeps
 * no ad object and release does nothing. Ready, start, finish and error events map to AdProvider's
 * success, shown, reward and failure paths.
 */
package com.zennerel.idle.color.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import unnamed.AppConfigUtil;
import unnamed.Logger;

public class UnityAd extends AdProvider implements IUnityAdsListener {
    private String gameId = "";
    private String placementId = "video";

    UnityAd(AdManager manager, Activity activity) {
        super(manager, activity);
        // Config values replace the game id and placement defaults when present.
        gameId = AppConfigUtil.getConfig(activity).optString("unityGameID", gameId);
        placementId = AppConfigUtil.getConfig(activity).optString("unityPlacementId", placementId);
        UnityAds.initialize(activity, gameId, this);
    }

    @Override
    public String getUnitId() {
        return placementId;
    }

    @Override
    boolean isReady() {
        return UnityAds.isReady(placementId);
    }

    @Override
    public void release() {

    }

    @Override
    public void show() {
        UnityAds.show(activity, placementId);
    }

    @Override
    public void requestLoad() {
        Logger.debug("Ads", "Unity:" + getUnitId() + ",load...");
        try {
            UnityAds.load(getUnitId());
        } catch (Exception e) {
            onLoadFailed(e.getMessage());
        }
    }

    @Override
    public void onUnityAdsReady(String s) {
        Logger.debug("Ads", "Unity:finish");
        // Any ready event reports a load success to the manager.
        onLoadSuccess();
    }

    @Override
    public void onUnityAdsStart(String s) {
        onShown();
    }

    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
        Logger.debug("Ads", "Unity:rewarded");
        // A completed or skipped view earns the reward; any other finish state goes to the failure
        // path.
        if (finishState == UnityAds.FinishState.COMPLETED || finishState == UnityAds.FinishState.SKIPPED) {
            onRewardEarned();
        } else {
            onLoadFailed("no rewarded");
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String msg) {
        Logger.debug("Ads", "Unity:Error");
        // The message is the error name, a comma, then the text; a null error and empty text give
        // just ",".
        onLoadFailed((unityAdsError != null ? unityAdsError.name() : "") + "," + (TextUtils.isEmpty(msg) ? "" : msg));
    }
}
