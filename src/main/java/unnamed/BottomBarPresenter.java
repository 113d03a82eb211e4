/*
 * Wires the main scene's bottom navigation bar, function buttons and buff panels to the game
 * model. The constructor stores the scene and model, then initViews looks up each view by name,
 * binds click handlers, registers model callbacks and runs every refresh once. Model events funnel
 * into small update methods that set red-dot and on/off states or visibility. Tab clicks go
 * through switchTab, which closes the four tab dialogs before opening the chosen one, records it
 * in currentTab and swaps the buy button for the close button while a tab is showing.
 */
package unnamed;

import com.renviro.ValueConfig;

// ================================================================
// 底部导航条 Presenter
// ================================================================
public class BottomBarPresenter {

    // ─── 底部导航 ────────────────────────────────────────────────
    private com.ui.GObject bottomGroup;
    private com.ui.GObject goldTipsNode;
    private com.ui.ToggleButton buyBtn;
    private com.ui.GObject upgradeNode;
    private com.ui.ToggleButton upgradeBtn;
    private com.ui.GObject cardNode;
    private com.ui.ToggleButton cardBtn;
    private com.ui.GObject timeMachineNode;
    private com.ui.ToggleButton timeMachineBtn;
    private com.ui.GObject shopNode;
    private com.ui.ToggleButton shopBtn;
    public com.ui.ToggleButton closeBtn;

    // ─── 功能按钮区 ───────────────────────────────────────────────
    private com.ui.ToggleButton settingBtn;
    private com.ui.ToggleButton dailyTaskBtn;
    private com.ui.ToggleButton checkInBtn;
    private com.ui.ToggleButton diamondBtn;

    // ─── Buff 显示面板 ────────────────────────────────────────────
    private BuffTimerPanel speedBuff;
    private BuffTimerPanel mergeBuff;
    private BuffTimerPanel attackBuff;
    private BuffTimerPanel goldBuff;

    private com.zennerel.idle.color.jelly.MainScene mainScene;
    private com.zennerel.idle.color.jelly.GameModel         gameModel;
    /**
     * Tab whose dialog was last opened through switchTab or the diamond button; null means none,
     * so the next tab click opens rather than closes.
     */
    private BottomTab currentTab = null;

    public BottomBarPresenter(com.zennerel.idle.color.jelly.MainScene mainScene,
                              com.zennerel.idle.color.jelly.GameModel         gameModel) {
        this.mainScene  = mainScene;
        this.gameModel   = gameModel;
        // Runs only after both references are stored, since every lookup goes through mainScene
        // and every refresh reads gameModel.
        initViews();
    }

    // ============================================================
    // 初始化 View 引用
    // ============================================================
    public void initViews() {
        // Tab buttons are looked up under their own nodes because updateTabStates switches the
        // node's state, while red dots are set on the button itself.
        bottomGroup = mainScene.findChild("m_bottomGroup");
        goldTipsNode = bottomGroup.findChild("m_goldTipsNode");
        buyBtn = (com.ui.ToggleButton) bottomGroup.findChild("buy_btn");
        upgradeNode = bottomGroup.findChild("upgradeNode");
        upgradeBtn = (com.ui.ToggleButton) upgradeNode.findChild("m_upgradeBtn");
        cardNode = bottomGroup.findChild("cardNode");
        cardBtn = (com.ui.ToggleButton) cardNode.findChild("m_cardBtn");
        timeMachineNode = bottomGroup.findChild("timeMachineNode");
        timeMachineBtn = (com.ui.ToggleButton) timeMachineNode.findChild("m_timeMachineBtn");
        shopNode = bottomGroup.findChild("shopNode");
        shopBtn = (com.ui.ToggleButton) shopNode.findChild("m_shopBtn");
        closeBtn = (com.ui.ToggleButton) bottomGroup.findChild("m_closeBtn");
        // Starts hidden; hidePanel and showPanel toggle it against the buy button.
        closeBtn.setVisible(false);

        settingBtn = (com.ui.ToggleButton) mainScene.findChild("m_settingBtn");
        dailyTaskBtn = (com.ui.ToggleButton) mainScene.findChild("m_dailyTaskBtn");
        checkInBtn = (com.ui.ToggleButton) mainScene.findChild("m_checkInBtn");
        diamondBtn = (com.ui.ToggleButton) mainScene.findChild("m_diamondBtn");
        speedBuff = (BuffTimerPanel) mainScene.findChild("speedBuff");
        mergeBuff = (BuffTimerPanel) mainScene.findChild("mergeBuff");
        attackBuff = (BuffTimerPanel) mainScene.findChild("attackBuff");
        goldBuff = (BuffTimerPanel) mainScene.findChild("goldBuff");
        // Each buff panel is told which reward it tracks.
        speedBuff.setBuffType(com.zennerel.idle.color.jelly.RewardPoint.SpeedBuff);
        mergeBuff.setBuffType(com.zennerel.idle.color.jelly.RewardPoint.MergeBuff);
        attackBuff.setBuffType(com.zennerel.idle.color.jelly.RewardPoint.AttackBuff);
        goldBuff.setBuffType(com.zennerel.idle.color.jelly.RewardPoint.GoldBuff);

        // Comes after all lookups because the handlers and refreshes dereference these fields; the
        // refresh calls bring every badge in line with the model before any event arrives.
        bindClickListeners();
        registerModelListeners();
        updateCubeLevelText();
        updateUpgradeRedDot();
        updateTimeMachineRedDot();
        updateCardRedDot();
        updateCheckInRedDot();
        updateCheckInVisible();
        updateBuffStates();
        checkBuffHint();
    }

