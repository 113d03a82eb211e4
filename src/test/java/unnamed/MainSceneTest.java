package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.ui.PopupDialog;
import com.ui.PopupDialog;
import com.ui.GObject;
import com.zennerel.idle.color.jelly.JellyGame;
import com.zennerel.idle.color.jelly.MainScene;
import com.zennerel.idle.color.jelly.RewardPoint;
import com.zennerel.idle.color.jelly.RewardPoint;
import org.junit.Before;
import org.junit.Test;

/**
 * The main scene of the game as GameApp starts it: its keys and the dialogs it opens, driven as a
 * player would.
 */
public class MainSceneTest {
    private JellyGame game;

    @Before
    public void startGame() {
        game = GameWorldHarness.startGame();
        // A showing guide takes every touch and leaves the back key alone; step 0 ends the first one.
        ((MainScene) game.getCurrentScene()).showGuide(0);
        frames(30);
    }

    private void frames(int count) {
        for (int i = 0; i < count; i++) {
            game.renderFrame();
        }
    }

    @Test
    public void theBackKeyOpensTheExitDialog() {
        game.keyUp(Input.Keys.ESCAPE);
        assertNotNull(game.getCurrentScene().dialogs.get(ExitDialog.class));
    }

    @Test
    public void aDialogShownAgainAfterItsHideTakesTouches() {
        game.getCurrentScene().showDialog(SettingsScreen.class);
        frames(40);
        PopupDialog settings = game.getCurrentScene().dialogs.get(SettingsScreen.class);
        settings.hide();
        settings.show();
        assertTrue(settings.touchable);
        assertTrue(settings.findChild("sound").touchable);
    }

    @Test
    public void aRunningSpeedBuffShowsItsSwitchOn() {
        game.gameLogic.applyBuff(RewardPoint.SpeedBuff, true);
        frames(5);
        GObject speedSwitch = game.getCurrentScene().findChild("speedBuff").findChild("m_switchNode");
        assertEquals("on", speedSwitch.stateController.getSelectedPage("switch"));
    }

    @Test
    public void aClosedSpeedBuffDialogLeavesTheRegistry() {
        game.getCurrentScene().showDialog(BuffSpeedDialog.class);
        frames(40);
        tap(game.getCurrentScene().dialogs.get(BuffSpeedDialog.class).findChild("m_closeBtn"));
        assertNull(DialogRegistry.dialogs.get("BuffDialog_speed"));
    }

    @Test
    public void aShopVideoPaysOnceThenWaitsForItsCooldown() {
        game.getCurrentScene().showDialog(ShopWindow.class);
        frames(40);
        GObject watch = game.getCurrentScene().dialogs.get(ShopWindow.class).findChild("item2", "m_videoBtn");
        int diamonds = game.gameLogic.getDiamond();

        tap(watch);
        assertEquals(diamonds + 10, game.gameLogic.getDiamond());
        // The cooldown hides the Watch button, so a second tap there reaches nothing.
        tap(watch);
        assertEquals(diamonds + 10, game.gameLogic.getDiamond());
    }

    /** A tap at the node's centre, then the host's reward and a few frames. */
    private void tap(GObject node) {
        int[] point = GameWorldHarness.screenPoint(game, node);
        game.touchDown(point[0], point[1], 0, 0);
        game.touchUp(point[0], point[1], 0, 0);
        ((HeadlessApplication) Gdx.app).executeRunnables();
        frames(20);
    }
}
