package unnamed;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.ui.GObject;
import com.ui.GlStandIn;
import com.ui.UIUtils;
import com.zennerel.idle.color.jelly.GameApp;
import com.zennerel.idle.color.jelly.JellyGame;

/**
 * The game as GameApp starts it, on the headless backend with the real packages, skeletons and
 * config tables, run until MainScene shows the game world.
 */
class GameWorldHarness {
    private static final String[] SAVES = {"IdleJelly", "IdleJelly_CubePlace", "IdleJelly_AdData",
            "IdleJelly_GuideData", "IdleJelly_IapData", "IdleJelly_Task", "IdleJelly_MapLevel",
            "IdleJelly_CubeUpgrade", "IdleJelly_TimeMachineData", "IdleJelly_CheckInData", "SoleData"};
    private static boolean started;

    static void startBackend() {
        if (started) return;
        started = true;
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1;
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

    static JellyGame startGame() {
        startBackend();
        for (String name : SAVES) {
            Gdx.app.getPreferences(name).clear();
            Gdx.app.getPreferences(name).flush();
        }
        GameApp app = new GameApp(new DesktopAppHost());
        app.create();
        // Assets load on a background thread, so the wait is bounded in real time.
        long deadline = System.currentTimeMillis() + 30000;
        while (world((JellyGame) GObject.game) == null && System.currentTimeMillis() < deadline) {
            app.render();
        }
        JellyGame game = (JellyGame) GObject.game;
        return game;
    }

    static MainGameScene world(JellyGame game) {
        return game == null || game.getCurrentScene() == null ? null : (MainGameScene) game.getCurrentScene().findChild("world");
    }
}
