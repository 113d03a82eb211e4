// A stand-in for Unity Ads 3. With no network, a load is answered on the main looper: the
// placement becomes ready while "fill" is set, else an error; show plays the named placement if it is ready.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    public static volatile boolean fill = true;
    private static final Set<String> readyPlacements = new HashSet<>();
    private static IUnityAdsListener listener;
    private static Handler handler;

    public enum FinishState {
        SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        INTERNAL_ERROR
    }

    /**
     * The activity and game id are ignored here, where Unity Ads uses the game id to find the
     * game's placements.
     */
    public static synchronized void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
        handler = new Handler(Looper.getMainLooper());
    }

    public static synchronized boolean isReady(String placementId) {
        return readyPlacements.contains(placementId);
    }

    public static synchronized void load(String placementId) {
        if (listener == null) {
            throw new IllegalStateException("UnityAds not initialized");
        }
        IUnityAdsListener target = listener;
        handler.post(() -> {
            if (fill) {
                synchronized (UnityAds.class) {
                    readyPlacements.add(placementId);
                }
                target.onUnityAdsReady(placementId);
            } else {
                target.onUnityAdsError(UnityAdsError.INTERNAL_ERROR, "No fill for " + placementId);
            }
        });
    }

    public static synchronized void show(Activity activity, String placementId) {
        if (!readyPlacements.remove(placementId)) {
            return;
        }
        IUnityAdsListener target = listener;
        handler.post(() -> {
            target.onUnityAdsStart(placementId);
            // Always COMPLETED here, where Unity Ads reports SKIPPED for a skipped video.
            target.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        });
    }
}
