package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.ui.GObject;
import com.ui.Scheduler;
import com.zennerel.idle.color.jelly.TilePos;

/**
 * A board slot that holds at most one BattleBlockActor and drives that actor's drag, highlight,
 * swap, merge and move effects. It calls into the actor and notifies the owning MergeBoard.
 * Delayed callbacks on the owner's scheduler lower counters (mergeAnimCount, pressDepth) that were
 * raised when an effect began, so a nonzero value means a timer is still pending. setItem keeps
 * row, col and isEmpty in step with the held actor.
 */
class DraggableItem{

    BattleBlockActor item;
    boolean isEmpty = true;
    private final Scheduler scheduler;
    TilePos position = new TilePos();
    int row = 0;
    int col = 0;
    BoardSettings settings;
    BattleScreen stage;
    GObject rootGroup, image, highlight;
    /**
     * Raised by each onPressStart and lowered 0.4 s later, so it counts presses made within the
     * last 0.4 s.
     */
    int pressDepth;
    /**
     * Shared by all instances and returned by toStagePosition, so callers must copy it before the
     * next call.
     */
    static Vector2 tempPosition = new Vector2();
    boolean isDragging = false;
    boolean enabled = false;
    int zIndex;
    /**
     * The number of bounce timers still pending.
     */
    int mergeAnimCount = 0;
    boolean isHighlighted = false;
    Vector2 startPos = new Vector2();
    Vector2 targetPos = new Vector2();
    Vector2 currentPos = new Vector2();
    Vector2 lastPos = new Vector2();
    boolean isLocked = false;
    boolean isMerging = false;
    SlotState state = SlotState.Park;
    private final MergeBoard owner;

    /**
     * highlight and image are not assigned here, so highlight must be set before highlightOn or
     * highlightOff runs.
     */
    DraggableItem(MergeBoard owner) {
        settings = owner.parkLayer;
        stage = owner.battleLayer;
        rootGroup = owner.dragLayer;
        enabled = true;
        this.scheduler = owner.screen.particleSystem;
        this.owner = owner;
    }

    /**
     * A null item clears row and col to 0. Otherwise row takes item.value and col takes item.slot.
     * onAttach runs after every change.
     */
    void setItem(BattleBlockActor pType) {
        item = pType;
        if (item == null) {
            isEmpty = true;
            row = col = 0;
        }else {
            row = item.value;
            col = item.slot;
            isEmpty = false;
        }
        onAttach();
    }

    public void onAttach() {}

    /**
     * Reparents the actor to the drag layer. item must be non-null, and repeat calls while
     * dragging do nothing.
     */
    void startDrag() {
        if (!this.isDragging) {
            this.setDragging(true);
            this.item.setParent(this.rootGroup);
            this.item.snapToTarget();
        }
    }

    /**
     * A merging actor is reattached to its slot before it moves back.
     */
    void endDrag() {
        if (this.isDragging) {
            this.setDragging(false);
            if (this.isMerging) {
                this.item.attachToSlot();
            }
            this.item.moveToSlot();
        }
    }

    void setItemRect(float x, float y, float width, float height) {
        this.item.playPulse(x, y, width, height);
    }

    /**
     * stopActions first keeps repeated pulses from stacking. The loop scales between 1.1 and 1.0,
     * with 0.3 per step.
     */
    void highlightOn() {
        if (!this.isHighlighted) {
            this.isHighlighted = true;
            this.highlight.stopActions();
            this.highlight.setScale(1.0F) ;
            this.highlight.addAction(Actions.sequence(
                    new Action[]{Actions.scaleTo(0.3F, 1.1F),
                            Actions.scaleTo(0.3F, 1.0F)}
            ).repeat(-1));
        }

    }

    void highlightOff() {
        if (this.isHighlighted) {
            this.isHighlighted = false;
            this.highlight.stopActions();
            // Eases back to 1.0 over 0.15 s instead of jumping.
            this.highlight.addAction(Actions.scaleTo(0.15F, 1.0F));
        }

    }

    boolean isInteractable() {
        return this.enabled && !this.isEmpty;
    }

