package unnamed;

/**
 * 锁定方块
 */
public class LockedCubeNode extends DraggableItem {

    LockedCubeNode(int index, MergeBoard unlockedSettings) {
        super(unlockedSettings);

        this.zIndex = index;
        isMerging = true;

        int col = settings.grid.getCol(index);
        int row = settings.grid.getRow(index);

        position.setPosition(col, row);

        settings.grid.gridToStage(col, row, startPos);
        targetPos.set(startPos);

        // Replaces the copy of startPos with the point 0.8 cell along both axes. Its snapped
        // position becomes currentPos, and lastPos starts 80 units lower.
        settings.grid.gridToStage(col + 0.8f, row + 0.8f, targetPos);
        currentPos = settings.snapToGrid(targetPos.x, targetPos.y);
        lastPos.set(currentPos);
        lastPos.y -= 80.0F;
    }

    @Override
    public void onAttach() {
        if (enabled) {
            image.properties.set("state", "unlock");
        } else {
            image.properties.set("state", "lock");
        }
    }

}
