/*
 * Coordinates a 28-cell merge board: the first 16 cells are park cells and the last 12 are fort
 * cells tied to battle-layer slots. enter must run first; it looks up the scene layers, builds the
 * cells, attaches their views, restores saved cubes and applies unlock state. Touch-down, move and
 * up events form the drag cycle: the dragged item and an offset are recorded, hover targets are
 * highlighted, and on release tryDrop tries a move, then a swap, then a combine. A drop that fails
 * over the trash box sells the cube instead. Each change to the board is written back to
 * cardModule through syncCellsToModel.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.renviro.CubePlaceData;
import com.renviro.OpenConfig;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.JellyGame;

/**
 * 合并板逻辑层，协调方块的放置、拖拽、移动、交换、合成与出售。
 */
public class MergeBoard {

    private final JellyGame game;

    private com.ui.GObject fullTipsView;

    /**
     * Passed to onAction, which ignores the value and always re-syncs every cell.
     */
    enum BoardAction {
        Add,
        Merge,
        Move,
        MoveToEmpty,
        Switch
    }

    /**
     * Its "light" state is shown only while a drag hovers over the trash area, and is hidden on
     * release.
     */
    private final com.ui.GObject trashBox;

    /**
     * Indices 0-15 are LockedCubeNode park cells and 16-27 are FortCubeNode fort cells; this index
     * is the cell id used everywhere and the slot key written to cardModule.
     */
    DraggableItem[] cells = new DraggableItem[28];
    GameModel gameModel;

    BoardSettings parkLayer;
    BattleScreen battleLayer;
    com.ui.GObject dragLayer;
    com.ui.GObject numberLayer;

    /**
     * Non-null only between a successful onTouchDown and the next onTouchUp; onTouchMove and
     * onTouchUp return early while it is null.
     */
    DraggableItem selectedCube;
    int selectedIndex = -1;

    /**
     * Finger position minus the dragged cell's lastPos at touch-down; move and up subtract it so
     * target lookups use the item's origin, not the finger.
     */
    float dragOffsetX;
    float dragOffsetY;

    /**
     * Holds only park indices 0-15, so random placement never lands on a fort cell.
     */
    IntArray shuffledOrder = new IntArray();

    final MainGameScene screen;

    MergeBoard(MainGameScene screen) {
        game = (JellyGame) screen.app;
        this.screen = screen;
        for (int i = 0; i < 16; i++) {
            shuffledOrder.add(i);
        }
        shuffledOrder.shuffle();
        trashBox = this.screen.findChild("trashBox");
        trashBox.stateController.setState("light", "hide");
    }

    /**
     * Order matters: the layers must be found before the cells are bound, and cells must be
     * created before createCellViews gives them images and restoreCubes fills them.
     */
    public void enter(GameModel gameModel) {
        parkLayer = (BoardSettings) screen.findChild("parkLayer");
        battleLayer = (BattleScreen) screen.findChild("battleLayer");
        dragLayer = screen.findChild("dragLayer");
        numberLayer = screen.findChild("numberLayer");
        fullTipsView = screen.findChild("fullTips");
        fullTipsView.setVisible(false);

        this.gameModel = gameModel;
        battleLayer.enter(this);
        parkLayer.bindBoard(this);
        com.ui.ToggleButton buyButton = (com.ui.ToggleButton) game.getCurrentScene()
                .findChild("m_bottomGroup").findChild("buy_btn");
        buyButton.addClickListener((toggleButton) -> onBuyClicked(toggleButton));

        for (int i = 0; i < 16; i++) {
            cells[i] = new LockedCubeNode(i, this);
        }
        for (int i = 0; i < 12; i++) {
            cells[16 + i] = new FortCubeNode(battleLayer.slots[i], this);
        }

        createCellViews();
        restoreCubes();
        updateUnlockedCells();
        refreshAvailableCubes();
        // Re-reads the unlocked colors whenever the map level changes.
        gameModel.postEvent(this, GameModel.GameEvent.OnMapLevelChanged, this::onMapLevelChanged);
    }

    private void onBuyClicked(com.ui.ToggleButton event) {
        spawnCube();
    }

    private void onMapLevelChanged() {
        refreshAvailableCubes();
    }

