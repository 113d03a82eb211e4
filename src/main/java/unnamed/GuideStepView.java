/*
 * A full-screen tutorial overlay that runs a chain of guide steps read from the game model's
 * config table. setStep hides or removes the previous step's visuals, looks up the new step by id
 * and builds its mask. For a "head" step it cuts a highlight over a target node and animates a
 * finger; it may also wait for a button click or a game event. Each completion path goes through
 * finishStep, which moves to the step's `next` id. Id 0 ends the tutorial, re-enables the host and
 * disposes the view; onUpdate ticks the scheduler that delayed steps rely on.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.IntMap;
import com.ui.Callback;
import com.ui.Event;
import com.ui.GObject;
import com.ui.UiApplication;
import com.ui.Scheduler;
import com.ui.ToggleButton;
import com.ui.UIUtils;
import com.ui.UiLabel;
import com.renviro.GuideStepMeta;
import com.zennerel.idle.color.jelly.GameModel;
import com.zennerel.idle.color.jelly.JellyGame;

/**
 * Implements Callback so that onEnter can register the view as its own touch callback.
 */
public class GuideStepView extends GObject implements Callback {
    /**
     * Ticked from onUpdate; it holds the delayed finishStep of "hide" steps, and onTouch checks it
     * for a task named "InvalidTouch".
     */
    private Scheduler actionQueue = new Scheduler();
    private IntMap<GuideStepMeta> stepMetas;
    private GObject halfMaskNode;
    private GObject headGuideNode;
    private GObject fullMaskNode;
    private GObject highlightNode;
    private GuideStepMeta currentStep;
    private JellyGame gameContext;
    private GObject pointerNode;
    private GameModel gameModel;
    /**
     * Zero means no active step. Because the field starts at 0, calling setStep(0) on a fresh view
     * returns at the equality guard without disposing anything.
     */
    private int stepId;
    /**
     * When true, and no "InvalidTouch" task is queued, any touch finishes the current step.
     */
    private boolean touchPending;
    /**
     * One-shot action: it runs on the first touch inside the highlight and is then cleared.
     */
    private Runnable pendingTouchAction;
    private UiLabel tipNode;

    public GuideStepView() {
        this.gameContext = (JellyGame) app;
        this.gameModel = this.gameContext.gameLogic;
        this.stepMetas = this.gameModel.configTables.guideSteps;
        this.setSize(app.getWidth(), app.getHeight());
    }

    @Override
    protected void onEnter() {
        super.onEnter();
        this.setSortingOrder(1001);
        // Registering itself routes touches to onTouch; disabling the host blocks normal input
        // until setStep reaches id 0.
        this.setTouchCallback((Callback) this);
        this.registerCallback();
        this.gameContext.appHost.setEnabled(false);
    }

    @Override
    protected void onExit() {
        super.onExit();
        this.gameModel.postEvent(this);
    }

    public void setStep(int n) {
        // Repeating the same id is a no-op, so the guide controller and SDK are not told about one
        // step twice.
        if (this.stepId == n) {
            return;
        }

        this.gameModel.guideController.setGuideStep(n);
        this.gameModel.context.sdkBridge.onGuideTriggerStart(n);
        this.stepId = n;
        // Records whether a dimming mask was already showing. If so, the new background is set
        // straight to 0.5 alpha instead of fading in from 0, so back-to-back steps don't blink.
        boolean bl = false;
        GObject guiNode = null;
        this.highlightNode = null;
        this.touchPending = false;
        this.tipNode = null;

        // Head and full nodes are only hidden so they can be reused, while the half mask and
        // pointer are removed and rebuilt per step.
        if (this.headGuideNode != null) {
            bl = this.headGuideNode.isVisible();
            this.headGuideNode.setVisible(false);
            if (this.headGuideNode.getAttachedNode() != null) {
                this.headGuideNode.getAttachedNode().setVisible(false);
            }
        }
        if (this.halfMaskNode != null) {
            this.halfMaskNode.remove();
            this.halfMaskNode = null;
        }
        if (this.fullMaskNode != null) {
            if (this.fullMaskNode.isVisible()) {
                bl = true;
            }
            this.fullMaskNode.setVisible(false);
        }
        if (this.pointerNode != null) {
            this.pointerNode.remove();
            this.pointerNode = null;
        }

        // Checked after teardown so the old step's visuals are gone before input is restored and
        // the view is disposed.
        if (this.stepId == 0) {
            this.gameContext.appHost.setEnabled(true);
            this.dispose();
            return;
        }

        // The id must exist in the table; IntMap returns null for a missing key and the type check
        // below would then throw.
        GuideStepMeta stepData = this.stepMetas.get(n);
        this.currentStep = stepData;

        if (stepData.type.equals("full")) {
            this.setupFullMask();
            guiNode = this.fullMaskNode.findChild(new String[]{"bg"});
        } else if (stepData.type.equals("half")) {
            this.setupHalfMask();
            guiNode = this.halfMaskNode.findChild(new String[]{"bg"});
        } else if (stepData.type.equals("head")) {
            this.setupHeadGuide();
            guiNode = this.headGuideNode.findChild("maskMain", "bg");
        } else if (stepData.type.equals("hide")) {
            // A "hide" step shows no mask. With order type "Delay", order1 is read as seconds, so
            // "1.5" finishes the step 1.5 s later through the scheduler.
            if (stepData.orderType.equals("Delay")) {
                final GuideStepView self = this;
                this.actionQueue.schedule(Float.parseFloat(stepData.order1), new Runnable() {
                    public void run() {
                        self.finishStep();
                    }
                });
            }
        }

        // On a fresh start the background fades from 0 to 0.5 alpha over 0.2 s.
        if (guiNode != null) {
            if (!bl) {
                guiNode.stopActions();
                guiNode.setAlpha(0.0f);
                guiNode.addAction(Actions.fadeTo(0.2f, 0.5f));
            } else {
                guiNode.setAlpha(0.5f);
            }
        }
    }

