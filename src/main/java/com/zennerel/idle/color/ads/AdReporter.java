/*
 * Sends an analytics event for each stage of a provider's ad: request, load, load failure, show,
 * close, reward and click. Every event carries the provider's unit id plus a style and source
 * chosen by its concrete class.
 */
package com.zennerel.idle.color.ads;

import unnamed.AnalyticsEvent;
import unnamed.AnalyticsManager;

class AdReporter {
    private static AnalyticsEvent newEvent(String eventType) {
        return AnalyticsManager.getInstance()
                .startEventTracker(eventType);
    }

    /**
     * Style and source follow the provider class; a provider of any other class gets an empty
     * style and source 0.
     */
    private static AnalyticsEvent buildEvent(AdProvider adProvider, String eventName) {
        String adStyle = "";
        int adSource = 0;
        if (adProvider instanceof AdmobAd) {
            adStyle = "admob_rewards_vedio";
            adSource = 2;
        } else if (adProvider instanceof FacebookAd) {
            adStyle = "fb_rewards_vedio";
            adSource = 1;
        } else if (adProvider instanceof UnityAd) {
            adStyle = "unity_rewards_vedio";
            adSource = 5;
        }
        // Module, position, configure and user trace ids are always sent as 0.
        return newEvent(eventName)
                .put("module_id", 0)
                .put("position_id", 0)
                .put("configure_id", 0)
                .put("user_trace_id", 0)
                .put("ads_unit_id", adProvider.getUnitId())
                .put("ads_style", adStyle)
                .put("ads_source", adSource);
    }

    static void reportRequest(AdProvider adProvider) {
        buildEvent(adProvider, "ad_request")
                .send();
    }

    static void reportLoaded(AdProvider adProvider) {
        // A successful load is sent under the name ad_request_re.
        buildEvent(adProvider, "ad_request_re")
                .send();
    }

    static void reportRequestFail(AdProvider adProvider, String msg) {
        // Failure events also carry the failure message as msg, which may be null or empty.
        buildEvent(adProvider, "ad_request_fail")
                .put("msg", msg)
                .send();
    }

    static void reportShow(AdProvider adProvider) {
        buildEvent(adProvider, "ad_show")
                .send();
    }

    static void reportClose(AdProvider adProvider) {
        buildEvent(adProvider, "ad_close")
                .send();
    }

    static void reportRewarded(AdProvider adProvider) {
        buildEvent(adProvider, "ad_rewarded")
                .send();
    }

    static void reportClick(AdProvider adProvider) {
        buildEvent(adProvider, "ad_click")
                .send();
    }
}
