/*
 * Holds 28 cube slots, 4 times 7, each filled at construction with an entry whose i equals its own
 * array index.
 */
package com.renviro;

public class CubePlaceData {
    public CubeEntry[] cubeList = new CubeEntry[4 * 7];

    public static class CubeEntry {
        public int i;
        public int type;
        public int id;
    }

    public CubePlaceData() {
        for (int i = 0; i < cubeList.length; i++) {
            cubeList[i] = new CubeEntry();
            cubeList[i].i = i;
        }
    }
}
