/*
 * Holds a fractional position and the integer tile that contains it. setPosition updates both,
 * while writing posX or posY directly leaves the tiles stale until updateTile or clampTo runs.
 */
package com.zennerel.idle.color.jelly;

import com.badlogic.gdx.math.MathUtils;

public class TilePos {
    public int tileX;
    public int tileY;
    public float posX;
    public float posY;

    /**
     * floor rounds toward negative infinity, so posX -0.3 gives tileX -1, unlike clampTo, which
     * gives 0.
     */
    public void updateTile() {
        tileX = MathUtils.floor(posX);
        tileY = MathUtils.floor(posY);
    }

    /**
     * Sets tiles from the positions, clamped to 0..maxTileX and 0..maxTileY; the positions
     * themselves are not changed. Example: posX -0.3 gives tile 0, and posX 7.9 with maxTileX 5
     * gives 5.
     */
    public void clampTo(int maxTileX, int maxTileY) {
        if (posX < 0.0f) {
            tileX = 0;
        } else {
            tileX = MathUtils.floor(posX);
            if (tileX > maxTileX) {
                tileX = maxTileX;
            }
        }
        if (posY < 0.0f) {
            tileY = 0;
            return;
        }
        tileY = MathUtils.floor(posY);
        if (tileY > maxTileY) {
            tileY = maxTileY;
        }
    }

    public void copyFrom(TilePos other) {
        posX = other.posX;
        posY = other.posY;
        tileX = other.tileX;
        tileY = other.tileY;
    }

    public void setPosition(float x, float y) {
        posX = x;
        posY = y;
        updateTile();
    }

    /**
     * Squared distance with no square root; each axis difference is shifted by 0.5 before
     * squaring.
     */
    public float distanceSquared(TilePos tilePos) {
        float dx = tilePos.posX - posX + 0.5f;
        float dy = tilePos.posY - posY + 0.5f;
        return (dx * dx) + (dy * dy);
    }
}
