/*
 * Holds where one sprite sits in an atlas page: its region name, frame rectangle and rotation
 * flag, plus a debug text form.
 */
package com.ui;

class AtlasSpriteInfo {
    PackageItem page;
    String regionName;
    int frameX;
    int frameY;
    int frameWidth;
    int frameHeight;

    boolean rotated;

    public AtlasSpriteInfo() {
    }

    @Override
    public String toString() {
        return "AtlasSprite: " + page.name + ", " + page.file + ", " + frameX + ", " + frameHeight + ", " + frameWidth + ", " + frameY;
    }

}