    private void setupHeadGuide() {
        // The head guide prefab is loaded only once and sized to cover the whole view.
        if (this.headGuideNode == null) {
            this.headGuideNode = this.loadChild("main/指引/头像-指引节点");
            this.headGuideNode.setSize(this.getWidth(), this.getHeight());
        }

        GuideStepMeta stepData = this.currentStep;
        GObject fingerNode = this.headGuideNode.findChild(new String[]{"finger"});
        fingerNode.setVisible(false);
        this.headGuideNode.setVisible(true);

        // Without an order type the head node is shown with no highlight, no finger and no runMode
        // call.
        if (stepData.orderType != null) {
            // order1 is a comma-separated child path from the root; for example "a,b" becomes
            // findChild("a","b"). If nothing is found, the step is logged and skipped.
            GObject targetNode = app.getRoot().findChild(stepData.order1.split(","));
            if (targetNode == null) {
                UIUtils.debugLog("guide", "could not found:" + stepData.order1);
                this.finishStep();
                return;
            }

            // The target's centre (fractions 0.5, 0.5), expressed in the head node's coordinates.
            Vector2 anchorPos = this.headGuideNode.localPositionOf(targetNode, 0.5f, 0.5f);
            GObject maskMainNode = this.headGuideNode.findChild(new String[]{"maskMain", "mask", "node1"});
            GObject maskSubNode = this.headGuideNode.findChild(new String[]{"maskMain", "mask", "node2"});
            maskSubNode.setVisible(false);
            this.highlightNode = maskMainNode;
            maskMainNode.setPosition(anchorPos);

            // Entries 0 and 1 of maskOffset and maskSize apply to the main hole; entries 2 and 3
            // are used only by the MoveLoop secondary hole.
            if (stepData.maskOffset != null) {
                maskMainNode.moveBy(stepData.maskOffset[0], stepData.maskOffset[1]);
            }

            float targetWidth = targetNode.getWidth();
            float targetHeight = targetNode.getHeight();
            if (stepData.maskSize != null) {
                targetWidth = stepData.maskSize[0];
                targetHeight = stepData.maskSize[1];
            }

            this.headGuideNode.findChild("maskMain", "mask").setVisible(true);
            maskMainNode.stopActions();
            // The hole grows from zero to the target size over 0.3 s with back-out easing.
            maskMainNode.setSize(0.0f, 0.0f);
            maskMainNode.addAction(Actions.sizeTo(0.3f, targetWidth, targetHeight, Easing.BackOut));

            String orderType = stepData.orderType;

            // String switch on hashCode; each case's equals check guards against hash collisions.
            switch (orderType.hashCode()) {
                case -1240220515:
                    // The repeating run action calls animatePointerMove, which recomputes both
                    // centres each time, so moving targets stay tracked.
                    if (orderType.equals("MoveLoop2")) {
                        GObject destNode = app.getRoot().findChild(stepData.order2.split(","));
                        fingerNode.setVisible(true);
                        fingerNode.stopActions();
                        fingerNode.setPosition(maskMainNode.getX(), maskMainNode.getY());
                        fingerNode.setAlpha(0.0f);
                        final GuideStepView self = this;
                        fingerNode.addAction(Actions.run(0.2f,
                                action -> self.animatePointerMove(targetNode, destNode, fingerNode, action))
                                .repeat(-1));
                    }
                    break;

                case -40007115:
                    // The destination is computed once, and a second hole is opened there.
                    if (orderType.equals("MoveLoop")) {
                        GObject destNode = app.getRoot().findChild(stepData.order2.split(","));
                        Vector2 toPos = this.headGuideNode.localPositionOf(destNode, 0.5f, 0.5f);
                        maskSubNode.setVisible(true);
                        maskSubNode.setPosition(toPos);

                        if (stepData.maskSize != null && stepData.maskSize.length > 2) {
                            maskSubNode.setSize(stepData.maskSize[2], stepData.maskSize[3]);
                        }

                        if (stepData.maskOffset != null && stepData.maskOffset.length > 2) {
                            maskSubNode.moveBy(stepData.maskOffset[2], stepData.maskOffset[3]);
                        }

                        fingerNode.setVisible(true);
                        fingerNode.stopActions();
                        fingerNode.setPosition(maskMainNode.getX(), maskMainNode.getY());
                        fingerNode.setAlpha(0.0f);
                        // Each cycle waits 0.2, snaps to the start, fades in for 0.1, slides for
                        // 0.5, holds for 1.0 and fades out for 0.1, which gives 1.901 s per loop.
                        // The snap target is captured when the action is built, so every repeat
                        // restarts from the main hole.
                        fingerNode.addAction(Actions.sequence(Actions.delay(0.2f),
                                Actions.moveTo(0.001f, fingerNode.getX(), fingerNode.getY()),
                                Actions.fadeTo(0.1f, 1.0f), Actions.moveTo(0.5f, toPos.x, toPos.y),
                                Actions.delay(1.0f), Actions.fadeTo(0.1f, 0.0f)).repeat(-1));
                        this.pendingTouchAction = () -> doNothing();
                    }
                    break;

                case 2001146706:
                    // The target must be a ToggleButton, and the step finishes when it is clicked.
                    if (orderType.equals("Button")) {
                        this.placePointerDown(maskMainNode.getX(), maskMainNode.getY());
                        final GuideStepView self = this;
                        this.bindNodeCallback((ToggleButton) targetNode, new Runnable() {
                            public void run() {
                                self.finishStep();
                            }
                        });
                    }
                    break;

                default:
                    break;
            }

            // The tag may add a game-event wait on top of the order type.
            this.runMode(stepData.tag);
        }
    }

