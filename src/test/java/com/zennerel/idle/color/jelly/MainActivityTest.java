package com.zennerel.idle.color.jelly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.ui.UiApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import unnamed.AnalyticsTestSupport;
import unnamed.ConnectionManager;
import unnamed.DispatchMode;
import unnamed.JsonEvent;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        AnalyticsTestSupport.restart(RuntimeEnvironment.getApplication(), "");
        // Robolectric's MediaPlayer plays only sources it is told about; every music asset is one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * The activity is left as it is: Robolectric ends the GL thread after each test, and pausing
     * an activity whose GL thread has died would wait for it for ever (AndroidGraphics.pause).
     */
    @After
    public void tearDown() {
        com.facebook.ads.RewardedVideoAd.fill = true;
    }

    @Test
    public void gameStartsAndItsLoadingSceneLeadsToTheMainScene() throws Exception {
        startGame();

        // LoadingScene and MainScene each report their entry (s_loading, s_main) to analytics.
        assertTrue(eventuallyQueued("s_main", 60000));
        assertTrue(eventuallyQueued("s_loading", 0));
        // The session tracking analytics starts in onCreate saw the launcher activity come up.
        assertTrue(eventuallyQueued("app_create", 0));
        assertTrue(eventuallyQueued("app_show", 0));
    }

    @Test
    public void rewardedVideoTriesTheNetworksInOrderAndRewardsTheGame() throws Exception {
        com.facebook.ads.RewardedVideoAd.fill = false;
        startGame();
        assertTrue(eventuallyQueued("s_main", 60000));

        JellyGame game = (JellyGame) UiApplication.instance;
        Gdx.app.postRunnable(() -> game.screenStack.showVideo(RewardPoint.SpeedBuff));

        // c_ad_reward is reported once the reward has reached the game and its buff was applied.
        assertTrue(eventuallyQueued("c_ad_reward", 30000));
        assertEquals(Arrays.asList("ad_request_fail 1", "ad_show 2"), adEvents("ad_request_fail", "ad_show"));
    }

    private static void startGame() {
        startSurface(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /**
     * Robolectric makes no surface, so the test hands the GL thread one; create() and the frames
     * then run on it.
     */
    private static void startSurface(MainActivity activity) {
        GLSurfaceView view = (GLSurfaceView) ((AndroidGraphics) activity.getGraphics()).getView();
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGB_565, 540, 960);
        }
    }

    /**
     * Runs the main looper meanwhile, where the ad networks and the activity post their work.
     */
    private static boolean eventuallyQueued(String eventName, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            for (JSONObject event : queuedEvents()) {
                if (eventName.equals(event.optString("event"))) {
                    return true;
                }
            }
            Thread.sleep(100);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /**
     * The named ad events in the order they were queued, each with its network's ads_source.
     */
    private static List<String> adEvents(String... names) {
        List<String> found = new ArrayList<>();
        for (JSONObject event : queuedEvents()) {
            if (Arrays.asList(names).contains(event.optString("event"))) {
                found.add(event.optString("event") + " " + event.optInt("ads_source"));
            }
        }
        return found;
    }

    private static List<JSONObject> queuedEvents() {
        List<JSONObject> events = new ArrayList<>();
        for (JsonEvent row : ConnectionManager.getInstance().getSettings().take(DispatchMode.common, 0)) {
            events.add(row.getJson());
        }
        return events;
    }
}
