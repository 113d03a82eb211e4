/*
 * Covers how UiApplication starts a scene and routes input to it. startApp builds a fresh
 * application whose SceneSpec sceneFactory hands back the test's own CountingScene, then renders
 * three frames. After that each test checks scene entry, size and drawing, how touches are
 * dispatched to buttons and to overlays above them, and how key listeners are called. Touches are
 * fed straight in through touchDown and touchUp in scene coordinates.
 */
package com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import org.junit.BeforeClass;
import org.junit.Test;

public class UiApplicationTest {
    /**
     * Counts onEnter and draw calls. Its draw does only the counting.
     */
    static class CountingScene extends Scene {
        int entered;
        int drawn;

        @Override
        protected void onEnter() {
            entered++;
        }

        @Override
        public void draw(RenderContext context) {
            drawn++;
        }
    }

    @BeforeClass
    public static void startBackend() {
        HeadlessBackend.start();
    }

    /**
     * Each test gets its own application around the scene it passes in. The backend is started
     * once for the class in startBackend.
     */
    private static UiApplication startApp(CountingScene scene) {
        UiApplication app = new UiApplication();
        UiApplication.SceneSpec spec = HeadlessBackend.packageSpec();
        // The factory always returns the same given scene, so the test can read that scene's
        // counters.
        spec.sceneFactory = () -> scene;
        app.applyConfig(spec);
        for (int i = 0; i < 3; i++) {
            app.renderFrame();
        }
        return app;
    }

    @Test
    public void startSceneIsEnteredSizedAndDrawn() {
        CountingScene scene = new CountingScene();
        UiApplication app = startApp(scene);

        assertSame(scene, app.getCurrentScene());
        assertEquals(1, scene.entered);
        // The start scene is sized to 1080 by 1920.
        assertEquals(1080, scene.getWidth(), 0);
        assertEquals(1920, scene.getHeight(), 0);
        // Frames already drawn during startup are recorded first, so the single renderFrame below
        // must add exactly one more draw.
        int drawn = scene.drawn;
        assertTrue(drawn > 0);
        app.renderFrame();
        assertEquals(drawn + 1, scene.drawn);
    }

    @Test
    public void touchOnNamedChildReachesItsClickListener() {
        CountingScene scene = new CountingScene();
        UiApplication app = startApp(scene);
        ToggleButton button = new ToggleButton();
        button.setName("btn");
        button.setSize(100, 50);
        button.setPosition(200, 300);
        button.setCallback(button, true);
        scene.addChild(button);
        int[] clicks = {0};
        // The button is found again under the scene by the name set on it, and the listener is
        // attached to the object that was found.
        ToggleButton found = app.findChild("scene", "btn");
        found.addClickListener(sender -> clicks[0]++);

        // The button covers x 200 to 300 and y 300 to 350. Both (250, 320) and the release at
        // (250, 321) fall inside it, so this counts as one click.
        assertTrue(app.touchDown(250, 320, 0, 0));
        assertTrue(app.touchUp(250, 321, 0, 0));
        assertEquals(1, clicks[0]);

        // A press beside the button reaches nothing; a press released off the button is no click.
        assertFalse(app.touchDown(50, 320, 0, 0));
        app.touchDown(250, 320, 0, 0);
        // The release at y 600 lands below the button's 350 edge, so the press ends without a
        // click.
        app.touchUp(250, 600, 0, 0);
        assertEquals(1, clicks[0]);
    }

    @Test
    public void touchDeclinedByAnOverlayReachesTheButtonBelow() {
        CountingScene scene = new CountingScene();
        UiApplication app = startApp(scene);
        // The button stays at its default position with size 100 by 50, so (10, 10) falls on it.
        ToggleButton button = scene.addChild(new ToggleButton());
        button.setSize(100, 50);
        button.setCallback(button, true);
        int[] clicks = {0};
        button.addClickListener(sender -> clicks[0]++);
        int[] overlayTouches = {0};
        GObject overlay = scene.addChild(new GObject());
        overlay.setSize(1080, 1920);
        // Sorting order 1001 puts the full-scene overlay above the button for touch dispatch.
        overlay.setSortingOrder(1001);
        overlay.setTouchCallback(new Callback() {
            @Override
            public boolean onTouch(Event event) {
                overlayTouches[0]++;
                // The overlay accepts a touch only if x is beyond 100. At x 10 it declines and the
                // press goes on to the button below, while at x 500 it takes the press.
                return event.x > 100;
            }
        });

        app.touchDown(10, 10, 0, 0);
        app.touchUp(10, 10, 0, 0);
        assertEquals(1, clicks[0]);
        assertTrue(app.touchDown(500, 10, 0, 0));
        app.touchUp(500, 10, 0, 0);
        assertEquals(1, clicks[0]);
        // The count of two shows the overlay's callback ran twice in all over the two
        // press-and-release pairs.
        assertEquals(2, overlayTouches[0]);
    }

    @Test
    public void keysReachTheKeyListeners() {
        UiApplication app = startApp(new CountingScene());
        int[] down = {-1};
        int[] up = {-1};
        // Each listener records the keycode and returns true, and that true comes back as the
        // result of keyDown and keyUp.
        app.addKeyDownListener(keycode -> {
            down[0] = keycode;
            return true;
        });
        app.addKeyUpListener(keycode -> {
            up[0] = keycode;
            return true;
        });

        assertTrue(app.keyDown(Input.Keys.A));
        assertTrue(app.keyUp(Input.Keys.B));
        assertEquals(Input.Keys.A, down[0]);
        assertEquals(Input.Keys.B, up[0]);
    }
}