    /**
     * Moves this slot's actor into other and leaves this slot empty. bindModel runs before
     * other.setItem, so other reads row and col from the rebound actor.
     */
    void swapWith(DraggableItem other) {
        BattleBlockActor moved = this.item;
        this.item.attachToSlot();
        this.setDragging(false);
        other.setDragging(false);
        moved.bindModel(other);
        other.setItem(moved);
        this.setItem((BattleBlockActor) null);
        moved.playPopIn();
    }

    /**
     * Exchanges the two slots' actors: the one that was here pops out in other, and other's former
     * actor shakes here.
     */
    void mergeWith(DraggableItem other) {
        BattleBlockActor otherItem = other.item;
        BattleBlockActor ownItem = this.item;
        boolean otherDragging = other.isDragging;
        boolean ownDragging = this.isDragging;
        this.item.attachToSlot();
        this.setDragging(false);
        other.setDragging(false);
        ownItem.bindModel(other);
        otherItem.bindModel(this);
        other.setItem(ownItem);
        this.setItem(otherItem);
        boolean otherMerging = other.isMerging;
        boolean ownMerging = this.isMerging;
        ownItem.playPopOut();
        otherItem.playShake();
    }

    void setDragging(boolean dragging) {
        // Only real changes are applied, so repeat calls with the same value do nothing.
        if (this.isDragging != dragging) {
            this.isDragging = dragging;
            BattleBlockActor ignored = this.item;
        }
    }

    /**
     * For example, withMerge raises mergeAnimCount from 0 to 1, and it falls back to 0 after 0.8
     * s; without a merge the delay is 0.4 s.
     */
    void playMergeBounce(boolean withMerge) {
        ++this.mergeAnimCount;
        float delay= 0;
        if (withMerge){
            delay = 0.8f;
        }else {
            delay = 0.4f;
        }
        DraggableItem self = this;
        scheduler.schedule(delay, () -> self.onMergeBounceEnd());
    }

    private void onMergeBounceEnd() {
        --this.mergeAnimCount;
    }

    /**
     * fromItem's actor binds to this slot, fromItem becomes empty, and this slot's actor gets
     * changeValue(1). Its label stays hidden until finishMove runs 0.6 s later (merge) or 0.2 s
     * later. Both slots must hold actors, and the owner is told a Merge happened.
     */
    void moveTo(DraggableItem fromItem, boolean doMerge) {
        this.playMergeBounce(doMerge);
        if (doMerge) {
            fromItem.playMergeBounce(doMerge);
        }
        BattleBlockActor movedItem = fromItem.item;
        this.item.attachToSlot();
        movedItem.attachToSlot();
        this.setDragging(false);
        this.item.suppressLabel = true;
        fromItem.setDragging(false);
        movedItem.bindModel(this);
        fromItem.setItem(null);
        this.item.changeValue(1);
        movedItem.playDrop(doMerge);
        float delay = doMerge ? 0.6F : 0.2F;
        DraggableItem self = this;
        scheduler.schedule(delay, () -> self.finishMove());
        this.item.setSelected(doMerge);
        owner.onAction(MergeBoard.BoardAction.Merge);
    }

    private void finishMove() {
        // The slot may have been emptied, for example by release, before the timer fires.
        if (item != null) {
            item.suppressLabel = false;
            item.showLabel(row);
        }
    }

    void moveToAnimated(DraggableItem fromItem) {
        this.moveTo(fromItem, true);
    }

    Vector2 toStagePosition(float dx, float dy) {
        // Adds the offset to the slot's cell position and converts it to world coordinates.
        this.stage.gridMap.cellToWorld(this.position.posX + dx, this.position.posY + dy, tempPosition);
        return tempPosition;
    }

    // true disables interaction
    public void setEnabled(boolean pEnable) {
        enabled = !pEnable;
    }

    public void release() {
        // The slot is cleared before the actor flies away, so it is already empty during the
        // animation.
        BattleBlockActor mapItem = item;
        setItem(null);
        if (mapItem != null) {
            mapItem.flyToTrash();
        }
    }

    public void onPressStart() {
        ++this.pressDepth;
        DraggableItem self = this;
        scheduler.schedule(0.4F, () -> self.onPressEnd());
    }

    private void onPressEnd() {
        --this.pressDepth;
    }
}
