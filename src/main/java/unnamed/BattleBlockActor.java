/*
 * Block actor that mirrors one DraggableItem model. bindModel copies the model's state, target
 * position and z-order, and attaches the actor to the stage if the model is locked or to the board
 * settings if not. When the state changes, bindModel also swaps its single child: a
 * BattleBlockView while merging, otherwise a BattleUnit. Most animation methods first call
 * refreshState to cancel running actions and restore label and sorting order, then queue tweens
 * toward `position`. bindModel must run before the other methods, since they read model, position,
 * parent and label; only a BattleBlockView child is registered as the BlockListener.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.ui.GObject;
import com.ui.UiLabel;
import com.zennerel.idle.color.jelly.TilePos;

/**
 * Block view bound to a DraggableItem; its one child is a BattleBlockView while merging,
 * otherwise a BattleUnit.
 */
class BattleBlockActor extends GObject {
    int value = 1; // 方块当前点数（决定显示）
    int slot = 1;  // 在格子中的索引位置
    ScoreTracker idGenerator = new ScoreTracker();// 用于生成根据位置变化的层级
    DraggableItem model; // 关联的数据模型
    int actionId;        // 当前层级（zorder）
    GObject currentAction;// 当前挂载的子Actor
    /**
     * Model state seen at the last bind; bindModel compares against it to decide whether the child
     * must be rebuilt.
     */
    SlotState linkedView;
    private UiLabel label;
    /**
     * When true, showLabel leaves the label text unchanged.
     */
    boolean suppressLabel;
    /**
     * Same object as model.targetPos, assigned by reference in bindModel; most tweens head here.
     */
    Vector2 position;
    BlockListener listener;

    /**
     * Leaves value and slot at their default of 1.
     */
    BattleBlockActor() {
        loadUi("battle/方块");
    }

    BattleBlockActor(int index, int num) {
        loadUi("battle/方块");
        slot = index;
        value = num;
    }

    void bindModel(DraggableItem item) {
        // Captured before overwriting so the later comparison can detect a state change.
        SlotState oldState = this.linkedView;
        // 绑定数据
        this.model = item;

        this.linkedView = model.state;
        this.position = this.model.targetPos;
        // Locked blocks take their z-order from the score of the offset position (+0.5, +0.8).
        // Merging blocks use posX*10 + 1000 + posY, truncated to int: posX 3, posY 2 gives 1032.
        if (this.model.isLocked) {
            // 根据位置决定 zorder
            idGenerator.stats.setPosition(this.model.position.posX + 0.5f, this.model.position.posY + 0.8f);
            actionId = idGenerator.computeScore();
            //优先展示的上层方块
            this.userData = idGenerator;
            setSortingOrder(actionId);
        } else if (this.model.isMerging) {
            // 根据位置决定 zorder
            this.userData = null;
            actionId = (int) (this.model.position.posX * 10 + 1000 + this.model.position.posY);
            setSortingOrder(actionId);
        }
        // No parent yet: attach first, then take the action stage and frame timer from the model's stage.
        if (this.parent == null) {
            attachToSlot();
            this.stage = this.model.stage.stage;
            this.frameTimer = this.model.stage.frameTimer;
        }
        // On the second attachToSlot the parent is already set, so it reparents by lock status.
        // The old child is removed first, so the actor never holds two.
        if (oldState != this.linkedView) {
            attachToSlot();
            if (currentAction != null) {
                currentAction.removeFromParent();
                currentAction = null;
            }
            this.listener = null;
            if (this.model.isMerging) {
                BattleBlockView t = new BattleBlockView(this);
                this.addChild(t);
                this.listener = t;
                t.setPosition(this.getWidth() * 0.5f, this.getHeight() * 0.5f);
                this.label = t.titleLabel;
                currentAction = t;
            } else {
                // Non-merging blocks jump to sorting order 10,000,000 and shift down 53 units;
                // listener stays null, so listener callbacks are skipped for them.
                this.setSortingOrder(10000000);
                this.moveBy(0, -53);
                BattleUnit t = new BattleUnit(this);
                currentAction = t;
                this.addChild(this.currentAction);

                this.currentAction.setXY(50, 0);
                this.label = t.titleLabel;
            }
        }
        // label is only assigned inside the state-change branch, so a bind that skips that branch
        // redraws whatever label was set earlier.
        this.refreshLabel();
    }


    /**
     * Unparented blocks go through attachBlock; parented ones move with setParent. Locked blocks
     * belong to the stage, others to the board settings.
     */
    void attachToSlot() {
        if (this.parent == null) {
            //还没有初始
            if (this.model.isLocked) {
                BattleScreen stage = this.model.stage;
                stage.attachBlock(this);
            } else {
                BoardSettings settings = this.model.settings;
                settings.attachBlock(this);
            }
        } else {
            // The lock flag is read on every call, so calling again after it changes moves the
            // block to the other parent.
            if (this.model.isLocked) {
                BattleScreen stage = this.model.stage;
                this.setParent(stage);
            } else {
                BoardSettings settings = this.model.settings;
                this.setParent(settings);
            }
        }
    }

    /**
     * Snaps immediately, with no tween.
     */
    void resetPosition() {
        this.setPosition(this.position);
    }

    /**
     * stopActions cancels pending tweens and delayed runs, so a new animation never competes with
     * an old one. Resetting to actionId also undoes the +1,000,000,000 lift used during moves.
     */
    void refreshState() {
        stopActions();
        this.refreshLabel();

        this.setSortingOrder(actionId);
    }

