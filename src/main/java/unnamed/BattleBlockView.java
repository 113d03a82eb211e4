/*
 * Drives the on-screen look of one BattleBlockActor. It loads a layout and picks a spine skeleton
 * by the owner's slot. It then answers the owner's block events by playing skeleton animations,
 * either at once or after timed actions. A completion listener returns the one-shot clips to
 * stand1, and playEnter slides back to the position last given to setPosition.
 */
package unnamed;

import com.ui.GObject;
import com.ui.UIUtils;
import com.ui.UiLabel;

public class BattleBlockView extends GObject implements BattleBlockActor.BlockListener{
    final BattleBlockActor owner;

     final GObject cubeNode;
     final UiLabel titleLabel;

    private float posX;
    private float posY;
    private final SkeletonActor spine;


    public BattleBlockView(BattleBlockActor owner) {
        loadUi("battle/合成区方块");
        this.owner = owner;

        // Stage and frame timer come from the owner's model before initLayout runs, and the spine
        // node reuses the same timer.
        stage = owner.model.stage.stage;
        frameTimer = owner.model.stage.frameTimer;

        initLayout();

        cubeNode = findChild("cubeId");
        titleLabel = (UiLabel) cubeNode.findChild("title");

        SkeletonActor node = (SkeletonActor) findChild("spineNode");
        node.frameTimer = this.frameTimer;
        node.initLayout();
        node.setDisplayScale(0.4f);

        if(owner.slot==1){
            node.loadSkeleton("paota1");
        }else if(owner.slot==2){
            node.loadSkeleton("paota2");
        }else if(owner.slot==3){
            node.loadSkeleton("paota4");
        }else if(owner.slot==4){
            node.loadSkeleton("paota3");
        }
        node.setAnimation("stand1");
        spine = node;
        // Each callback places cubeNode on the num2 bone and clears the Num/shuzi_25 attachment,
        // so the label follows the skeleton.
        spine.setCallback(this::updateNumber);
        spine.setTimeScale(1);

        spine.addListener(new AnimationState.AnimationListener() {
            @Override
            public void onComplete(AnimationState.TrackEvent event) {
                String name = event.getEntry().getName();
                // Only these three one-shot clips fall back to stand1; any other clip keeps
                // running.
                if(name.equals("new") || name.equals("new2") || name.equals("down")){
                    spine.setAnimation("stand1");
                }
            }
        });

    }

    private void updateNumber(){
        spine.applyBoneTo("num2",cubeNode);
        spine.setAttachment("Num/shuzi_25",null);
    }

    void playEnter() {
        stopActions();
        // Starts 50 below the stored position and slides up 50 in 0.2 s; with posY 300 it starts
        // at 250 and ends at 300.
        setXY(posX, posY - 50);
        addAction(Actions.moveBy(0.2f, 0, 50, Easing.QuadOut));
        playAnimation("new",false);
    }

    public void setPosition(float x, float y) {
        setXY(posX = x, posY = y);
    }

    @Override
    public void onHighlight(boolean success) {
        // Removing the named action first keeps only the newest pending timer, so a repeat
        // highlight restarts the wait before new2 plays.
        final float delay = success ? 1.4f : 0.1f;
        removeAction("MergeAction");
        addAction(Actions.delayRun(delay, this::onMergeDone).setName("MergeAction"));
    }

    private void onMergeDone() {
        playAnimation("new2",false);
    }

    @Override
    public void onDropped(boolean b) {
        if (b) {
            playAnimation("stand1",true);
        } else {
            // A failed drop shifts the owner by 150 on y and plays new at half speed on track 0.
            owner.moveBy(0, 150);
            playAnimation("new",false);
            spine.getTrack(0).setTimeScale(0.5f);
        }
    }

    @Override
    public void onReset() {
        UIUtils.debugLog("showDragBeginAction");
        playAnimation("new2",false);
    }

    @Override
    public void onComplete() {
        UIUtils.debugLog("showDragEndAction");
        addAction(Actions.delayRun(0.4f,this::onDragEndDone));
    }

    private void onDragEndDone() {
        playAnimation("new2",false);
    }

    void playAnimation(String name,boolean loop){
        spine.playAnimation(name, loop);
    }


}