    /**
     * Rebuilds the spawn pool from colors 1-4, keeping each one whose item offlineModule reports
     * as unlocked; the pool is empty if none are.
     */
    void refreshAvailableCubes() {
        availableCubes.clear();
        var om = gameModel.offlineModule;
        for (int i = 1; i <= 4; i++) {
            if (om.isItemUnlocked(i)) {
                availableCubes.add(i);
            }
        }
    }

    public void onExit() {
        gameModel.postEvent(this);
    }

    /**
     * Uses the check-in level to look up the place config. Park indices below parkOpen and fort
     * slots below fortOpen get setEnabled(false), the rest get setEnabled(true); then every cell
     * runs onAttach.
     */
    void updateUnlockedCells() {
        var sceneId = gameModel.checkInModule.getLevel();
        OpenConfig.PlaceConfig config = gameModel.configTables.openConfig.findPlaceConfig(sceneId);
        for (int i = 0; i < 16; i++) {
            var cell = cells[i];
            if (i < config.parkOpen) {
                cell.setEnabled(false);
            } else {
                cell.setEnabled(true);
            }
        }
        for (int i = 0; i < 12; i++) {
            var cell = cells[i + 16];
            if (i < config.fortOpen) {
                cell.setEnabled(false);
            } else {
                cell.setEnabled(true);
            }
        }
        for (int i = 0; i < cells.length; i++) {
            cells[i].onAttach();
        }
    }

    // ── 车位状态 ──

    /** 空车位。 */
    boolean isCellActive(int id) {
        var cell = getCell(id);
        return cell != null && cell.enabled && cell.isEmpty;
    }

    /** 被占用车位。 */
    boolean isCellInactive(int id) {
        var cell = getCell(id);
        return cell != null && cell.enabled && !cell.isEmpty;
    }

    /** 有效车位。 */
    boolean hasCell(int id) {
        var cell = getCell(id);
        return cell != null && cell.enabled;
    }

    /**
     * 随机方块候选池，地图等级变化后刷新。
     */
    IntArray availableCubes = new IntArray();

    // ── 随机占位 ──

    void spawnCube() {
        // Picks a random empty, enabled park cell or -1. During the two buy-guide steps, park cell
        // 1 or 3 is used instead if it is empty.
        int targetId = findEmptyCell();
        if (gameModel.guideController.isCurrentTag(GuideTag.BuyCube1)) {
            if (isCellActive(1)) {
                targetId = 1;
            }
        } else if (gameModel.guideController.isCurrentTag(GuideTag.BuyCube2)) {
            if (isCellActive(3)) {
                targetId = 3;
            }
        }

        com.ui.GObject goldNode = game.getCurrentScene().findChild("m_bottomGroup", "m_goldNode");
        // Stops any running tip and gold-node animations first so a repeated tap restarts them
        // cleanly.
        fullTipsView.setVisible(false);
        fullTipsView.transitions.stop();
        goldNode.transitions.stop();

        if (targetId != -1) {
            if (gameModel.offlineModule.hasEnough()) {
                // Color is drawn from availableCubes, so it is one of the currently unlocked 1-4
                // values.
                int color = availableCubes.random();
                placeNewCube(color, targetId);
                gameModel.mapModule.markSpawned(1);
                game.soundManager.playSound("common/sound/sound_new_cube");
            } else {
                goldNode.transitions.play("t0", 0.0f, 0);
                game.soundManager.playSound("common/sound/sound_error");
                // Code 1 is reported when there is a free cell but not enough funds; code 2 when
                // no park cell is free.
                game.sdkBridge.onBuyCubeRequest(1);
            }
        } else {
            game.soundManager.playSound("common/sound/sound_error");
            game.sdkBridge.onBuyCubeRequest(2);
            fullTipsView.setVisible(true);
            fullTipsView.transitions.play("t0", 0.0f, 0);
        }
    }

    void createCellViews() {
        // Every park cell gets a new base image from the current scene's folder. Fort cells reuse
        // the existing "fort0".."fort11" children of the battle layer.
        String cellUrl = "battle/场景" + gameModel.checkInModule.getSceneId() + "/合成区底座";
        for (int i = 0; i < 16; i++) {
            DraggableItem cell = cells[i];
            com.ui.GObject image = parkLayer.createCell(cellUrl);
            image.setPosition(cell.startPos);
            cell.image = image;
            cell.highlight = image.findChild("icon");
        }
        for (int i = 0; i < 12; i++) {
            DraggableItem cell = cells[i + 16];
            cell.image = battleLayer.findChild("fort" + i);
            cell.highlight = cell.image.findChild("icon");
        }
        // Registers the first fort base so other code can find it through cubeRefs.
        screen.cubeRefs.put("fortBase0", cells[16].image);
    }