    private void animatePointerMove(GObject sourceNode, GObject destNode, GObject pointerNode, Action action) {
        // Sets the calling run action's duration to 2 s, then plays one fade-in, slide and
        // fade-out pass of the finger.
        action.setDuration(2.0f);
        Vector2 fromPos = this.headGuideNode.localPositionOf(sourceNode, 0.5f, 0.5f);
        Vector2 toPos = this.headGuideNode.localPositionOf(destNode, 0.5f, 0.5f);
        pointerNode.setPosition(fromPos.x, fromPos.y);
        pointerNode.setAlpha(0.0f);
        pointerNode.addAction(Actions.sequence(Actions.delay(0.2f),
                Actions.moveTo(0.001f, pointerNode.getX(), pointerNode.getY()), Actions.fadeTo(0.1f, 1.0f),
                Actions.moveTo(0.5f, toPos.x, toPos.y), Actions.delay(1.0f), Actions.fadeTo(0.1f, 0.0f)));
    }

    private void placePointerDown(float x, float y) {
        // Only one pointer exists at a time; any earlier one is removed first.
        if (this.pointerNode != null) {
            this.pointerNode.remove();
            this.pointerNode = null;
        }

        float threshold = app.getWidth() * 0.75f;
        int result = x > threshold ? 1 : (x == threshold ? 0 : -1);
        GObject pointerNode = this.loadChild("main/指引/手指动画-下");
        pointerNode.setPosition(x, y);
        this.pointerNode = pointerNode;
    }

    private void bindNodeCallback(final ToggleButton node, final Runnable callback) {
        // The holder lets each listener reach the others so that whichever path fires first can
        // unhook the rest.
        final NodeCallbacks nc = new NodeCallbacks();
        nc.onComplete = callback;
        node.setGuided(true);
        final GuideStepView self = this;
        final ToggleButton.ClickListener clickListener = node.addClickListener(
                (ToggleButton.ClickListener) target -> self.unbindNodeCallback(nc, target));
        nc.hideListener = target -> detachListeners(node, clickListener, nc, target);
        nc.showListener = target -> attachListeners(node, clickListener, nc, target);
        nc.disposeListener = target -> self.forwardNodeEvent(nc, target);

        // Registered on this view and on the target so either one going away cleans up
        this.addDisposeListener(nc.showListener);
        node.addDisposeListener(nc.disposeListener);
    }

