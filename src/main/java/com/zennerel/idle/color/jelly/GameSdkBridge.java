/*
 * Connects the game to Android ads, analytics, in-app billing and a browser link, exposed through
 * AppHost and BillingHelper.Listener. Calls that touch Android UI are queued on the activity's UI
 * thread. Ad events are posted back to the libGDX thread with Gdx.app.postRunnable before they
 * reach the DataSink set through setCallback. Billing results come from BillingHelper into the
 * listener methods, which turn purchases into SKU strings for that DataSink. The flags read
 * through getFlag are fixed at construction.
 */
package com.zennerel.idle.color.jelly;

import android.content.Intent;
import android.net.Uri;

import com.android.billingclient.api.Purchase;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.ui.UIUtils;
import com.zennerel.idle.color.ads.AdCallback;
import com.zennerel.idle.color.ads.AdManager;

import java.util.List;

import unnamed.AnalyticsManager;
import unnamed.BillingHelper;
import unnamed.DataSink;
import unnamed.DevConfig;
import unnamed.EventBuilder;
import unnamed.Logger;
import unnamed.AppHost;

public class GameSdkBridge implements BillingHelper.Listener, AppHost {
    /**
     * This DataSink receives ad, item and purchase results. It is null until setCallback, and
     * onItemsLoaded does nothing while it is null.
     */
    DataSink callback;
    BillingHelper nativeHelper;
    MainActivity activity;
    /**
     * These are the flags answered by getFlag, filled once in the constructor with testmode and
     * isLog.
     */
    private final ObjectMap<String, Boolean> flags = new ObjectMap<>();
    private final ObjectMap<String, Object> settings = new ObjectMap<>();

    GameSdkBridge(MainActivity activity) {
        this.activity = activity;
        this.flags.put("testmode", DevConfig.getBoolean("testmode"));
        this.flags.put("isLog", Logger.isEnabled());
        this.settings.put("isNetworkOK", true);
        this.settings.put("language", "en");
        // The billing helper is created last, with this object as its listener, so its callbacks
        // arrive at onItemsLoaded and onPurchase.
        this.nativeHelper = new BillingHelper(activity, this);
    }

    /**
     * This guard runs before any call that needs the activity. It returns false when no activity
     * is held, writing a log line if logging is enabled.
     */
    boolean checkActivity() {
        if (activity == null) {
            if (Logger.isEnabled()) {
                Logger.info("PlatformSdk", "checkActivity false");
            }
            return false;
        }
        return true;
    }

    @Override
    public void setCallback(DataSink callback) {
        this.callback = callback;
    }

    public void onIdle() {
    }

    @Override
    public boolean preloadAd() {
        if (!checkActivity()) {
            return false;
        }
        activity.runOnUiThread(this::showAd);
        return true;
    }

    /**
     * Runs on the UI thread and checks the activity again, since it may run later than the call
     * that queued it.
     */
    private void showAd() {
        if (!checkActivity()) {
            return;
        }
        AdManager.getInstance(activity).checkLoad();
    }

    @Override
    public boolean showRewardedAd(int type) {
        boolean debugEnabled = UIUtils.debugEnabled;
        // Each ad event is posted back to the libGDX thread, so DataSink methods run on the game
        // thread rather than the thread that raised the event.
        AdManager.getInstance(activity).showAd(new AdCallback() {
            private void sendStringValue(int type) {
                callback.setStringValue(type, "finish");
            }

            // A reward sends the string "finish" for this type.
            @Override
            public void onRewarded() {
                Gdx.app.postRunnable(() -> sendStringValue(type));
            }

            private void sendIntValue(int type) {
                callback.setIntValue(type, 0);
            }

            // A show sends int 0 for this type, and a click sends position 0.
            @Override
            public void onShow() {
                Gdx.app.postRunnable(() -> sendIntValue(type));
            }

            private void sendPosition(int type) {
                callback.setPosition(type, 0);
            }

            @Override
            public void onClick() {
                Gdx.app.postRunnable(() -> sendPosition(type));
            }

            // A failed ad sends nothing, so the game gets no reply for that type.
            @Override
            public void onFailed() {
            }
        });
        return true;
    }

    @Override
    public void openWebsite() {
        if (!checkActivity()) {
            return;
        }
        // The browser is opened on the UI thread through an ACTION_VIEW intent. Without an
        // activity, the call returns silently.
        activity.runOnUiThread(this::openSiteUrl);
    }