    // ── 车位查找 ──

    /** 随机空车位，无空闲返回 -1。 */
    int findEmptyCell() {
        // Reshuffles on each call, so repeated spawns scatter across the park instead of filling
        // it in index order.
        shuffledOrder.shuffle();
        for (int i = 0; i < shuffledOrder.size; i++) {
            int bag = shuffledOrder.get(i);
            if (cells[bag].enabled && cells[bag].isEmpty) return bag;
        }
        return -1;
    }

    /**
     * 指定舞台坐标所在的车位，无匹配返回 -1。
     * 先查公园格，再查城堡格。
     */
    int findCellAt(float stageX, float stageY) {
        int cellId = parkLayer.cellAt(stageX, stageY);
        if (cellId != -1) return cellId;

        // Fort ids come from slotAt, which is only consulted when no park cell matches.
        cellId = battleLayer.slotAt(stageX, stageY);
        if (cellId != -1) return cellId;

        return -1;
    }

    // ── 格到方块的访问 ──

    DraggableItem getCell(int cellId) {
        // Out-of-range ids, including -1, yield null; the state checks above treat null as
        // inactive.
        if (cellId < 0 || cellId >= cells.length) return null;
        return cells[cellId];
    }

    boolean isValidIndex(int index) {
        return index >= 0 && index < cells.length;
    }

    /** 车位启用且被占用、非拖拽中，才允许拖。 */
    boolean isCellDroppable(int index) {
        var cell = getCell(index);
        if (cell == null) return false;
        return cell.enabled && !cell.isEmpty && !cell.isDragging;
    }

    void selectCell(int newIndex) {
        // Ignoring a repeat selection avoids switching the same highlight off and on again.
        if (selectedIndex == newIndex) return;

        // 锁定车位不可选中
        var cell = getCell(newIndex);
        // A disabled target leaves the current selection and its highlight unchanged. -1 passes
        // this check with a null cell, so selectCell(-1) only clears the highlight.
        if (cell != null && !cell.enabled) return;

        var previous = getCell(selectedIndex);
        if (previous != null) previous.highlightOff();

        selectedIndex = newIndex;
        if (cell != null) cell.highlightOn();
    }

    // ── 板内编排 ──

    /** 拖拽开始：解析车位 -> 校验 -> 记录偏移 -> 选中并开始拖拽。 */
    void onTouchDown(com.ui.Event event) {
        // The hit test uses the raw finger position; later lookups subtract the offset.
        int translateIndex = findCellAt(event.x, event.y);

        // 可拖拽性检查
        if (!isCellDroppable(translateIndex)) return;
        var cell = getCell(translateIndex);
        selectedCube = cell;
        // Example: a touch at (120,80) on a cell whose lastPos is (100,60) gives an offset of
        // (20,20), so a later finger position of (300,200) is tested at (280,180).
        dragOffsetX = event.x - cell.lastPos.x;
        dragOffsetY = event.y - cell.lastPos.y;

        selectCell(translateIndex);
        cell.startDrag();
    }

    boolean isOverTrash(float stageX, float stageY) {
        var localPos = parkLayer.globalToLocal(stageX, stageY);
        parkLayer.grid.screenToCell(localPos.x, localPos.y, localPos);
        // Converts the point to park grid coordinates and accepts grid x strictly between -2.2 and
        // -0.8 and grid y strictly between 0 and 2.1. A point at grid (-1.5, 1.0) counts as over
        // the trash box.
        return localPos.x * 1 > -2.2f && localPos.x * 1 < -0.8f && localPos.y * 1 > -0.0f && localPos.y * 1 < 2.1;
    }

