package unnamed;

import com.renviro.BattleAttrConfig;
import com.renviro.CubeUpgradeData;
import com.renviro.GameData;
import com.renviro.UpgradeConfig;
import com.ui.BezierPoint;

/**
 * The numbers behind the board and the battle: the level and price of a new cube, which upgrade
 * items (0 the cube, 1-4 the tower colours) are open, tower damage and monster hit points.
 */
public class OfflineModule extends BaseGuide {
    private CubeUpgradeData upgrades;

    @Override
    void load() {
        upgrades = (CubeUpgradeData) sequencer.cubeUpgrade.getValue();
    }

    // A new cube costs one more gold for each cube bought and each cube level.
    public BezierPoint getBuyPrice() {
        CubeUpgradeData.CubeData cube = upgrades.cubeList[0];
        return configTables.upgradeConfig.getUpgradeCost(cube.level + cube.buyCount, 0);
    }

    public String getPrice() {
        return getBuyPrice().format();
    }

    public boolean hasEnough() {
        return gameModel.hasEnoughGold(getBuyPrice());
    }

    // Selling gives back the given share of the current cube price.
    public BezierPoint rollReward(float share) {
        return getBuyPrice().scale(share);
    }

    public int getCubeLevel() {
        return upgrades.cubeList[0].level;
    }

    public int getItemLevel(int item) {
        return upgrades.cubeList[item].level;
    }

    public boolean isItemUnlocked(int item) {
        UpgradeConfig.Item config = configTables.upgradeConfig.itemMap.get(item);
        return config.unlockLv <= gameModel.checkInModule.getLevel();
    }

    public int getBlockNum() {
        return gameModel.cardModule.getCards().size;
    }

    // A tower's damage: its upgrade level raised by the level bonus of its upgrade item.
    public BezierPoint getDamageOf(int item) {
        int level = upgrades.cubeList[item].level;
        return new BezierPoint(level).scale(1 + configTables.upgradeConfig.getAttrTotal(level, item));
    }

    public int getDamage(int item) {
        int level = upgrades.cubeList[item].level;
        return (int) (level * (1 + configTables.upgradeConfig.getAttrTotal(level, item)));
    }

    // Hit points of a normal monster: a cubic in the level with the BattleAttrConfig coefficients.
    public BezierPoint hpAt(int level) {
        BattleAttrConfig.MonsterHp hp = configTables.battleAttrConfig.monsterHp;
        double value = ((hp.a * level + hp.b) * level + hp.c) * level + hp.d;
        return new BezierPoint((long) Math.max(value, 1));
    }

    // Elite monster hit points.
    public BezierPoint attackAt(int level) {
        return hpAt(level).scaleBy(3);
    }

    // Boss hit points.
    public BezierPoint defenseAt(int level) {
        return hpAt(level).scaleBy(10);
    }

    public void addKillCount(int elite) {
        GameData data = gameModel.gameData;
        data.killCandyTotal++;
        data.todayKillCandy++;
        data.killBossTotal += elite;
        sequencer.gameData.markDone();
    }
}
