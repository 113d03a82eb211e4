/*
 * Outcome codes for game actions; only Ok counts as success, so every other constant, including
 * Invalid and ShowConfirmDialog, reports isFailed.
 */
package com.zennerel.idle.color.jelly;

public enum ActionResult {
    Invalid,
    Ok,
    Error,
    LackGold,
    LackDiamond,
    TaskHadFinish,
    TaskNoDone,
    VideoNotReady,
    CardShopSoldOut,
    ShowConfirmDialog;

    public boolean isFailed() {
        return this != Ok;
    }

    public boolean isOk() {
        return this == Ok;
    }
}
