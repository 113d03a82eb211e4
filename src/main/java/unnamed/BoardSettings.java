package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.ui.GObject;

/**
 * The park layer (node "ParkLayer"): the 4 × 4 isometric merge area that holds the park cells
 * and their cubes.
 */
public class BoardSettings extends GObject {
    /**
     * Park cells 0-15, row-major: cell i is column i % 4, row i / 4.
     */
    IsoGrid grid = new IsoGrid();
    MergeBoard board;

    public BoardSettings() {
        grid.configure(190, 134, 4, 4);
    }

    void bindBoard(MergeBoard board) {
        this.board = board;
    }

    /**
     * Builds the cell base from a UI item and adds it as a child of this layer.
     */
    GObject createCell(String url) {
        return addChild(app.assets.createObject(url));
    }

    /**
     * Park cell under a stage point, or -1 when the point lies outside the park grid.
     */
    int cellAt(float stageX, float stageY) {
        Vector2 local = globalToLocal(stageX, stageY);
        return grid.indexAt(local.x, local.y, 0, 0);
    }

    /**
     * Park-local point to stage coordinates, as a new vector.
     */
    Vector2 snapToGrid(float x, float y) {
        return new Vector2(localToGlobal(x, y));
    }

    void attachBlock(BattleBlockActor block) {
        addChild(block);
    }
}
