package unnamed;

import com.renviro.CubeUpgradeData;
import com.renviro.GameData;
import com.zennerel.idle.color.jelly.GameModel;

/**
 * Counters of the main save: app openings, cubes bought and candies killed.
 */
public class MapModule extends BaseGuide {
    private GameData data;

    @Override
    void load() {
        data = (GameData) sequencer.gameData.getValue();
    }

    @Override
    public void onStart() {
        data.openCount++;
        data.todayOpenCount++;
        sequencer.gameData.markDone();
    }

    @Override
    public void onNewDay() {
        data.todayOpenCount = 1;
        data.todayKillCandy = 0;
        sequencer.gameData.markDone();
    }

    public int getBuyBlock() {
        return data.buyCubeCount;
    }

    // A cube was placed on the board: pays its price and counts it.
    public void markSpawned(int count) {
        gameModel.costGold(gameModel.offlineModule.getBuyPrice());
        data.buyCubeCount += count;
        ((CubeUpgradeData) sequencer.cubeUpgrade.getValue()).cubeList[0].buyCount += count;
        sequencer.gameData.markDone();
        sequencer.cubeUpgrade.markDone();
        gameModel.fireEvent(GameModel.GameEvent.OnCubeLevelChanged);
    }

    public void killCandies(int count) {
        data.killCandyTotal += count;
        data.todayKillCandy += count;
        sequencer.gameData.markDone();
    }

    // The world number: 1 until the first time-machine travel.
    public int getLevel() {
        return gameModel.achievementModule.getLevel();
    }
}
