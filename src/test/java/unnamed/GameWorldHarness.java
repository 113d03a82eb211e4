package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.ui.GObject;
import com.ui.HeadlessBackend;
import com.zennerel.idle.color.jelly.GameApp;
import com.zennerel.idle.color.jelly.JellyGame;

/**
 * The game as GameApp starts it, on the headless backend with the real packages, skeletons and
 * config tables, run until MainScene shows the game world.
 */
class GameWorldHarness {
    static JellyGame startGame() {
        HeadlessBackend.start();
        HeadlessBackend.clearSaves();
        GameApp app = new GameApp(new DesktopAppHost());
        app.create();
        // Assets load on a background thread, so the wait is bounded in real time.
        long deadline = System.currentTimeMillis() + 30000;
        while (world((JellyGame) GObject.app) == null && System.currentTimeMillis() < deadline) {
            app.render();
        }
        JellyGame game = (JellyGame) GObject.app;
        return game;
    }

    /** The screen pixel at the node's centre, where a touch reaches it. */
    static int[] screenPoint(JellyGame game, GObject node) {
        Vector2 point = game.viewport.project(node.localToGlobal(node.getWidth() / 2, node.getHeight() / 2));
        return new int[]{Math.round(point.x), Math.round(Gdx.graphics.getHeight() - point.y)};
    }

    static MainGameScene world(JellyGame game) {
        return game == null || game.getCurrentScene() == null ? null : (MainGameScene) game.getCurrentScene().findChild("world");
    }
}
