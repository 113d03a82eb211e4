/*
 * Builds a debug popup whose list holds buttons that each change game state directly: jumping or
 * stepping the level, adding or spending gold, adding card chips, checking in, killing candies,
 * refreshing day boundaries, raising speed scale, fast-forwarding buff intervals and requesting a
 * rewarded ad. Every button comes from the same asset template; createButton returns it for the
 * caller to list and wire, while addTestButton lists it and wraps a Runnable. Buttons appear in
 * the order they are added in onCreateContent.
 */
package unnamed;

import com.ui.PopupDialog;
import com.ui.ToggleButton;
import com.ui.UiList;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.JellyGame;
import com.zennerel.idle.color.jelly.RewardPoint;

public class TestDialog extends PopupDialog {
    private UiList testList;
    private final JellyGame game;
    private final GameModel model;

    public TestDialog() {
        loadUi("main/TestDialog");
        game = (JellyGame)app;
        model = game.gameLogic;
    }

    @Override
    protected void onCreateContent() {
        // testList must be assigned before any button is added, since addTestButton and the
        // addItem calls below all use it.
        testList = (UiList)findChild("m_testList");
        ToggleButton btn35 = createButton("35");
        testList.addItem(btn35);
        btn35.addClickListener(this::jumpToLevel35);
        ToggleButton btn75 = createButton("75");
        testList.addItem(btn75);
        btn75.addClickListener(this::jumpToLevel75);
        ToggleButton btn125 = createButton("125");
        testList.addItem(btn125);
        btn125.addClickListener(this::jumpToLevel125);
        ToggleButton btn235 = createButton("235");
        testList.addItem(btn235);
        btn235.addClickListener(this::jumpToLevel235);
        ToggleButton btn535 = createButton("535");
        testList.addItem(btn535);
        btn535.addClickListener(this::jumpToLevel535);
        ToggleButton btn1535 = createButton("1535");
        testList.addItem(btn1535);
        btn1535.addClickListener(this::jumpToLevel1535);
        ToggleButton btnPlusMoney = createButton("+$");
        testList.addItem(btnPlusMoney);
        btnPlusMoney.addClickListener(this::sendUnlockCode);
        ToggleButton btnMinusMoney = createButton("-$");
        testList.addItem(btnMinusMoney);
        btnMinusMoney.addClickListener(this::resetValueFromModel);
        ToggleButton btnPlusLv1 = createButton("+lv1");
        testList.addItem(btnPlusLv1);
        btnPlusLv1.addClickListener(this::refreshCounter);
        ToggleButton btnMinusLv1 = createButton("-lv1");
        testList.addItem(btnMinusLv1);
        btnMinusLv1.addClickListener(this::refreshPanel);
        ToggleButton btn4990 = createButton("4990");
        testList.addItem(btn4990);
        btn4990.addClickListener(this::jumpToLevel4990);
        ToggleButton btnPlusLv10 = createButton("+lv10");
        testList.addItem(btnPlusLv10);
        btnPlusLv10.addClickListener(this::add10);
        ToggleButton btnMinusLv10 = createButton("-lv10");
        testList.addItem(btnMinusLv10);
        btnMinusLv10.addClickListener(this::subtract10);
        ToggleButton btnPlusCard = createButton("+card");
        testList.addItem(btnPlusCard);
        btnPlusCard.addClickListener(this::addCardsBonus);
        ToggleButton btnCheckIn = createButton("checkIn");
        testList.addItem(btnCheckIn);
        btnCheckIn.addClickListener(this::checkInReward);
        ToggleButton btnClose = (ToggleButton)findChild("close");
        btnClose.addClickListener(this::closeDialog);
        // These use Runnable callbacks, so addTestButton adapts them to the click listener and
        // ignores the clicked button.
        addTestButton("KillCandy50", this::addCandy50);
        addTestButton("NewDay", this::newDayReset);
        addTestButton("AddAttack+2", this::addAttackBonus);
        addTestButton("ClearAdCD", this::clearAdCooldown);
        addTestButton("showVideo", this::afterShowAnimation);
    }

