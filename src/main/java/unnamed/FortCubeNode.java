package unnamed;

/**
 * 堡垒方块: a board cell on one fort slot of the battle layer. Its cube fights as a BattleUnit.
 */
public class FortCubeNode extends DraggableItem {

    FortCubeNode(BattleScreen.Slot slot, MergeBoard board) {
        super(board);

        this.zIndex = slot.index;
        isLocked = true;
        state = SlotState.Fort;

        position.setPosition(slot.gridX, slot.gridY);

        stage.gridMap.cellToWorld(slot.gridX, slot.gridY, startPos);
        // As for park cells: the cube stands 0.8 cell along both axes, currentPos is that point on
        // the stage and lastPos starts 80 units lower.
        stage.gridMap.cellToWorld(slot.gridX + 0.8f, slot.gridY + 0.8f, targetPos);
        currentPos.set(stage.localToGlobal(targetPos.x, targetPos.y));
        lastPos.set(currentPos);
        lastPos.y -= 80.0F;
    }

    @Override
    public void onAttach() {
        if (enabled) {
            image.stateController.setState("state", "unlock");
        } else {
            image.stateController.setState("state", "lock");
        }
    }
}
