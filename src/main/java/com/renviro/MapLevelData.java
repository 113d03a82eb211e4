/*
 * Stores current and highest map level plus time, merge and fail counters; readFromJson fills only
 * the two level fields.
 */
package com.renviro;

import com.badlogic.gdx.utils.JsonValue;

public class MapLevelData {
    public int mapLevel = 1;
    public int maxMapLevel = 1;
    public int mapLevelTime = 0;
    public int mergeTotal = 0;
    public int failCount = 0;

    /**
     * A missing key keeps the field's current value, so the defaults of 1 survive.
     */
    public void readFromJson(JsonValue data) {
        mapLevel = data.getInt("mapLevel", mapLevel);
        maxMapLevel = data.getInt("maxMapLevel", maxMapLevel);
    }
}
