/*
 * A locked cube placed on the merge board at a grid index and shown in a lock or unlock state.
 */
package unnamed;

/**
 * 锁定方块
 */
public class LockedCubeNode extends DraggableItem {

    LockedCubeNode(int index, MergeBoard unlockedSettings) {
        super(unlockedSettings);

        // The constructor uses index both as zIndex and as the cell. It starts from that cell's
        // world position, offsets the target by 0.8 of a cell, snaps it, and puts lastPos 80 units
        // below the snapped point.
        this.zIndex = index;
        isMerging = true;

        int col = settings.grid.columnOf(index);
        int row = settings.grid.rowOf(index);

        position.setPosition(col, row);

        settings.grid.cellToWorld(col, row, startPos);
        targetPos.set(startPos);

        settings.grid.cellToWorld(col + 0.8f, row + 0.8f, targetPos);
        currentPos = settings.snapToGrid(targetPos.x, targetPos.y);
        lastPos.set(currentPos);
        lastPos.y -= 80.0F;
    }

    @Override
    public void onAttach() {
        // The image page follows enabled: "unlock" when enabled and "lock" otherwise.
        if (enabled) {
            image.stateController.setState("state", "unlock");
        } else {
            image.stateController.setState("state", "lock");
        }
    }

}
