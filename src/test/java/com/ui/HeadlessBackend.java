package com.ui;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;

/**
 * libGDX's headless backend with the GL stand-in and a 1080x1920 screen (so screen points are
 * design points), started once for all the tests of a run; the tests drive the frames themselves.
 */
public final class HeadlessBackend {
    /** The game's saves: GameDataManager's tables, the clock's, the sound settings and the consent. */
    private static final String[] SAVES = {"IdleJelly", "IdleJelly_CubePlace", "IdleJelly_AdData",
            "IdleJelly_GuideData", "IdleJelly_IapData", "IdleJelly_Task", "IdleJelly_MapLevel",
            "IdleJelly_CubeUpgrade", "IdleJelly_TimeMachineData", "IdleJelly_CheckInData", "SoleData",
            "CommonSetting", "start_page"};
    private static boolean started;

    private HeadlessBackend() {
    }

    public static void start() {
        if (started) return;
        started = true;
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1;
        // The saves the tests clear are kept apart from the desktop game's (~/.prefs).
        config.preferencesDirectory = ".prefs-test/";
        new HeadlessApplication(new ApplicationAdapter() {
        }, config);
        Gdx.gl = Gdx.gl20 = GlStandIn.create();
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return 1080;
            }

            @Override
            public int getHeight() {
                return 1920;
            }

            @Override
            public float getDeltaTime() {
                return 1 / 60f;
            }
        };
        UIUtils.debugEnabled = false;
    }

    /** Clears the game's saves, so the next game starts as a fresh install. */
    public static void clearSaves() {
        for (String name : SAVES) {
            Gdx.app.getPreferences(name).clear();
            Gdx.app.getPreferences(name).flush();
        }
    }

    /** A start spec that loads the given packages and the game's font, and starts in a plain Scene. */
    public static UiApplication.SceneSpec packageSpec(String... packages) {
        UiApplication.SceneSpec spec = new UiApplication.SceneSpec();
        spec.designWidth = 1080;
        spec.designHeight = 1920;
        spec.fallbackTitle = "ALSSchlangesans-Black";
        UiApplication.SceneData data = new UiApplication.SceneData();
        data.ready = true;
        for (String pkg : packages) {
            data.packages.add("res/" + pkg + ".fui");
        }
        data.fontConfigs.add(new UiApplication.FontConfig("res/ALSSchlangesans-Black.otf"));
        spec.scenes.put("Start", data);
        spec.preloadScene = "Start";
        spec.sceneFactory = Scene::new;
        return spec;
    }
}
