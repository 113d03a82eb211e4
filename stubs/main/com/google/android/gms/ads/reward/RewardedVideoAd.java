// A stand-in for Google Mobile Ads (AdMob) rewarded video. With no network, LocalAd answers a load
// on the main looper: filled while "fill" is set, else error 3 (no fill); show plays at once.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {
    boolean isLoaded();

    void show();

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    class LocalAd implements RewardedVideoAd {
        public static volatile boolean fill = true;
        private static final int ERROR_CODE_NO_FILL = 3;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            RewardedVideoAdListener target = listener;
            handler.post(() -> {
                target.onRewardedVideoAdOpened();
                target.onRewardedVideoStarted();
                target.onRewardedVideoCompleted();
                target.onRewarded(new RewardItem() {
                });
                target.onRewardedVideoAdClosed();
            });
        }

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            // adUnitId and request are ignored here, unlike AdMob, which loads the named ad unit
            // with the request's settings.
            RewardedVideoAdListener target = listener;
            handler.post(() -> {
                loaded = fill;
                if (loaded) {
                    target.onRewardedVideoAdLoaded();
                } else {
                    target.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            });
        }
    }
}
