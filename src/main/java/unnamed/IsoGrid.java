/*
 * Maps between cell coordinates of an isometric diamond grid and world positions, and packs cells
 * into row-major indices. cellToWorld projects a cell, and screenToCell/screenToHex invert that
 * projection exactly. indexAt also inverts a point, snaps near-edge points onto the board and
 * returns the index, or -1 off the board. configure keeps the derived width, height and origin in
 * step with a new size.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.zennerel.idle.color.jelly.TilePos;

public class IsoGrid {
    public float tileWidth = 190f;
    public float tileHeight = 134f;
    public int columns = 7;
    public int rows = 7;

    public float gridWidth;
    public float gridHeight;
    public float originX;
    public float originY;

    /**
     * With the defaults, gridWidth is 1330, gridHeight 938 and originX 665, so cell (0,0) sits at
     * the horizontal centre.
     */
    public IsoGrid() {
        gridWidth = tileWidth * columns;
        gridHeight = tileHeight * rows;
        originX = gridWidth * .5f;
        originY = 0;
    }

    public void configure(float tileW, float tileH, int cols, int rows) {
        this.tileWidth = tileW;
        this.tileHeight = tileH;
        this.columns = cols;
        this.rows = rows;
        gridWidth = tileW * cols;
        gridHeight = tileH * rows;
        originX = gridWidth * .5f;
        originY = 0;
    }

    public void cellToWorld(float cx, float cy, Vector2 dst) {
        dst.x = originX + (cx - cy) * (tileWidth * 0.5f);
        dst.y = originY + (cx + cy) * (tileHeight * 0.5f);
    }

    /**
     * Inverse of cellToWorld: dy is (cx+cy)/2 and rx is (cx-cy)/2, so their sum and difference
     * give back cx and cy. For example, with defaults cell (2,1) maps to (760, 201), and (760,
     * 201) maps back to (2,1).
     */
    public void screenToHex(float wx, float wy, TilePos dst) {
        float dx = wx - originX;
        float dy = (wy - originY) / tileHeight;
        float rx = dx / tileWidth;
        dst.posX = dy + rx;
        dst.posY = dy - rx;
    }

    public void screenToCell(float wx, float wy, Vector2 dst) {
        float dx = wx - originX;
        float dy = (wy - originY) / tileHeight;
        float rx = dx / tileWidth;
        dst.x = dy + rx;
        dst.y = dy - rx;
    }

    public int indexAt(float wx, float wy, final float ey, float ex) {
        // 反向计算菱形索引与位置
        float dx = wx - originX;
        float dy = (wy - originY) / tileHeight;
        float rx = dx / tileWidth;
        float posX = dy + rx;
        float posY = dy - rx;

        // 检测点击位置是否超出棋盘范围
        float rightLimit = columns;
        // Points up to ey below zero snap to the first cell, and points past the far edge by up to
        // ex snap to the last. For example, with 7 columns and ex 0.5, posX 7.3 becomes 6. Points
        // further out stay out and yield -1.
        if (posX < 0 && posX >= -ey) {
            posX = 0;
        }
        if (posY < 0 && posY >= -ey) {
            posY = 0;
        }
        if (posX > rightLimit && posX <= rightLimit + ex) {
            posX = columns - 1;
        }
        if (posY > rows && posY <= rows + ex) {
            posY = rows - 1;
        }

        // 判断菱形索引是否超出范围
        int col = MathUtils.floor(posX), row = MathUtils.floor(posY);
        return indexOf(col, row);
    }

    /**
     * 从菱形索引提取列号
     *
     * @param index 菱形索引
     * @return 列
     */
    public int columnOf(int index) {
        return index % columns;
    }

    /**
     * 从菱形索引提取行号
     *
     * @param index 菱形索引
     * @return 行
     */
    public int rowOf(int index) {
        return index / columns;
    }

    /**
     * 从行列位置计算菱形索引
     *
     * @param column 列
     * @param row    行
     * @return 菱形索引
     */
    public int indexOf(int column, int row) {
        // Row-major packing: with 7 columns, column 3 row 2 gives 17, and columnOf/rowOf split 17
        // back into 3 and 2.
        return column < 0 || row < 0 || column > columns - 1 || row > rows - 1 ? -1 : row * columns + column;
    }
}
