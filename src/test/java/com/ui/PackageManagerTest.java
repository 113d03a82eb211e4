/*
 * Exercises UI packages through one headless UiApplication that startApp builds once for the whole
 * class and configures with the "loading" and "main" packages. Every test shares that app and its
 * current scene: views are created from package paths, added to the scene, driven by calling
 * widget methods or rendering frames, and then removed again. frames advances the app by whole
 * rendered frames, which is how transitions and dialog animations move forward. Beyond widgets,
 * the tests check that every component in the shipped packages builds, how assets resolve by URL
 * and by path, and the order of a popup dialog's lifecycle callbacks.
 */
package com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;

import org.junit.BeforeClass;
import org.junit.Test;

public class PackageManagerTest {
    /**
     * Shared by every test and never rebuilt, so anything a test adds to the current scene has to
     * come out again or later tests will see it.
     */
    private static UiApplication app;

    /**
     * Counts each lifecycle callback so dialogOpensAndCloses can check that showing, hiding and
     * closing each fire exactly once.
     */
    static class TestDialog extends PopupDialog {
        int created;
        int hidden;
        int closed;

        @Override
        protected void onCreateContent() {
            created++;
        }

        @Override
        protected void onEnterComplete() {
        }

        @Override
        public void onHide() {
            hidden++;
        }

        @Override
        public void onClose() {
            closed++;
        }
    }

    @BeforeClass
    public static void startApp() {
        // The headless backend is started before UiApplication is constructed, and three frames
        // are rendered after applyConfig, before any test runs.
        HeadlessBackend.start();
        app = new UiApplication();
        app.applyConfig(HeadlessBackend.packageSpec("loading", "main"));
        frames(3);
    }

    /**
     * Renders count frames one after another on the shared app; with a count of zero or less
     * nothing is rendered.
     */
    private static void frames(int count) {
        for (int i = 0; i < count; i++) {
            app.renderFrame();
        }
    }

    @Test
    public void componentIsBuiltWithWorkingNamedChildren() {
        GObject view = app.assets.createObject("loading/加载界面");
        app.getCurrentScene().addChild(view);
        // The built component keeps its package width of 1080, the same width the scene is sized
        // to in UiApplicationTest.
        assertEquals(1080, view.getWidth(), 0);

        // A button follows presses on its "button" controller and reports the click.
        ToggleButton button = view.findChild("m_btn");
        // A one-element array, so the click lambda can change the count it holds.
        int[] clicks = {0};
        button.addClickListener(sender -> clicks[0]++);
        assertEquals("up", button.stateController.getSelectedPage("button"));
        // onPress returns true to claim the press, and only the release that follows turns it into
        // the single click counted below.
        assertTrue(button.onPress(new Event()));
        assertEquals("down", button.stateController.getSelectedPage("button"));
        button.onRelease(new Event());
        assertEquals("up", button.stateController.getSelectedPage("button"));
        assertEquals(1, clicks[0]);

        // A page set by name shows the children geared to it.
        String shownBefore = visibleChildren(button);
        // visibleChildren, taken just before this line, encodes visibility as one character per
        // child, for example "101". A different string afterwards shows that changing the "state"
        // page changed which children are visible.
        button.stateController.setSelectedPage("state", "no");
        assertEquals("no", button.stateController.getSelectedPage("state"));
        assertNotEquals(shownBefore, visibleChildren(button));

        // A label keeps its text and finds its font through FreeType.
        UiLabel label = view.findChild("percentText");
        label.setText("50%");
        assertEquals("50%", label.getText());
        assertNotNull(app.assets.getFont(app.getLocalizedTitle()));

        // A progress bar fills its bar to the value.
        ProgressBar bar = view.findChild("m_bar");
        GObject fill = bar.findChild("bar");
        bar.setProgress(0.25f);
        // A progress of 0.25 must leave the child named "bar" exactly 200 wide.
        assertEquals(200, fill.getWidth(), 0.01f);

        // An image takes its colour from the package.
        ChildData bgData = app.assets.findItem("loading/加载界面").componentData.children[0];
        // The expected colour is read from the component's first child in the package data, not
        // typed in by hand.
        Color color = ((ImageParams) bgData.state).color;
        // The channels are passed in reverse order (a, b, g, r), so the expected int has alpha in
        // its top byte and red in its lowest. packedColor must use that layout.
        assertEquals(Color.rgba8888(color.a, color.b, color.g, color.r), view.findChild("m_bg").packedColor);
        // Two frames render the view with its changes before it leaves the shared scene.
        frames(2);
        app.getCurrentScene().removeChild(view);
    }

