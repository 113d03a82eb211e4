/*
 * Boots the game once for the whole class on the headless backend with cleared saves, loads the
 * named UI packages and config tables, and then drives dialogs by calling their buttons' handlers.
 * The game and its model are static and shared, so what one test changes (sound flags, check-in
 * level, diamonds) is still there in the next. Each test opens a dialog through open, presses
 * buttons through press, then checks the model and that the dialog has left the scene's dialog
 * map.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renviro.TimeMachineData;
import com.ui.Event;
import com.ui.GObject;
import com.ui.HeadlessBackend;
import com.ui.Scene;
import com.ui.ToggleButton;
import com.ui.UiApplication;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.JellyGame;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Dialogs of the main scene built from the real UI packages and config tables on the headless
 * backend, driven through their buttons as a player would.
 */
public class ScreensTest {
    private static JellyGame game;
    private static GameModel model;

    @BeforeClass
    public static void startGame() {
        HeadlessBackend.start();
        // Each run starts from fresh saves, not from saves left by an earlier run, so the first
        // test can expect sound to start on.
        HeadlessBackend.clearSaves();
        game = new JellyGame(new DesktopAppHost());
        UiApplication.SceneSpec spec = HeadlessBackend.packageSpec("font", "main", "common", "dailyCheckIn", "card", "timeMachine");
        // Maps the package node names ShopCardItem and CardItemInfoNode to this tree's view
        // classes, so the card dialogs build those types.
        spec.nodeFactories.put("ShopCardItem", CardShopItemView::new);
        spec.nodeFactories.put("CardItemInfoNode", CardGroup::new);
        game.applyConfig(spec);
        frames(3);
        model = game.gameLogic;
    }

    private static void frames(int count) {
        for (int i = 0; i < count; i++) {
            game.renderFrame();
        }
    }

    // Game seconds; the first one syncs the clock.
    private static void run(int seconds) {
        for (int i = 0; i < seconds; i++) {
            model.update(1f);
        }
    }

    /** Opens a dialog and waits until its show animation has ended and its buttons listen. */
    private static GObject open(Class type, Object... args) {
        Scene scene = game.getCurrentScene();
        scene.showDialog(type, args);
        frames(40);
        return scene.dialogs.get(type);
    }

    /**
     * The button's press and release handlers are called directly instead of a touch, so hit
     * testing and screen position play no part. The 20 frames let the handler's effects and a
     * closing dialog finish before the asserts.
     */
    private static void press(GObject button) {
        ((ToggleButton) button).onPress(new Event());
        ((ToggleButton) button).onRelease(new Event());
        frames(20);
    }

    @Test
    public void settingsSwitchesTurnSoundAndMusicOffAndOn() {
        GObject settings = open(SettingsScreen.class);
        assertTrue(game.soundManager.isSoundOn());
        press(settings.findChild("sound"));
        assertFalse(game.soundManager.isSoundOn());
        press(settings.findChild("music"));
        assertFalse(game.soundManager.isMusicOn());
        press(settings.findChild("sound"));
        press(settings.findChild("music"));
        assertTrue(game.soundManager.isSoundOn());
        assertTrue(game.soundManager.isMusicOn());
        press(settings.findChild("close"));
        assertNull(game.getCurrentScene().dialogs.get(SettingsScreen.class));
    }

    @Test
    public void choosingTomorrowsRewardKeepsItForTheNextDay() {
        model.checkInModule.setLevel(10);
        run(3);
        assertTrue(model.checkInManager.checkInToday().result.isOk());
        int tomorrow = model.checkInManager.getNextDay();
        assertTrue(model.checkInManager.buildDayView(tomorrow).claimable);

        GObject panel = open(CheckInRewardPanel.class);
        // item3 is the choice that takes tomorrow's reward now: afterwards that day is no longer
        // claimable, its label reads Tomorrow, and the panel has closed.
        press(panel.findChild("item3"));

        assertFalse(model.checkInManager.buildDayView(tomorrow).claimable);
        assertEquals("Tomorrow", model.checkInManager.buildDayView(tomorrow).labelText);
        assertNull(game.getCurrentScene().dialogs.get(CheckInRewardPanel.class));
    }

    @Test
    public void confirmingACardShopSlotSpendsDiamondsForItsCard() {
        model.checkInModule.setLevel(35);
        run(3);
        model.addDiamond(1000);
        TimeMachineData data = (TimeMachineData) model.sequencer.timeMachine.getValue();
        // Sale slot "2" is the slot ConfirmDialog is opened for below. Its card, price, balance
        // and owned count are read first, so the checks can compare before and after.
        int cardId = data.cardShopSaleMap.get("2").cardId;
        int price = model.cardShopManager.getDiamondPrice(cardId);
        int diamonds = model.getDiamond();
        int owned = data.getCardCount(cardId);

        GObject dialog = open(ConfirmDialog.class, 2);
        press(dialog.findChild("m_okBtn"));

        assertEquals(diamonds - price, model.getDiamond());
        assertEquals(owned + 1, data.getCardCount(cardId));
        assertTrue(model.cardShopManager.isSoldOut(2));
        assertNull(game.getCurrentScene().dialogs.get(ConfirmDialog.class));
    }
}