    void snapToTarget() {
        this.refreshState();
        // Requires parent to be non-null; lastPos is converted into its local space.
        Vector2 pos = this.parent.globalToLocal(this.model.lastPos.x, this.model.lastPos.y);

        this.addAction(Actions.moveTo(0.2f, pos.x, pos.y, Easing.BackOut));
        if (this.listener != null)
            this.listener.onReset();
    }

    void moveToSlot() {
        this.refreshState();
        if (model.isLocked) {
            // Position goes to stage coordinates, then into parent's local space.
            Vector2 pos = this.model.stage.localToGlobal(this.position.x, this.position.y);
            //放入区域
            pos = this.parent.globalToLocal(pos.x, pos.y);
            this.addAction(Actions.moveTo(0.3f, pos.x, pos.y, Easing.QuintIn));
            // During the flight userData is cleared and the order lifted by 1,000,000,000 so the
            // block draws above others. The 0.32 s delay outlasts the 0.3 s tween, so
            // onMoveFinished runs after arrival unless refreshState cancels it.
            userData= null;
            this.setSortingOrder(actionId+1000000000);
            this.addAction(Actions.delayRun(0.32f, this::onMoveFinished));
        } else {
            // Unlocked blocks treat position directly as coordinates in the current parent.
            this.addAction(Actions.moveTo(0.3f, this.position.x, this.position.y, Easing.QuintIn));
        }
        if (this.listener != null) {
            this.listener.onComplete();
        }

    }

    /**
     * Restores userData, reparents through attachToSlot (parent is set, so setParent is used) and
     * places the block at position in the new parent's space.
     */
    private void onMoveFinished() {
        this.userData =idGenerator;
        this.attachToSlot();
        this.setPosition(this.position);
    }


    void playPopIn() {
        this.refreshState();
        this.addAction(this.buildPopAction());
    }

    void playPopOut() {
        this.refreshState();
        this.addAction(this.buildPopAction());
    }

    void playShake() {
        this.refreshState();
        this.addAction(Actions.moveTo(0.2f, this.position.x, this.position.y));
    }

    void playPulse(float fromRow, float fromCol, float toRow, float toCol) {
        this.addAction(Actions.moveTo(0.08f, fromRow, fromCol));
    }

    void setSelected(boolean on) {
        if (this.listener != null)
            this.listener.onHighlight(on);
    }

    void playDrop(boolean merged) {
        this.refreshState();
        if (merged) {
            // Merged path: 0.6s to 100 units below target y, 0.2s pause, 1.5s back to target, then
            // the z-order lifted below comes back.
            this.addAction(Actions.sequence(
                    Actions.moveTo(0.6f, this.position.x, this.position.y - 100, Easing.QuartOut),
                    //上升效果
                    Actions.delay(0.2f),
                    //合体下降
                    Actions.moveTo(1.5f, this.position.x, this.position.y, Easing.QuartOut),
                    //结束方块位置
                    Actions.run(() -> this.setSortingOrder(this.actionId))));
            this.addAction(Actions.removeAfter(1.7f));
            // Lifted for the flight; the run step at the end of the sequence, or the next
            // refreshState, puts actionId back.
            this.setSortingOrder(this.actionId + 1000000000);
            if (this.listener != null)
                this.listener.onDropped(merged);
        } else {
            this.addAction(Actions.moveTo(0.8f, this.position.x, this.position.y, Easing.QuartOut));
            this.addAction(Actions.removeAfter(0.75f));
            if (this.listener != null)
                this.listener.onDropped(merged);
        }
    }

    private Action buildPopAction() {
        return Actions.moveTo(0.2f, this.position.x, this.position.y, Easing.QuintIn);
    }

    void changeValue(int delta) {
        this.setValue(this.value + delta);
    }

    /**
     * Equal values are a no-op. Otherwise the value is mirrored into model.row. Locked blocks cast
     * the child to BattleUnit, so a locked block must hold one.
     */
    void setValue(int value) {
        if (this.value != value) {
            this.value = value;
            this.model.row = this.value;
            if (this.model.isLocked) {
                BattleUnit actor = (BattleUnit) this.currentAction;
                actor.refreshBattleInfo();
            }
            this.refreshLabel();
        }
    }

    void showLabel(int value) {
        if (!this.suppressLabel) {
            this.label.setText("" + value);
        }
    }

    void refreshLabel() {
        this.showLabel(this.value);
    }

    TilePos getBlockCoord() {
        return this.model.position;
    }

    void resetWave() {
        // Only merging blocks carry a BattleBlockView, so others return early.
        if (!this.model.isMerging) return;
        ((BattleBlockView) this.currentAction).playEnter();
    }

    public void flyToTrash() {
        this.refreshState();
        // trashBox is looked up under the stage's parent; its centre (0.5, 0.5) is converted into
        // this actor's parent space.
        GObject obj = this.model.stage.parent.findChild("trashBox");
        Vector2 pos = parent.localPositionOf(obj, 0.5f, 0.5f);

        // All four actions start together; removal at 0.3 s matches the fade and scale duration.
        this.addAction(Actions.jumpTo(0.2f, pos.x, pos.y, -30, 1));
        this.addAction(Actions.scaleTo(0.3f, 0.2f));
        this.addAction(Actions.fadeTo(0.3f, 0));
        this.addAction(Actions.removeAfter(0.3f));
    }


    /**
     * Callbacks from the block to its child view: playDrop calls onDropped with the merge flag,
     * snapToTarget calls onReset, setSelected calls onHighlight and moveToSlot calls onComplete.
     */
    public interface BlockListener {
        void onDropped(boolean ok);

        void onReset();

        void onHighlight(boolean on);

        void onComplete();
    }
}