    /**
     * Builds one character per direct child: '1' if the child is visible, '0' if not. A node with
     * no children gives an empty string.
     */
    private static String visibleChildren(GObject node) {
        StringBuilder shown = new StringBuilder();
        for (GObject child : node.children) {
            shown.append(child.isVisible() ? '1' : '0');
        }
        return shown.toString();
    }

    @Test
    public void everyShippedComponentBuilds() {
        // Package names under res/ whose files are loaded one by one in the loop below.
        String[] names = {"font", "main", "effect", "battle", "ad", "common", "dailyCheckIn", "dailyTask", "card",
                "timeMachine", "upgrade", "mission_state", "loading", "shop"};
        for (String name : names) {
            UIPackage pkg = app.assets.load("res/" + name + ".fui");
            for (PackageItem item : pkg.items) {
                // Only COMPONENT items are built. The item's path is the assertion message, so a
                // failure names the component that could not be created.
                if (item.kind == PackageItem.COMPONENT) {
                    assertNotNull(item.getPath(), app.assets.createObject(item.getPath()));
                }
            }
        }
    }

    @Test
    public void listStacksItsItems() {
        GObject dialog = app.assets.createObject("main/TestDialog");
        UiList list = dialog.findChild("m_testList");
        // Items the list already holds from the package are counted first, so the count checks
        // below are relative to that number.
        int preset = list.getItemCount();
        GObject first = new GObject();
        first.setSize(100, 40);
        GObject second = new GObject();
        second.setSize(100, 60);
        list.addItem(first);
        list.addItem(second);
        assertEquals(preset + 2, list.getItemCount());
        // Items stack with no gap: the second starts exactly 40 below the first, which is the
        // first item's height.
        assertEquals(first.getY() + 40, second.getY(), 0.01f);
    }

    @Test
    public void transitionPlaysOnceToItsEnd() {
        // A component reached by its full path through nested groups inside the main package.
        GObject tips = app.assets.createObject("main/_/_/主界面/m_bottomGroup/m_goldTipsNode");
        app.getCurrentScene().addChild(tips);
        tips.transitions.play("t0", 0, 1);
        assertTrue(tips.transitions.isPlaying("t0"));
        // Thirty frames are enough for "t0" to run to its end and stop by itself, without being
        // stopped.
        frames(30);
        assertFalse(tips.transitions.isPlaying("t0"));
        app.getCurrentScene().removeChild(tips);
    }

    @Test
    public void soundsAndUnknownItemsResolve() {
        assertNotNull(app.assets.get("ui://ann2xcb5su8m69m").sound);
        assertNotNull(app.assets.get("res/main.fui"));
        assertNull(app.assets.get("res/shop.fui"));
        try {
            app.assets.createObject("main/no such component");
            // Reached only if createObject did not throw, so a missing component must end in
            // FuiException.
            assertTrue(false);
        } catch (FuiException expected) {
            // The exception message has to name the component that was asked for.
            assertTrue(expected.getMessage().contains("no such component"));
        }
    }

    @Test
    public void dialogOpensAndCloses() {
        // The dialog is added to the scene by hand before show is called.
        TestDialog dialog = new TestDialog();
        app.getCurrentScene().addChild(dialog);
        dialog.show();
        assertTrue(dialog.isVisible());
        // onCreateContent has run exactly once by the time show returns.
        assertEquals(1, dialog.created);
        frames(30);
        // Thirty frames pass first, then hide calls onHide at once, while closing comes later.
        dialog.hide();
        assertEquals(1, dialog.hidden);
        frames(30);
        // After another thirty frames the dialog has left its parent and onClose has run once.
        assertNull(dialog.parent);
        assertEquals(1, dialog.closed);
    }
}