    /** 松手后路由：查目标点 -> tryDrop，失败且落在垃圾桶上则出售。 */
    void onTouchUp(com.ui.Event event) {
        if (selectedCube == null) return;

        float realX = event.x - dragOffsetX;
        float realY = event.y - dragOffsetY;

        int translateIndex = findTargetAt(realX, realY);
        // The source cell id is taken from the dragged item's zIndex.
        int fromIndex = selectedCube.zIndex;

        // The drag state is cleared before tryDrop so a failed drop cannot leave a stale selection
        // or a lit trash box.
        selectedCube = null;
        selectCell(-1);
        trashBox.stateController.setState("light", "hide");

        boolean success = tryDrop(fromIndex, translateIndex);
        // Selling happens only when the release has no target or every drop rule rejected it, and
        // the point is over the trash area.
        if (translateIndex == -1 || !success) {
            var droppingInTrash = isOverTrash(realX, realY);
            if (droppingInTrash) {
                sellCube(fromIndex);
            }
        }
    }

    private void sellCube(int fromIndex) {
        var lastSelectCell = getCell(fromIndex);
        // Only an enabled, occupied cell whose item is present can be sold, and only when the
        // guide allows the shop step.
        if (lastSelectCell == null || !lastSelectCell.enabled || lastSelectCell.isEmpty) {
            return;
        }
        if (lastSelectCell.item == null) {
            return;
        }

        if (!gameModel.guideController.canUseShopStep()) {
            return;
        }

        // 埋点
        {
            int col = lastSelectCell.col;
            int row = lastSelectCell.row;
            // Col and row are read before release so the delete report still carries the sold
            // cube's values.
            lastSelectCell.release();
            game.sdkBridge.onBlockDelete(col, row);
        }
        // Persists the emptied cell before the reward is granted.
        syncCellsToModel();

        // 计算出售奖励
        com.ui.BezierPoint coins = gameModel.offlineModule.rollReward(0.5f);
        if (coins.isGreaterThan(0)) {
            var trashBoxGlobal = screen.findChild("trashBox");
            var trashBoxLocal = battleLayer.cardLayer.localPositionOf(trashBoxGlobal, 0.5f, 0.9f);
            screen.spawnGoldCoins(coins, trashBoxLocal.x, trashBoxLocal.y, 0.35f, 0.5f);
            game.soundManager.playSound("common/sound/sound_sell_cube");
        }
    }

    /** 释放点查目标：先查公园格，再按拖拽方块类型查城堡格。 */
    int findTargetAt(float x, float y) {
        int index = parkLayer.cellAt(x, y);
        if (index != -1) return index;

        // The fort-slot lookup depends on the dragged cell: isLocked cells need slotOverlapping,
        // others use slotNear. Both return -1 on a miss.
        if (selectedCube.isLocked) {
            index = battleLayer.slotOverlapping(x, y);
            if (index != -1) return index;
        } else {
            index = battleLayer.slotNear(x, y);
            if (index != -1) return index;
        }
        return index;
    }

    /** 拖拽中跟随移动，悬停车位时选中该格，否则取消选中并按位置切换垃圾桶高亮。 */
    void onTouchMove(com.ui.Event event) {
        if (selectedCube == null) return;
        float realX = event.x - dragOffsetX;
        float realY = event.y - dragOffsetY;
        // The item follows the finger using both stage and local coordinates, while target lookup
        // uses the offset-corrected point.
        selectedCube.setItemRect(event.stageX, event.stageY, event.x, event.y);

        int index = findTargetAt(realX, realY);
        // Hovering a valid enabled cell selects it and hides the trash light. Otherwise the trash
        // light follows isOverTrash and the selection is cleared.
        if (isValidIndex(index) && hasCell(index)) {
            selectCell(index);
            trashBox.stateController.setState("light", "hide");
        } else {
            if (isOverTrash(realX, realY)) {
                trashBox.stateController.setState("light", "show");
            } else {
                trashBox.stateController.setState("light", "hide");
            }
            selectCell(-1);
        }
    }

    // ── 落点分类 ──

    boolean isValidMove(int fromIndex, int toIndex) {
        // Dropping onto the source cell or outside 0-27 fails before any other rule is checked.
        if (fromIndex == toIndex) return false;
        if (!isValidIndex(fromIndex)) return false;
        if (!isValidIndex(toIndex)) return false;
        return true;
    }