    /**
     * Level jumps set the check-in module level and then fire TestMapLevel with no arguments; the
     * step buttons below change the level without firing that event.
     */
    private void jumpToLevel35(ToggleButton button) {
        model.checkInModule.setLevel(35);
        model.fireEvent(GameModel.GameEvent.TestMapLevel , new Object[0]);
    }

    private void jumpToLevel75(ToggleButton button) {
        model.checkInModule.setLevel(75);
        model.fireEvent(GameModel.GameEvent.TestMapLevel , new Object[0]);
    }

    private void jumpToLevel125(ToggleButton button) {
        model.checkInModule.setLevel(125);
        model.fireEvent(GameModel.GameEvent.TestMapLevel , new Object[0]);
    }

    private void jumpToLevel235(ToggleButton button) {
        model.checkInModule.setLevel(235);
        model.fireEvent(GameModel.GameEvent.TestMapLevel , new Object[0]);
    }

    private void jumpToLevel535(ToggleButton button) {
        model.checkInModule.setLevel(535);
        model.fireEvent(GameModel.GameEvent.TestMapLevel , new Object[0]);
    }

    private void jumpToLevel1535(ToggleButton button) {
        model.checkInModule.setLevel(1535);
        model.fireEvent(GameModel.GameEvent.TestMapLevel , new Object[0]);
    }

    private void sendUnlockCode(ToggleButton button) {
        // Adds gold parsed from the string "100u" on every click.
        model.addGoldFromString("100u");
    }

    private void resetValueFromModel(ToggleButton button) {
        // Spends gold equal to the model's current gold text, so the deduction tracks whatever
        // balance is shown at click time.
        model.costGoldFromString(model.getGoldText());
    }

    private void refreshCounter(ToggleButton button) {
        model.checkInModule.increaseLevel();
    }

    private void refreshPanel(ToggleButton button) {
        model.checkInModule.decreaseLevel();
    }

    private void jumpToLevel4990(ToggleButton button) {
        model.checkInModule.setLevel(4990);
        model.fireEvent(GameModel.GameEvent.TestMapLevel, new Object[0]);
    }

    private void add10(ToggleButton button) {
        // Reads the current level and writes it back plus 10, so repeated clicks accumulate.
        model.checkInModule.setLevel(model.checkInModule.getLevel() + 10);
    }

    private void subtract10(ToggleButton button) {
        // No lower bound is applied here; at level 5 this passes -5 to setLevel.
        model.checkInModule.setLevel(model.checkInModule.getLevel() - 10);
    }

    private void addCardsBonus(ToggleButton button) {
        // Adds 20 card chips per click.
        model.achievementModule.addCardChips(20);
    }

    private void checkInReward(ToggleButton button) {
        model.checkInManager.checkInToday();
    }

    private void closeDialog(ToggleButton button) {
        hide();
    }


    private void addCandy50() {
        model.mapModule.killCandies(50);
    }

    private void newDayReset() {
        model.gameState.refreshBoundaries();
    }

    private void addAttackBonus() {
        // Adds 2 to speedScale on each click, so repeated clicks stack.
        model.speedScale += 2.0f;
    }

    private void clearAdCooldown() {
        model.buffModule.fastForwardIntervals();
    }

    private void afterShowAnimation() {
        // Requests a rewarded ad, passing the ordinal of RewardPoint.SpeedBuff as its argument.
        model.context.appHost.showRewardedAd(RewardPoint.SpeedBuff.ordinal());
    }

    @Override
    protected void onEnterComplete() {
    }

    void addTestButton(String name, Runnable callback) {
        // Each call builds a new button from the template, so no two list entries share an
        // instance.
        ToggleButton button = (ToggleButton)app.assets.createObject("main/按钮test");
        button.setTitle(name);

        testList.addItem(button);

        button.addClickListener(clicked -> callback.run());
    }

    ToggleButton createButton(String fallbackLabel) {
        ToggleButton button = (ToggleButton) app.assets.createObject("main/按钮test");
        button.setTitle(fallbackLabel);
        return button;
    }

}