    void updateCubeLevelText() {
        // Concatenating with an empty string turns the int cube level into the title text.
        buyBtn.findChild("cubeLvText").setTitle("" + gameModel.offlineModule.getCubeLevel());
    }

    // ============================================================
    // 注册 Model 事件
    // ============================================================
    private void registerModelListeners() {
        // Each registration passes this presenter as the key, the same key unregister later hands
        // to postEvent, plus the callback to run for that event.
        gameModel.postEvent(this, com.zennerel.idle.color.jelly.GameModel.GameEvent.OnMapLevelChanged, this::onMapLevelChanged);
        gameModel.postEvent(this, com.zennerel.idle.color.jelly.GameModel.GameEvent.OnCubeLevelChanged, this::onCubeLevelChanged);
        gameModel.postEvent(this, com.zennerel.idle.color.jelly.GameModel.GameEvent.OnGoldChanged, this::updateUpgradeRedDot);
        gameModel.postEvent(this, com.zennerel.idle.color.jelly.GameModel.GameEvent.OnHasNewCardChanged, this::updateCardRedDot);
        gameModel.postEvent(this, com.zennerel.idle.color.jelly.GameModel.GameEvent.OnAcrossSucess, this::onAcrossSuccess);
        gameModel.postEvent(this, com.zennerel.idle.color.jelly.GameModel.GameEvent.OnCheckInChanged, this::updateCheckInRedDot);
        // Both the check-in change and the choose-finish event refresh the same check-in dot.
        gameModel.postEvent(this, com.zennerel.idle.color.jelly.GameModel.GameEvent.OnChooseFinish, this::updateCheckInRedDot);
    }

    private void onMapLevelChanged() {
        updateCheckInVisible();
        updateUpgradeRedDot();
        updateTimeMachineRedDot();
        updateBuffStates();
    }

    private void onCubeLevelChanged() {
        updateUpgradeRedDot();
        updateCubeLevelText();
    }

    private void onAcrossSuccess() {
        updateCardRedDot();
        updateTimeMachineRedDot();
    }

    /**
     * Uses checkInModule's level as the map level; the pending popup is requested if the level has
     * passed at least one of the four buff thresholds.
     */
    private void checkBuffHint() {
        int mapLevel = gameModel.checkInModule.getLevel();
        ValueConfig.Common common = gameModel.configTables.valueConfig.common;
        if (mapLevel > common.gold_buff_level ||
                mapLevel > common.attack_buff_level ||
                mapLevel > common.merge_buff_level ||
                mapLevel > common.speed_buff_level) {
            mainScene.showPendingPopup();
        }
    }

    /**
     * A panel shows once the level is strictly above its threshold: with gold_buff_level 3, level
     * 3 hides goldBuff and level 4 shows it.
     */
    private void updateBuffStates() {
        int mapLevel = gameModel.checkInModule.getLevel();
        ValueConfig.Common common = gameModel.configTables.valueConfig.common;
        goldBuff.setVisible(mapLevel > common.gold_buff_level);
        attackBuff.setVisible(mapLevel > common.attack_buff_level);
        mergeBuff.setVisible(mapLevel > common.merge_buff_level);
        speedBuff.setVisible(mapLevel > common.speed_buff_level);
        dailyTaskBtn.setVisible(mapLevel > common.task_open_level);
        // Only the exact level right after the gold threshold requests the popup, so it fires on
        // the level change that first reveals goldBuff and not on later levels.
        if (mapLevel == common.gold_buff_level + 1) {
            mainScene.showPendingPopup();
        }
    }

