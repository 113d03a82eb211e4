/*
 * Runs rewarded video ads for a RewardPoint. showVideoAt remembers the point and asks AppHost to
 * show an ad; the host's callbacks later use that remembered point to apply the buff and report to
 * sdkBridge. Only one point is kept, so only one video request is tracked at a time.
 */
package com.zennerel.idle.color.jelly;

import com.badlogic.gdx.utils.Array;
import com.ui.UIUtils;

import unnamed.AppHost;
import unnamed.DataSink;

public class VideoTagHelper {
    JellyGame ctx;
    AppHost videoHandler;
    private final String tag = "TagHelper";

    private RewardPoint currentPoint = null;
    private boolean videoShowing = false;

    public VideoTagHelper(JellyGame ctx) {
        this.ctx = ctx;
        videoHandler = ctx.appHost;
    }

    public void showVideo(RewardPoint rewardPoint) {
        ctx.sdkBridge.trackAdButton(rewardPoint);
        showVideoAt(rewardPoint);
    }

    public void loadVideo() {
        UIUtils.debugLog(tag, "loadVideo...");
        videoHandler.preloadAd();
    }

    public void showVideoAt(RewardPoint rewardPoint) {
        // Short lock so repeated taps do not start several videos
        if (ctx.gameLogic.ticker.hasTask("LockVideoPointId")) return;
        // The lock is a ticker task named LockVideoPointId scheduled with 0.3; onVideoClosed
        // cancels it early.
        ctx.gameLogic.ticker.schedule(0.3f, null, "LockVideoPointId");
        UIUtils.debugLog(tag, new Object[]{"showVideo...", "pointID=" + rewardPoint});
        currentPoint = rewardPoint;
        // The host receives the ordinal, not RewardPoint.value; OfflineReward, for example, sends
        // 7.
        videoHandler.showRewardedAd(rewardPoint.ordinal());
    }

    public void onConfigured(Array<DataSink.Record> array) {}

    public void reset() {}

    public void onVideoClosed(int i, String state) {
        ctx.gameLogic.ticker.cancel("LockVideoPointId");
        RewardPoint point = currentPoint;
        currentPoint = null;
        // A load failure grants nothing. Any other state applies the buff, with finish true only
        // for the state "finish". videoShowing is not reset here.
        if (state.equals("load_failed")) return;
        boolean finish = state.equals("finish");
        ctx.gameLogic.applyBuff(point, finish);
        ctx.sdkBridge.onAdReward(point);
    }

    public void onVideoLoaded() {
        videoShowing = true;
        ctx.sdkBridge.trackAdShow(currentPoint);
    }

    public void onVideoFailed() {
        ctx.sdkBridge.trackAdJump(currentPoint);
    }

    public void logEvent(String productID) {
        ctx.gameLogic.handlePurchase(productID);
    }

    public boolean isVideoShowing() {
        return videoShowing;
    }

    public void clearShowing() {
        videoShowing = false;
    }

    public void onVideoLoadFailed(RewardPoint pointID) {
        clearShowing();
        loadVideo();
    }

}