    boolean canMove(int fromIndex, int toIndex) {
        var fromCell = getCell(fromIndex);
        var toCell = getCell(toIndex);
        if (fromCell == null || toCell == null) return false;
        if (!fromCell.enabled || !toCell.enabled) return false;
        // A move needs an occupied source and an empty target; the guide can also block fort or
        // merging targets.
        if (fromCell.isEmpty || !toCell.isEmpty) return false;
        if (toCell.isLocked && !gameModel.guideController.canClickStep()) return false;
        if (toCell.isMerging && !gameModel.guideController.canDragStep()) return false;
        return true;
    }

    boolean moveCube(int fromIndex, int toIndex) {
        var fromCell = getCell(fromIndex);
        var toCell = getCell(toIndex);
        // Exchanges contents with the empty target, then persists through onAction.
        fromCell.swapWith(toCell);
        onAction(BoardAction.MoveToEmpty);
        // Fires SwitchToFortModel only when the source is merging and the target is locked.
        if (fromCell.isMerging && toCell.isLocked) {
            // 地图方块提升为堡垒方块
            gameModel.fireEvent(GameModel.GameEvent.SwitchToFortModel);
        }
        return true;
    }

    boolean canMerge(int fromIndex, int toIndex) {
        var fromCell = getCell(fromIndex);
        var toCell = getCell(toIndex);
        if (fromCell == null || toCell == null) return false;
        if (!fromCell.enabled || !toCell.enabled) return false;
        if (fromCell.isEmpty || toCell.isEmpty) return false;
        // Pairs whose row and col match and are both nonzero are refused here, so tryDrop hands
        // them to canCombine. Example: (row 2, col 3) onto (row 2, col 3) is combined, while (row
        // 2, col 3) onto (row 2, col 4) goes to swapCubes.
        if (fromCell.row != 0 && fromCell.row == toCell.row && fromCell.col != 0 && fromCell.col == toCell.col) {
            return false;
        }
        if (toCell.isLocked && !gameModel.guideController.canClickStep()) return false;
        return true;
    }

    boolean swapCubes(int fromIndex, int toIndex) {
        var fromCell = getCell(fromIndex);
        var toCell = getCell(toIndex);

        // Both cells stay occupied; mergeWith exchanges them and onAction persists the result.
        fromCell.mergeWith(toCell);
        onAction(BoardAction.Switch);

        // The turret-move report gives 3 when both cells are locked, 2 when only the target is,
        // and 1 when only the source is.
        if (toCell.isLocked) {
            if (fromCell.isLocked) gameModel.context.sdkBridge.onTurretMove(3);
            else gameModel.context.sdkBridge.onTurretMove(2);
            gameModel.fireEventNow(GameModel.GameEvent.SwitchToFortModel);
        } else if (fromCell.isLocked) {
            gameModel.context.sdkBridge.onTurretMove(1);
        }
        return true;
    }

    boolean canCombine(int fromIndex, int toIndex) {
        if (fromIndex == toIndex) return false;
        var fromCell = getCell(fromIndex);
        var toCell = getCell(toIndex);
        if (fromCell == null || toCell == null) return false;
        if (!fromCell.enabled || !toCell.enabled) return false;
        if (fromCell.isEmpty || toCell.isEmpty) return false;
        // Combining needs equal, nonzero row and col on both cells and no merge animation running
        // on either one.
        if (fromCell.row == 0 || toCell.row == 0) return false;
        if (fromCell.col == 0 || toCell.col == 0) return false;
        if (fromCell.row != toCell.row) return false;
        if (fromCell.col != toCell.col) return false;
        if (fromCell.mergeAnimCount > 0 || toCell.mergeAnimCount > 0) return false;
        if (toCell.isLocked && !gameModel.guideController.canUseCubeStep()) return false;
        return true;
    }

    boolean mergeCubes(int fromIndex, int toIndex) {
        var fromCell = getCell(fromIndex);
        var toCell = getCell(toIndex);

        // 合成方块到目标格
        toCell.moveTo(fromCell, false);
        screen.cubeRefs.put("mergeTargetCube", toCell.item);
        gameModel.fireEvent(GameModel.GameEvent.MergeCube);

        // 记录到打卡模块
        gameModel.checkInModule.recordMerge(1);

        // A fight-merge is reported only when the target is locked: 1 if the source is also
        // locked, 2 otherwise.
        if (toCell.isLocked) {
            if (fromCell.isLocked) {
                gameModel.context.sdkBridge.onFightMerge(1);
            } else {
                gameModel.context.sdkBridge.onFightMerge(2);
            }
        }
        return true;
    }

