package unnamed;

import com.renviro.MapLevelData;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.LoadTask;

/**
 * Map level progress: the current and highest level reached, time spent on the level, missions
 * failed and merges done. A won mission moves one level up, a failed one one level down.
 */
public class CheckInModule extends BaseGuide {
    private LoadTask store;
    private MapLevelData data;

    @Override
    void load() {
        store = sequencer.mapLevel;
        data = (MapLevelData) store.getValue();
    }

    @Override
    public void onTick() {
        data.mapLevelTime++;
        store.markDone();
    }

    public int getLevel() {
        return data.mapLevel;
    }

    // The highest level reached.
    public int getMaxLevel() {
        return data.maxMapLevel;
    }

    // Scene art follows the world (raised by each time-machine travel), not the map level.
    public int getSceneId() {
        return gameModel.achievementModule.getLevel();
    }

    public int getLevelUpTime() {
        return data.mapLevelTime;
    }

    public int getLevelUpFailCount() {
        return data.failCount;
    }

    public int getMergeAllCount() {
        return data.mergeTotal;
    }

    public void recordMerge(int count) {
        data.mergeTotal += count;
        store.markDone();
    }

    // Mission won: the next level.
    public void onMissionWon() {
        changeLevel(data.mapLevel + 1);
        gameModel.dispatchMessage(ModuleMessage.NextMapLevel);
    }

    // Read right after onMissionWon; nothing holds the mission on the level it just won.
    public boolean isCheckedInToday() {
        return false;
    }

    // Mission failed: back one level, never below 1.
    public void onMissionFailed() {
        data.failCount++;
        changeLevel(Math.max(data.mapLevel - 1, 1));
        gameModel.dispatchMessage(ModuleMessage.BackMapLevel);
    }

    public void setLevel(int level) {
        changeLevel(Math.max(level, 1));
    }

    public void increaseLevel() {
        setLevel(data.mapLevel + 1);
    }

    public void decreaseLevel() {
        setLevel(data.mapLevel - 1);
    }

    public void cheatReset() {
        setLevel(1);
    }

    private void changeLevel(int level) {
        data.mapLevel = level;
        data.mapLevelTime = 0;
        store.finish(true);
        if (level > data.maxMapLevel) {
            data.maxMapLevel = level;
            gameModel.dispatchMessage(ModuleMessage.MaxMapLevelChange);
        }
        gameModel.fireEvent(GameModel.GameEvent.OnMapLevelChanged);
    }
}