    // ============================================================
    // 绑定点击事件
    // ============================================================
    private void bindClickListeners() {
        // onBuyClick is static and only writes a debug log; the other handlers need the instance
        // to reach the scene and model.
        buyBtn.addClickListener(BottomBarPresenter::onBuyClick);
        upgradeBtn.addClickListener(this::onUpgradeClick);
        cardBtn.addClickListener(this::onCardClick);
        timeMachineBtn.addClickListener(this::onTimeMachineClick);
        shopBtn.addClickListener(this::onShopClick);
        closeBtn.addClickListener(this::onCloseClick);
        settingBtn.addClickListener(this::onSettingClick);
        dailyTaskBtn.addClickListener(this::onDailyTaskClick);
        checkInBtn.addClickListener(this::onCheckInClick);
        diamondBtn.addClickListener(this::onDiamondClick);
    }

    private static void onBuyClick(com.ui.ToggleButton button) {
        com.ui.UIUtils.debugLog("m_buyBtn");
    }

    private void onUpgradeClick(com.ui.ToggleButton button) {
        // Same unlock test as isUpgradeUnlocked: guide step 2 finished or the guide step past
        // 2000; otherwise no tab opens and a message is shown instead.
        if (gameModel.guideController.isStepFinished(2) || gameModel.guideController.getStep() > 2000) {
            switchTab(BottomTab.UpgradeBtn);
        } else {
            mainScene.onMessage("Open after the level 5 of customs clearance");
        }
    }

    private void onCardClick(com.ui.ToggleButton button) {
        // Card and time machine tabs share the achievement unlock gate and the same locked
        // message.
        if (gameModel.achievementModule.isUnlocked()) {
            switchTab(BottomTab.CardBtn);
        } else {
            mainScene.onMessage("Open after the level 30 of customs clearance.");
        }
    }

    private void onTimeMachineClick(com.ui.ToggleButton button) {
        if (gameModel.achievementModule.isUnlocked()) {
            switchTab(BottomTab.TimeMachineBtn);
        } else {
            mainScene.onMessage("Open after the level 30 of customs clearance.");
        }
    }

    private void onShopClick(com.ui.ToggleButton button) {
        switchTab(BottomTab.ShopBtn);
    }

    private void onCloseClick(com.ui.ToggleButton button) {
        switchTab(BottomTab.Close);
    }

    private void onSettingClick(com.ui.ToggleButton button) {
        mainScene.showDialog(SettingsScreen.class);
    }

    private void onDailyTaskClick(com.ui.ToggleButton button) {
        mainScene.showDialog(DailyTaskDialog.class);
    }

    private void onCheckInClick(com.ui.ToggleButton button) {
        mainScene.showDialog(DailyCheckInPanel.class, 2);
    }

    private void onDiamondClick(com.ui.ToggleButton button) {
        // Opens the shop without closeAllPanels or updateTabStates, yet records ShopBtn, so a
        // following shop-tab click takes switchTab's toggle-off branch; the shop call passes 1
        // where the shop tab passes 2.
        hidePanel();
        mainScene.showDialog(ShopWindow.class);
        currentTab = BottomTab.ShopBtn;
        gameModel.context.sdkBridge.showShop(1);
    }

    // ============================================================
    // 底部标签切换
    // ============================================================
    public void switchTab(BottomTab tab) {
        // Clicking the active tab again toggles it off: dialogs close, every tab node goes off,
        // currentTab clears and the buy button returns.
        if (tab == currentTab) {
            closeAllPanels();
            updateTabStates(BottomTab.Close);
            currentTab = null;
            showPanel();
        } else {
            // Dialogs close before the new one opens, so switching from Upgrade to Card leaves
            // CardDialog open and only the card node on.
            closeAllPanels();
            updateTabStates(tab);
            currentTab = tab;
            hidePanel();
            switch (tab) {
                case UpgradeBtn:
                    mainScene.showDialog(UpgradeDialog.class);
                    break;
                case CardBtn:
                    mainScene.showDialog(CardDialog.class);
                    break;
                case TimeMachineBtn:
                    mainScene.showDialog(TimeMachineDialog.class);
                    break;
                case ShopBtn:
                    mainScene.showDialog(ShopWindow.class);
                    gameModel.context.sdkBridge.showShop(2);
                    break;
                // Close reaches here after hidePanel, so showPanel immediately restores the buy
                // button; currentTab stays Close rather than null, so another switchTab(Close)
                // takes the toggle-off branch.
                case Close:
                    showPanel();
                    break;
            }
        }
    }