    /** 释放 —— 按序分类，第一个匹配胜出。 */
    boolean tryDrop(int fromIndex, int toIndex) {
        var cell = getCell(fromIndex);
        // A non-interactable source returns false without endDrag, so its drag state is left as it
        // is.
        if (!cell.isInteractable()) return false;

        if (!isValidMove(fromIndex, toIndex)) {
            cell.endDrag();
            return false;
        }

        // Rules are tried in order and the first match wins. An empty target can only be a move,
        // which happens before any swap or combine check.
        if (canMove(fromIndex, toIndex)) {
            if (moveCube(fromIndex, toIndex)) return true;
        }
        if (canMerge(fromIndex, toIndex)) {
            if (swapCubes(fromIndex, toIndex)) return true;
        }
        if (canCombine(fromIndex, toIndex)) {
            if (mergeCubes(fromIndex, toIndex)) return true;
        }
        // No rule matched, so the item is returned to its cell.
        cell.endDrag();
        return false;
    }

    // ── 编排 ──

    /** 在空车位放置新方块：创建 -> 绑定车位 -> 归位 -> 波纹 -> 持久化。 */
    void placeNewCube(int value, int cellId) {
        DraggableItem cell = cells[cellId];

        // New cubes take the current cube level from offlineModule as their age.
        int age = gameModel.offlineModule.getCubeLevel();
        var cube = new BattleBlockActor(value, age);
        cube.bindModel(cell);
        cell.setItem(cube);
        cell.onPressStart();
        cube.resetPosition();
        cube.resetWave();

        onAction(BoardAction.Add);
        // Park cells 1 and 3 are the cells forced by the buy-guide steps, so their new cubes are
        // registered as "firstCube" and "secondCube".
        if (cellId == 1) {
            screen.cubeRefs.put("firstCube", cube.model.image);
        } else if (cellId == 3) {
            screen.cubeRefs.put("secondCube", cube.model.image);
        }
    }

    // ── 持久化 ──

    void onAction(BoardAction cmd) {
        syncCellsToModel();
    }

    void syncCellsToModel() {
        // Writes col and row for all 28 cells, empty ones included, keyed by cell index.
        for (int i = 0; i < cells.length; i++) {
            DraggableItem cell = cells[i];
            gameModel.cardModule.setCard(i, cell.col, cell.row);
        }
    }

    /** 从持久化数据恢复方块，并登记方块引用。 */
    void restoreCubes() {
        // Each saved entry gives the cell index in i, plus type and id for the new cube.
        Array positions = gameModel.cardModule.getCards();
        for (int i = 0; i < positions.size; i++) {
            CubePlaceData.CubeEntry posData = (CubePlaceData.CubeEntry) positions.get(i);
            DraggableItem cell = cells[posData.i];

            BattleBlockActor cube = new BattleBlockActor(posData.type, posData.id);
            cube.bindModel(cell);
            cell.setItem(cube);
            cube.resetPosition();

            // Only park cubes are registered: the first becomes "firstCube", each later one
            // overwrites "secondCube", and "mergeTargetCube" ends up as the last park cube
            // restored.
            if (posData.i < 16) {
                if (!screen.cubeRefs.containsKey("firstCube")) {
                    screen.cubeRefs.put("firstCube", cube.model.image);
                } else {
                    screen.cubeRefs.put("secondCube", cube.model.image);
                }
                screen.cubeRefs.put("mergeTargetCube", cube.model.image);
            }
        }
    }

    /** 将低于当前年代的方块提升到当前年代。 */
    public void updateCubeAges() {
        int age = gameModel.offlineModule.getCubeLevel();
        boolean needSync = false;
        for (int i = 0; i < cells.length; i++) {
            DraggableItem cell = cells[i];
            // Only occupied cells whose value is below the current level are raised; lower-level
            // cubes become that level.
            if (cell.item != null && cell.item.value < age) {
                cell.item.setValue(age);
                needSync = true;
            }
        }
        // Skips the write when nothing changed.
        if (needSync) {
            syncCellsToModel();
        }
    }

}
