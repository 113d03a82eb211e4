/*
 * Robolectric tests of AdManager handing a rewarded-ad request from one ad network to the next.
 * Each network's test SDK has a static fill flag that decides whether its load succeeds. The
 * events the callback receives are recorded in order and compared with what is expected. Because
 * the fill flags are static, tearDown sets them all back to true so one test's failures do not
 * carry over into the next. The last test checks that AdManager.getInstance gives out one manager
 * per activity.
 */
package com.zennerel.idle.color.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AnalyticsTestSupport;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * JUnit creates a new test instance for each test, so every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private AdManager manager;

    @Before
    public void setUp() throws Exception {
        AnalyticsTestSupport.restart(RuntimeEnvironment.getApplication(), "");
        // A fully set-up activity is built for each test and given to the manager it owns.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new AdManager(activity);
    }

    @After
    public void tearDown() {
        // Restores every network's static fill flag so the next test starts with all networks
        // filling.
        com.facebook.ads.RewardedVideoAd.fill = true;
        com.google.android.gms.ads.reward.RewardedVideoAd.LocalAd.fill = true;
        UnityAds.fill = true;
    }

    @Test
    public void failingNetworkHandsOverToTheNextWhichShowsAndRewards() {
        // Only the network under com.google.android.gms is left able to fill, so the request has
        // to pass over the other two to reach it.
        com.facebook.ads.RewardedVideoAd.fill = false;
        UnityAds.fill = false;

        manager.showAd(recordingCallback());
        // Running all pending main-looper work finishes the chain of loads before the events are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the network that filled reports back, first "show" and then "rewarded", with no
        // failure before them.
        assertEquals(Arrays.asList("show", "rewarded"), events);
    }

    @Test
    public void everyNetworkFailingEndsTheRequestWithFailure() {
        com.facebook.ads.RewardedVideoAd.fill = false;
        com.google.android.gms.ads.reward.RewardedVideoAd.LocalAd.fill = false;
        UnityAds.fill = false;

        manager.showAd(recordingCallback());
        shadowOf(Looper.getMainLooper()).idle();

        // When no network fills, the callback gets exactly one "failed" and nothing else.
        assertEquals(Collections.singletonList("failed"), events);
        assertEquals("load video fail", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecreatedActivityGetsAManagerOfItsOwn() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        // The first activity is finished before the second is created. The assertions below need a
        // new manager for the new activity and the same manager on repeated calls for it.
        AdManager firstManager = AdManager.getInstance(first);
        first.finish();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();

        assertNotSame(firstManager, AdManager.getInstance(second));
        assertSame(AdManager.getInstance(second), AdManager.getInstance(second));
    }

    private AdCallback recordingCallback() {
        return new AdCallback() {
            @Override
            public void onShow() {
                events.add("show");
            }

            @Override
            public void onFailed() {
                events.add("failed");
            }

            @Override
            public void onClick() {
                events.add("click");
            }

            @Override
            public void onRewarded() {
                events.add("rewarded");
            }
        };
    }
}