    private void hidePanel() {
        // Close button replaces the buy button while a tab dialog is open.
        closeBtn.setVisible(true);
        closeBtn.setScale(0); // 确保从 0 开始
        closeBtn.addAction(Actions.sequence(
                Actions.scaleTo(0.2f, 1.2f),
                Actions.scaleTo(0.1f, 1.0f),
                Actions.scaleTo(0.1f, 1.05f),
                Actions.scaleTo(0.1f, 1.0f)
        ));
        buyBtn.setVisible(false);
        goldTipsNode.setVisible(false);
        // Raises the bottom group's sorting order while a dialog is open; showPanel puts it back
        // to 0.
        bottomGroup.setSortingOrder(900);
    }

    private void showPanel() {
        goldTipsNode.setVisible(true);
        closeBtn.setVisible(false);
        buyBtn.setVisible(true);
        buyBtn.setScale(0); // 确保从 0 开始
        buyBtn.addAction(Actions.sequence(
                Actions.scaleTo(0.2f, 1.2f),
                Actions.scaleTo(0.1f, 1.0f),
                Actions.scaleTo(0.1f, 1.05f),
                Actions.scaleTo(0.1f, 1.0f)
        ));
        bottomGroup.setSortingOrder(0);
    }

    /**
     * Closes all four tab dialogs regardless of which one is open.
     */
    private void closeAllPanels() {
        mainScene.closeDialog(UpgradeDialog.class);
        mainScene.closeDialog(CardDialog.class);
        mainScene.closeDialog(TimeMachineDialog.class);
        mainScene.closeDialog(ShopWindow.class);
    }

    private void updateTabStates(BottomTab tab) {
        // Resets all four nodes to off first so only the chosen tab ends on; Close matches no case
        // and leaves every node off.
        upgradeNode.stateController.setState("state", "off");
        cardNode.stateController.setState("state", "off");
        timeMachineNode.stateController.setState("state", "off");
        shopNode.stateController.setState("state", "off");

        switch (tab) {
            case UpgradeBtn:
                upgradeNode.stateController.setState("state", "on");
                break;
            case CardBtn:
                cardNode.stateController.setState("state", "on");
                break;
            case TimeMachineBtn:
                timeMachineNode.stateController.setState("state", "on");
                break;
            case ShopBtn:
                shopNode.stateController.setState("state", "on");
                break;
        }
    }

    // ============================================================
    // 升级红点
    // ============================================================
    private void updateUpgradeRedDot() {
        if (hasUpgradeAvailable()) {
            upgradeBtn.stateController.setState("redot", "yes");
        } else {
            upgradeBtn.stateController.setState("redot", "no");
        }
    }

    private boolean isUpgradeUnlocked() {
        return gameModel.guideController.isStepFinished(2) ||
                gameModel.guideController.getStep() > 2000;
    }

    private boolean hasUpgradeAvailable() {
        // Locked upgrades never show a dot, whatever the gold.
        if (!isUpgradeUnlocked()) return false;

        // Checks item indices 0 to 4; the dot shows as soon as one item is both unlocked and
        // affordable with its price from taskModule.
        for (int i = 0; i < 5; i++) {
            boolean canClaim = gameModel.offlineModule.isItemUnlocked(i);
            com.ui.BezierPoint cost = gameModel.taskModule.getPriceInfo(i);
            if (gameModel.hasEnoughGold(cost) && canClaim) return true;
        }
        return false;
    }

    // ============================================================
    // 时光机 / 卡牌红点
    // ============================================================
    private void updateTimeMachineRedDot() {
        // The model's string is used directly as the redot state value, unlike the upgrade dot,
        // which picks yes or no itself.
        String hasRedDot = gameModel.achievementModule.hasRedDot();
        timeMachineBtn.stateController.setState("redot", hasRedDot);
    }

    private void updateCardRedDot() {
        // Same direct use of the model's string as the redot state.
        String hasNew = gameModel.cardCollection.getNewCardFlag();
        cardBtn.stateController.setState("redot", hasNew);
    }

    private void updateCheckInRedDot() {
        String hasUnread = gameModel.checkInManager.getStatus();
        checkInBtn.stateController.setState("redot", hasUnread);
    }

    private void updateCheckInVisible() {
        // Visibility follows the check-in level unlock and is refreshed on every map level change.
        boolean avilable = gameModel.checkInManager.isLevelUnlocked();
        checkInBtn.setVisible(avilable);
    }

    public void unregister() {
        // Passes only this presenter, the key every call in registerModelListeners used.
        gameModel.postEvent(this);
    }

    // ============================================================
    // 底部标签枚举
    // ============================================================
    public enum BottomTab {
        UpgradeBtn, CardBtn, TimeMachineBtn, ShopBtn, Close
    }
}
