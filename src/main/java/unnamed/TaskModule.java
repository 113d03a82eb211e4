package unnamed;

import com.renviro.CubeUpgradeData;
import com.ui.BezierPoint;
import com.zennerel.idle.color.jelly.ActionResult;
import com.zennerel.idle.color.jelly.GameModel;

/**
 * Buys upgrade levels for the five upgrade items (0 the new-cube level, 1-4 the tower colours).
 */
public class TaskModule extends BaseGuide {
    private CubeUpgradeData upgrades;

    @Override
    void load() {
        upgrades = (CubeUpgradeData) sequencer.cubeUpgrade.getValue();
    }

    public int getLevel(int item) {
        return upgrades.cubeList[item].level;
    }

    // The price of the next level.
    public BezierPoint getPriceInfo(int item) {
        return configTables.upgradeConfig.getUpgradeCost(upgrades.cubeList[item].level + 1, item);
    }

    public BezierPoint getAttackInfo(int item) {
        return gameModel.offlineModule.getDamageOf(item);
    }

    // Buys the next level: free for item 1 while the early guide offers it, else paid in gold.
    public ActionResult getUpgradeState(int item) {
        boolean free = item == 1 && gameModel.guideController.shouldShowSpawnHint();
        if (!free) {
            BezierPoint price = getPriceInfo(item);
            if (!gameModel.hasEnoughGold(price)) {
                return ActionResult.LackGold;
            }
            gameModel.costGold(price);
        }
        upgrades.cubeList[item].level++;
        sequencer.cubeUpgrade.finish(true);
        gameModel.fireEvent(GameModel.GameEvent.OnCubeLevelChanged);
        return ActionResult.Ok;
    }
}
