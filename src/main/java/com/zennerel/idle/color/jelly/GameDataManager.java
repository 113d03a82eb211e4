/*
 * Keeps the saved player state as a list of named entries, each pairing a preferences key with a
 * data class. loadTables registers the ten entries and must run before anything else here. restore
 * then loads every entry from the PrefsStore, fills map-level and cube-upgrade data from the main
 * save when their own key yields no JSON, and drops the parsed JSON afterward. update is called
 * each frame and writes an entry back once it is flagged done and its timeout has elapsed, at most
 * one entry per call.
 */
package com.zennerel.idle.color.jelly;

import com.badlogic.gdx.utils.Array;
import com.ui.UIUtils;
import com.renviro.AdData;
import com.renviro.CheckInData;
import com.renviro.CubePlaceData;
import com.renviro.CubeUpgradeData;
import com.renviro.GameData;
import com.renviro.GuideData;
import com.renviro.IapData;
import com.renviro.MapLevelData;
import com.renviro.TaskData;
import com.renviro.TimeMachineData;

public class GameDataManager {

    private PrefsStore store = new PrefsStore();
    /**
     * Every storage key begins with this prefix.
     */
    private String keyPrefix = "IdleJelly";

    public LoadTask gameData;
    public LoadTask cubePlace;
    public LoadTask adData;
    public LoadTask guideData;
    public LoadTask iap;
    public LoadTask mapLevel;
    public LoadTask cubeUpgrade;
    public LoadTask task;
    public LoadTask timeMachine;
    public LoadTask checkIn;

    /**
     * Registration order sets both the load order and the order update scans in, so an earlier
     * entry is written first when several are due in the same frame.
     */
    private Array<LoadTask> entries = new Array<>(LoadTask.class);

    void loadTables(GameModel gameScreen) {
        PrefsStore storage = this.store;
        // The store uses the game's JsonMapper to turn saved JSON into the registered classes.
        storage.setReflector(gameScreen.context.configLoader);
        // An empty name gives the main save the bare key "IdleJelly"; the others get keys such as
        // "IdleJelly_CubePlace".
        gameData = addEntry("", GameData.class);
        cubePlace = addEntry("CubePlace", CubePlaceData.class);
        adData = addEntry("AdData", AdData.class);
        guideData = addEntry("GuideData", GuideData.class);
        iap = addEntry("IapData", IapData.class);
        task = addEntry("Task", TaskData.class);
        mapLevel = addEntry("MapLevel", MapLevelData.class);
        cubeUpgrade = addEntry("CubeUpgrade", CubeUpgradeData.class);
        timeMachine = addEntry("TimeMachineData", TimeMachineData.class);
        checkIn = addEntry("CheckInData", CheckInData.class);
        // Only the main save gets an explicit write delay here, 0.3 seconds after being flagged.
        gameData.timeout = 0.3F;
    }

    void restore() {
        for (int i = 0; i < entries.size; i++) {
            LoadTask entry = entries.get(i);
            PrefsStore.LoadResult result = store.load(entry.name, entry.type);
            entry.value = result.data;
            // The parsed root is kept only for the fallback below; a null root is taken to mean
            // the entry had no save of its own.
            entry.json = result.root;
        }

        // Map level and cube upgrade data without an own entry are read from the main save.
        if (gameData.json != null) {
            // The cast assumes the loaded value is a non-null MapLevelData, as registered in
            // loadTables.
            if (mapLevel.json == null) {
                ((MapLevelData) mapLevel.value).readFromJson(gameData.json);
            }
            if (cubeUpgrade.json == null) {
                ((CubeUpgradeData) cubeUpgrade.value).readFromJson(gameData.json);
            }
        }

        for (int i = 0; i < entries.size; i++) {
            LoadTask entry = entries.get(i);
            // Drops the parsed trees once the fallback is done; nothing else in this class reads
            // json.
            entry.json = null;
        }
    }

    /**
     * A null or empty name maps to the bare prefix. Entries are appended in call order, and two
     * entries with the same name would both write to the same key.
     */
    LoadTask addEntry(String name, Class type) {
        LoadTask entry;
        entry = new LoadTask();
        if (name != null && !name.isEmpty()) {
            entry.name = keyPrefix + "_" + name;
        } else {
            name = keyPrefix;
            entry.name = name;
        }
        entry.type = type;
        entries.add(entry);
        return entry;
    }

    // Writes at most one pending entry per call, once its delay has passed.
    public void update(float delta) {
        for (int i = 0; i < entries.size; i++) {
            LoadTask entry = entries.get(i);
            // done marks a pending save, and progress only grows while it is pending. With a 0.3
            // timeout and frames of 0.2, progress reaches 0.2 and then 0.4, so the write happens
            // on the second call.
            if (entry.done) {
                entry.progress += delta;
                if (entry.progress >= entry.timeout) {
                    // Cleared before the write, so the entry has to be flagged again before it is
                    // saved again.
                    entry.progress = 0.0F;
                    entry.done = false;
                    PrefsStore storage = this.store;
                    if (UIUtils.debugEnabled) {
                        long start = System.nanoTime();
                        storage.save(entry.name, entry.value);
                        long elapsedNanos = System.nanoTime() - start;
                        // Nanoseconds are divided by 1,000,000 to log the write time in
                        // milliseconds.
                        UIUtils.debugLog("save", entry.name, elapsedNanos / 1000000.0f);
                        // Returning ends the scan, so due entries further down wait for a later
                        // call and gain no progress in this one.
                        return;
                    }
                    storage.save(entry.name, entry.value);
                    return;
                }
            }
        }
    }

}