    private void unbindNodeCallback(NodeCallbacks nc, ToggleButton node) {
        // Clearing the highlight stops touches from passing through. The two listener calls unhook
        // this view's dispose listener and the node's listeners. Nulling onComplete means a second
        // click can't finish the step twice.
        this.highlightNode = null;
        nc.disposeListener.onNodeDispose(node);
        nc.hideListener.onNodeDispose(this);
        if (nc.onComplete != null) {
            node.setGuided(false);
            nc.onComplete.run();
            nc.onComplete = null;
        }
    }

    private void forwardNodeEvent(NodeCallbacks nc, GObject node) {
        // Runs when the target node is disposed, dropping the listener this view holds for it.
        this.removeDisposeListener(nc.showListener);
    }

    private void runMode(GuideTag tag) {
        // MergeCube and DragCube steps register a completion handler with the game model for the
        // matching event.
        final GuideStepView self = this;
        if (tag == GuideTag.MergeCube) {
            this.gameModel.postEvent(this, GameModel.GameEvent.MergeCube, new Runnable() {
                    public void run() {
                        self.finishMergeCube();
                    }
                });
        } else if (tag == GuideTag.DragCube) {
            this.gameModel.postEvent(this, GameModel.GameEvent.SwitchToFortModel, new Runnable() {
                    public void run() {
                        self.finishDragCube();
                    }
                });
        }
    }

    private void finishMergeCube() {
        // Posts the same event again without a callback, then advances.
        this.gameModel.postEvent(this, GameModel.GameEvent.MergeCube);
        this.finishStep();
    }

    private void finishDragCube() {
        this.gameModel.postEvent(this, GameModel.GameEvent.SwitchToFortModel);
        this.finishStep();
    }

    private void finishStep() {
        // The SDK end notice uses the old id, so it must be sent before setStep replaces stepId.
        if (stepId == 0 || this.currentStep == null) {
            return;
        }

        this.gameModel.context.sdkBridge.onGuideTriggerEnd(stepId);

        this.setStep(this.currentStep.next);
    }

    @Override
    public boolean onHit(float x, float y) {
        return true;
    }

    @Override
    public boolean acceptLanguage(UiApplication.LanguageEntry entry, boolean refresh) {
        return true;
    }

    @Override
    public void onTouchStart(Event ev) {}

    @Override
    public boolean onTouch(Event ev) {
        if (this.touchPending && !this.actionQueue.hasTask("InvalidTouch")) {
            this.finishStep();
        }

        // Returns true when there is no highlight or the touch lands outside it, and false for a
        // touch inside it, which is the only case that runs the pending action.
        if (this.highlightNode == null || !this.highlightNode.onHit(ev.x, ev.y)) {
            return true;
        }

        if (this.pendingTouchAction != null) {
            this.pendingTouchAction.run();
            this.pendingTouchAction = null;
        }

        return false;
    }

    @Override
    public void onTouchDrag(Event ev) {}

    @Override
    public void onTouchEnd(Event ev) {}

    @Override
    public void onUpdate(float delta) {
        // Without this tick, scheduled "hide" steps would never finish.
        this.actionQueue.update(delta);
    }

    @Override
    protected void onDispose() {
        super.onDispose();
        this.gameModel.postEvent(this);
    }

    /**
     * Links the listeners and the completion action of one bound button.
     */
    static class NodeCallbacks {
        GObject.DisposeListener showListener;
        GObject.DisposeListener hideListener;
        Runnable onComplete;
        GObject.DisposeListener disposeListener;
    }

    private void setupHalfMask() {
    }

    private void setupFullMask() {
    }

    private static void doNothing()
    {
    }

    private static void detachListeners(ToggleButton node, ToggleButton.ClickListener clickListener, NodeCallbacks nc, GObject obj) {
        // Removes the click listener and the node's dispose listener; obj is not read.
        node.removeClickListener(clickListener);
        node.removeDisposeListener(nc.disposeListener);
    }

    private static void attachListeners(ToggleButton node, ToggleButton.ClickListener clickListener, NodeCallbacks nc, GObject obj) {
        // Registered on this view's dispose; it marks the node guided and removes the click
        // listener and the node's dispose listener.
        node.setGuided(true);
        node.removeClickListener(clickListener);
        node.removeDisposeListener(nc.disposeListener);
    }
}
