package com.zennerel.idle.color.jelly;

import com.badlogic.gdx.math.MathUtils;

public class TilePos {
    public int tileX;
    public int tileY;
    public float posX;
    public float posY;

    /**
     * Tile is the floor of the position, so -0.5 maps to tile -1, not 0.
     */
    public void updateTile() {
        tileX = MathUtils.floor(posX);
        tileY = MathUtils.floor(posY);
    }

    /**
     * Sets tiles from the positions, clamped to 0..i and 0..i2; the positions themselves are not
     * changed. Example: posX -0.3 gives tile 0, and posX 7.9 with i 5 gives 5.
     */
    public void clampTo(int i, int i2) {
        float f = posX;
        if (f < 0.0f) {
            tileX = 0;
        } else {
            tileX = MathUtils.floor(f);
            if (tileX > i) {
                tileX = i;
            }
        }
        float f2 = posY;
        if (f2 < 0.0f) {
            tileY = 0;
            return;
        }
        tileY = MathUtils.floor(f2);
        int i3 = tileY;
        if (i3 > i2) {
            tileY = i2;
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
     * Half a tile is added to each axis difference, so two equal positions return 0.5, not 0.
     */
    public float distanceSquared(TilePos tilePos) {
        float f2 = tilePos.posX - posX + 0.5f;
        float f3 = tilePos.posY - posY + 0.5f;
        return (f2 * f2) + (f3 * f3);
    }
}