    private void openSiteUrl() {
        if (!checkActivity()) {
            return;
        }
        Uri uri = Uri.parse("https://game-site.example/");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    @Override
    public boolean getFlag(String key, boolean defaultValue) {
        if (this.flags.containsKey(key)) {
            return this.flags.get(key);
        }
        return defaultValue;
    }

    /**
     * Every overload follows one pattern. Type 512 starts through startTimerTracker, 513 through
     * startTimer, and any other type is only debug-logged and sends nothing. Later overloads add
     * key1 as eb_key1 and key2 as eb_key2, and copy each eventParams entry into the builder's
     * extras before send.
     */
    @Override
    public void logEvent(int eventType, String eventKey) {
        if (UIUtils.debugEnabled) {
            UIUtils.debugLog("logEvent" + eventType, "eventKey=" + eventKey);
        }
        if (eventType == 512) {
            AnalyticsManager.getInstance().startTimerTracker(eventKey).send();
        } else if (eventType == 513) {
            AnalyticsManager.getInstance().startTimer(eventKey).send();
        }
    }

    @Override
    public void logEvent(int eventType, String eventKey, int key1) {
        if (UIUtils.debugEnabled) {
            UIUtils.debugLog("logEvent" + eventType, "eventKey=" + eventKey + "(" + key1 + ")");
        }
        if (eventType == 512) {
            AnalyticsManager.getInstance().startTimerTracker(eventKey).param("eb_key1", key1).send();
        } else if (eventType == 513) {
            AnalyticsManager.getInstance().startTimer(eventKey).param("eb_key1", key1).send();
        }
    }

    @Override
    public void logEvent(int eventType, String eventKey, int key1, ObjectMap<String, Object> eventParams) {
        if (UIUtils.debugEnabled) {
            UIUtils.debugLog("logEvent" + eventType, "eventKey=" + eventKey + "(" + key1 + "," + eventParams + ")");
        }
        if (eventType == 512) {
            EventBuilder builder = AnalyticsManager.getInstance().startTimerTracker(eventKey);
            builder.param("eb_key1", key1);
            for (ObjectMap.Entry<String, Object> entry : eventParams) {
                builder.extras().put(entry.key, entry.value);
            }
            builder.send();
        } else if (eventType == 513) {
            EventBuilder builder = AnalyticsManager.getInstance().startTimer(eventKey);
            builder.param("eb_key1", key1);
            for (ObjectMap.Entry<String, Object> entry : eventParams) {
                builder.extras().put(entry.key, entry.value);
            }
            builder.send();
        }
    }

    @Override
    public void logEvent(int eventType, String eventKey, ObjectMap<String, Object> eventParams) {
        if (UIUtils.debugEnabled) {
            UIUtils.debugLog("logEvent" + eventType, "eventKey=" + eventKey + "(" + eventParams + ")");
        }
        if (eventType == 512) {
            EventBuilder builder = AnalyticsManager.getInstance().startTimerTracker(eventKey);
            for (ObjectMap.Entry<String, Object> entry : eventParams) {
                builder.extras().put(entry.key, entry.value);
            }
            builder.send();
        } else if (eventType == 513) {
            EventBuilder builder = AnalyticsManager.getInstance().startTimer(eventKey);
            for (ObjectMap.Entry<String, Object> entry : eventParams) {
                builder.extras().put(entry.key, entry.value);
            }
            builder.send();
        }
    }


    @Override
    public void logEvent(int eventType, String eventKey, int key1, int key2) {
        if (UIUtils.debugEnabled) {
            UIUtils.debugLog("logEvent" + eventType, "eventKey=" + eventKey + "(" + key1 + "," + key2 + ")");
        } if (eventType == 512) {
            AnalyticsManager.getInstance().startTimerTracker(eventKey)
                    .param("eb_key1", key1)
                    .param("eb_key2", key2).send();
        } else if (eventType == 513) {
            AnalyticsManager.getInstance().startTimer(eventKey)
                    .param("eb_key1", key1)
                    .param("eb_key2", key2).send();
        }
    }

    @Override
    public void logEvent(int eventType, String eventKey, int key1, int key2,
                           ObjectMap<String, Object> eventParams) {
        if (UIUtils.debugEnabled) {
            UIUtils.debugLog("logEvent" + eventType, "eventKey=" + eventKey + "(" + key1 + ","
                    + key2 + "," + eventParams + ")");
        }
        if (eventType == 512) {
            EventBuilder builder = AnalyticsManager.getInstance().startTimerTracker(eventKey);
            builder.param("eb_key1", key1);
            builder.param("eb_key2", key2);
            for (ObjectMap.Entry<String, Object> entry : eventParams) {
                builder.extras().put(entry.key, entry.value);
            }
            builder.send();
        } else if (eventType == 513) {
            EventBuilder builder = AnalyticsManager.getInstance().startTimer(eventKey);
            builder.param("eb_key1", key1);
            builder.param("eb_key2", key2);
            for (ObjectMap.Entry<String, Object> entry : eventParams) {
                builder.extras().put(entry.key, entry.value);
            }
            builder.send();
        }
    }

    /**
     * Runs on the UI thread; the helper receives the activity for its purchase flow.
     */
    private void callHelper(String arg, String params) {
        this.nativeHelper.purchase(this.activity, arg, params);
    }

    @Override
    public void requestPurchase(String arg, String params) {
        this.activity.runOnUiThread(() -> callHelper(arg, params));
    }

    @Override
    public void onPending() {
    }

    @Override
    public void onResult(boolean result) {
    }

    @Override
    public void onItemsLoaded(List<Purchase> purchaseItemList) {
        if (this.callback != null) {
            Array<DataSink.Record> items = new Array<>();
            for (Purchase item : purchaseItemList) {
                DataSink.Record record = new DataSink.Record();
                record.text = item.getSku();
                items.add(record);
            }
            this.callback.setItems(items);
        }

    }

    @Override
    public void onPurchase(Purchase purchaseItem) {
        callback.setText(purchaseItem.getSku());
    }
}
