/*
 * Events a caller of AdManager receives while a rewarded ad shows.
 */
package com.zennerel.idle.color.ads;

public interface AdCallback {
    void onShow();

    void onFailed();

    void onClick();

    void onRewarded();
}
