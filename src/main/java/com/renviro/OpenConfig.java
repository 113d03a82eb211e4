/*
 * Maps a map level to place settings through findPlaceConfig.
 */
package com.renviro;

public class OpenConfig {
    public PlaceConfig[] place;

    public static class PlaceConfig {
        public int mapLevel;
        public int fortOpen;
        public int parkOpen;
    }

    /**
     * Returns the last entry whose mapLevel is at or below the level. With entries at 1 and 5,
     * level 3 gets the first. A level below every entry falls back to the last entry.
     */
    public PlaceConfig findPlaceConfig(int mapLevel) {
        for (int i = place.length-1; i >= 0; i--) {
            PlaceConfig data = place[i];
            if (mapLevel >= data.mapLevel) {
                return data;
            }
        }
        return place[place.length-1];
    }
}
