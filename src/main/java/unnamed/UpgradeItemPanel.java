/*
 * One row of the upgrade list, bound to the config item at its index. The constructor loads the
 * layout, finds child widgets and registers model events for cube level and gold, which refresh
 * the buy button. It also wires clicks and fills labels, button state and the info list. Clicking
 * the background expands or collapses the row. Clicking the enabled buy button refreshes
 * everything with an animated level bar. Bar animations queue in effectQueue and run one at a time
 * from update. dispose releases the model registrations made under this panel as owner.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.ui.BezierPoint;
import com.ui.Event;
import com.ui.GObject;
import com.ui.ProgressBar;
import com.ui.ToggleButton;
import com.ui.UiLabel;
import com.renviro.UpgradeConfig;
import com.zennerel.idle.color.jelly.ConfigTables;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.JellyGame;

//UI（Item）
public class UpgradeItemPanel extends GObject {

    //config相关
    private final UpgradeConfig upgradeConfig;
    private UpgradeConfig.Item upgradeItem;
    private final UpgradeConfig.LevelAttr[] levelAttrs;

    /**
     * The app cast to JellyGame; the config tables and the game model are both reached through it.
     */
    private JellyGame game;//UI依赖
    private final GameModel gameModel;//模型

    private ToggleButton bgPanel;

    //数据相关
    private int levelIndex;
    private final ToggleButton buyButton;
    private final UiLabel attackText;
    private final ProgressBar levelBar;
    private final UiLabel cubeLevelText;
    private UiLabel priceText;

    private boolean expanded;
    boolean affordable;
    boolean levelUpPending;
    boolean upgraded;

    /**
     * FIFO of level-bar animations; only the head runs, and it is removed once complete.
     */
    Array<Action> effectQueue = new Array<>(Action.class);

    public UpgradeItemPanel(int index) {
        loadUi("upgrade" + "/升级Item");

        levelIndex = index;
        game = (JellyGame) app;
        upgradeConfig = ((ConfigTables) game.loader).upgradeConfig;
        upgradeItem = upgradeConfig.itemMap.get(levelIndex);
        levelAttrs = upgradeConfig.lvAttr;
        gameModel = game.gameLogic;

        bgPanel = (ToggleButton) findChild("m_bg");

        // Row 0 opens on the "basic" page with an unhighlighted background; every other row starts
        // collapsed. expanded stays false for all rows.
        if (index == 0) {
            stateController.setPage("state", "basic");
            bgPanel.setHighlighted(false);
        } else {
            stateController.setPage("state", "close");
        }
        stateController.setPage("icon", levelIndex);

        buyButton = (ToggleButton) findChild("m_buyBtn");

        attackText = (UiLabel) findChild("m_attackText");

        levelBar = (ProgressBar) findChild("m_lvBar");
        levelBar.setProgress(0);

        cubeLevelText = (UiLabel) levelBar.findChild("m_cubeLvText");

        priceText = (UiLabel) buyButton.findChild("priceText");

        UiLabel descText = (UiLabel) findChild("m_descText");
        descText.setText(upgradeItem.descText);

        UiLabel nameText = (UiLabel) findChild("m_nameText");
        nameText.setText(upgradeItem.name);

        if (levelIndex == 0) {
            UiLabel basicInfo = (UiLabel) findChild("m_basicInfo");
            basicInfo.setText(upgradeItem.infoTitle);
        }

        // Listeners are bound before the first refresh, and the refresh calls need the child
        // widgets looked up above to be non-null.
        bindModelListeners();
        bindUiListeners();

        refreshLabels(false);
        refreshButtonState();
        refreshInfoNode();
    }

    private void bindModelListeners() {
        UpgradeItemPanel  self = this;

        // 方块等级变化时刷新购买按钮状态
        gameModel.postEvent(this, GameModel.GameEvent.OnCubeLevelChanged,
                self::refreshButtonState);

        // 金币变化时刷新购买按钮状态
        gameModel.postEvent(this, GameModel.GameEvent.OnGoldChanged,
                self::refreshButtonState);

    }

    private void bindUiListeners() {
        UpgradeItemPanel self = this;

        // 点击容差（防误触）
        bgPanel.addClickChecker(self::canPurchase);

        // 展开/收起
        bgPanel.addClickListener(self::onToggleClicked);

        // 购买按钮
        buyButton.addClickListener(self::onUpgradeClicked);


    }


    /**
     * Click checker for the background: it returns false only when the buy button is enabled and
     * the touch point hits it, so buying does not also toggle the row.
     */
    private boolean canPurchase(ToggleButton btn, Event kf) {
        return buyButton.isDisabled() || !buyButton.hitTest(kf.x, kf.y);
    }

    /**
     * Flips expanded after changing the page. Opening also sets upgraded, reports onLevelDetail
     * and redraws the info list.
     */
    private void onToggleClicked(ToggleButton bat) {
        if (expanded) {
            stateController.setPage("state", "close");

        } else {
            upgraded = true;
            gameModel.context.sdkBridge.onLevelDetail(levelIndex);
            stateController.setPage("state", "open");

            // 打开面板时刷新展开信息
            refreshInfoNode();
        }
        expanded = !expanded;
    }

    private void onUpgradeClicked(ToggleButton btn) {
        // The whole refresh, the onLevelUp report, levelUpPending and the sound all depend on
        // getUpgradeState being ok; otherwise the click does nothing.
        boolean canUpgradable = gameModel.taskModule.getUpgradeState(levelIndex).isOk();
        {
            if (canUpgradable) {
                // Passing true makes the level bar animate through effectQueue instead of jumping.
                refreshLabels(true);
                refreshInfoNode();
                refreshButtonState();

                gameModel.context.sdkBridge.onLevelUp(levelIndex);
                levelUpPending = true;
                app.soundManager.playSound("common/sound/sound_level_up_advanced");
            }
        }
    }

    private void refreshLabels(boolean showEffect) {
        cubeLevelText.setText("Level:" + gameModel.taskModule.getLevel(levelIndex));
        attackText.setText(gameModel.taskModule.getAttackInfo(levelIndex).format());
        priceText.setText(gameModel.taskModule.getPriceInfo(levelIndex).format());

        // During the spawn hint, row 1 shows "free" instead of the formatted price, matching the
        // forced enable in refreshButtonState.
        if (levelIndex == 1 && gameModel.guideController.shouldShowSpawnHint()) {
            priceText.setText("free");
        }

        // Row 0 has no level bar: it hides the bar and shows a fixed "1".
        if (levelIndex == 0) {
            UiLabel text = (UiLabel) findChild("m_buyCubeLv");
            text.setText("1");
            levelBar.setVisible(false);
        } else {
            refreshProgress(showEffect);
        }
    }

    private void refreshButtonState() {
        BezierPoint price = gameModel.taskModule.getPriceInfo(levelIndex);
        boolean canBuy = gameModel.hasEnoughGold(price);

        // Row 1 is enabled during the spawn hint even without gold; any row is enabled when
        // hasEnoughGold accepts its price.
        if ((levelIndex == 1 && gameModel.guideController.shouldShowSpawnHint()) || canBuy) {
            affordable = true;

            buyButton.setEnabled(true);
            buyButton.setHighlighted(true);

        } else {
            buyButton.setEnabled(false);
            buyButton.setHighlighted(false);
        }
    }

    private void refreshProgress(boolean showEffect) {
        int cubeLevel = gameModel.taskModule.getLevel(levelIndex);
        int bouns = upgradeConfig.getLevelBonus(cubeLevel);
        boolean levelBoundary = upgradeConfig.isLevelBoundary(cubeLevel);
        int nextLevelThreshold = upgradeConfig.getNextLevelThreshold(cubeLevel);
        int maxLevel = upgradeConfig.getMaxLevel();
        // Level within the current cycle minus the bonus. With maxLevel 10, cubeLevel 23, bonus 0
        // and threshold 5, not a boundary, this gives 3 and a progress of 3/5 = 0.6.
        int currentProgress = cubeLevel - maxLevel * (cubeLevel / maxLevel) - bouns;

        float targetProgress;
        // Equal threshold and bonus means a full bar. On a level boundary, one is taken from both
        // the progress and the span. A progress of 0 or less shows an empty bar.
        if (nextLevelThreshold == bouns) {
            targetProgress = 1;
        } else if (levelBoundary) {
            currentProgress = currentProgress - 1;
            targetProgress = (float) currentProgress / ((nextLevelThreshold - bouns) - 1);
        } else if (currentProgress > 0) {
            targetProgress = (float) currentProgress / (nextLevelThreshold - bouns);
        } else {
            targetProgress = 0;
        }

        // The animated path eases to the target over 0.15 s. The direct path shows a full bar as
        // empty, the same reset update applies after an animation.
        if (showEffect) {
            addEffect(Actions.progressTo(0.15f, targetProgress).setEasing(Easing.QuadOut));
        } else {
            levelBar.setProgress(targetProgress >= 1 ? 0f : targetProgress);
        }
    }


    public Action addEffect(Action effect) {
        effectQueue.add(effect);
        return effect;
    }

    @Override
    public void update(float dt) {
        // The head effect is bound to levelBar and started on its first frame and advanced from
        // the next frame. The bar resets to 0 after completion if it ended full.
        if (effectQueue.size > 0) {
            Action effect = effectQueue.first();
            if (effect.target == null) {
                effect.target = levelBar;
                effect.start();

            } else {
                effect.act(dt);
                if (effect.isComplete()) {
                    effect.stop();
                    effectQueue.removeIndex(0);
                    if (levelBar.getValue() >= 1) {
                        levelBar.setProgress(0);
                    }
                }
            }

        }
    }

    private void refreshInfoNode() {

        GObject infoNode = findChild("m_infoNode");

        //标题
        GObject title = infoNode.findChild("title");
        UiLabel text = (UiLabel) title.findChild("text");
        text.setText(upgradeItem.infoTitle);
        title.stateController.setPage("icon", levelIndex);

        //显示信息列表
        int cubeLevel = gameModel.taskModule.getLevel(levelIndex);
        int maxLevel = gameModel.configTables.upgradeConfig.getMaxLevel();
        // Splits the level into full cycles and a level within the cycle. With maxLevel 10 and
        // cubeLevel 20 this gives 2 and 0, which the fix-up below turns into 1 and 10.
        int times = cubeLevel / maxLevel;
        int currentLevel = cubeLevel - maxLevel * times;;

        // A remainder of 0 is counted as the top of the previous cycle, so the row keeps its
        // finished thresholds lit instead of all going dark.
        if (currentLevel == 0) {
            times = times - 1;
            currentLevel = maxLevel;
        }

        // Fills exactly 12 rows, m_item0 to m_item11, using levelAttrs[0..11]. Each shows the
        // absolute level maxLevel*times + attr level, e.g. 10 + 3 = 13.
        for (int i = 0; i < 12; i++) {
            GObject item = infoNode.findChild("m_item" + i);
            UiLabel itemText = (UiLabel) item.findChild("text");
            itemText.setText("DMG  of " + upgradeItem.name+ "+" + upgradeConfig.getLevelAttrValue(i, levelIndex) + "%" +
                    "   at level" + (maxLevel * times + levelAttrs[i].level));

            // State 1 marks a threshold already reached within the current cycle and state 0 one
            // still ahead.
            if (currentLevel >= levelAttrs[i].level) {
                item.stateController.setPage("state", 1);
            } else {
                item.stateController.setPage("state", 0);
            }
        }
    }

    @Override
    protected void dispose() {
        // Called with only this panel as owner, the same owner the listeners were registered under
        // in bindModelListeners, before the base dispose runs.
        gameModel.postEvent(this);
        super.dispose();
    }
}
