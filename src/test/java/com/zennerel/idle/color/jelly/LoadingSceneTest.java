package com.zennerel.idle.color.jelly;

import static org.junit.Assert.assertTrue;

import com.ui.Event;
import com.ui.GObject;
import com.ui.HeadlessBackend;
import com.ui.ToggleButton;

import org.junit.Test;

import unnamed.DesktopAppHost;

/** The loading scene of a fresh install as GameApp starts it, its consent toggle tapped as a player would. */
public class LoadingSceneTest {
    @Test
    public void consentTappedOffAndOnStillWaitsForTheBar() throws InterruptedException {
        HeadlessBackend.start();
        HeadlessBackend.clearSaves();
        GameApp app = new GameApp(new DesktopAppHost());
        app.create();
        JellyGame game = (JellyGame) GObject.app;
        long deadline = System.currentTimeMillis() + 30000;
        while (!(game.getCurrentScene() instanceof LoadingScene) && System.currentTimeMillis() < deadline) {
            app.render();
        }
        ToggleButton ok = game.getCurrentScene().findChild("m_btn");
        for (int tap = 0; tap < 2; tap++) {
            ok.onPress(new Event());
            ok.onRelease(new Event());
        }
        // The bar takes 3 s; until it is full the scene stays, though real time between frames
        // lets MainScene's assets load well before that.
        for (int frame = 0; frame < 170; frame++) {
            Thread.sleep(10);
            app.render();
        }
        assertTrue(game.getCurrentScene() instanceof LoadingScene);
        deadline = System.currentTimeMillis() + 30000;
        while (!(game.getCurrentScene() instanceof MainScene) && System.currentTimeMillis() < deadline) {
            app.render();
        }
        assertTrue(game.getCurrentScene() instanceof MainScene);
    }
}
