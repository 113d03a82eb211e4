/*
 * Tracks the player's tutorial progress held in a GuideData taken from the sequencer, and answers
 * gating questions for input and hints. load must run first, because every other method reads
 * guideData. setGuideStep turns a config step id into the saved step and chain id and records
 * finished chains. The query methods then combine the saved step, the current step's tag and
 * module levels to decide which input is allowed and which hints appear.
 */
package unnamed;

import com.renviro.GuideData;
import com.renviro.GuideStepMeta;

public class GuideController extends BaseGuide{
    private int guideStepId;
    private GuideData guideData;
    private GuideStepMeta currentStep;
    private com.zennerel.idle.color.jelly.LoadTask store;

    @Override
    void load() {
        // store keeps the object guideData came from, so setGuideStep can call finish(true) on it
        // after changing the data.
        store=sequencer.guideData;
        guideData = (GuideData) sequencer.guideData.getValue();
    }

    /**
     * The chain is stepId / 1000, so 1003 gives linkId 1. The saved step becomes the config's
     * saveTag, or 0 when stepId has no config. A saved step of 0 adds the chain to finishIdList
     * once. When the saved step already equals stepId, only guideStepId and currentStep change and
     * finish is not called.
     */
    public void setGuideStep(int stepId){
        guideStepId=stepId;
        currentStep = configTables.guideSteps.get(stepId);
        if (guideData.step != stepId) {
            int obstep = guideData.step;
            if (currentStep != null) {
                guideData.step = currentStep.saveTag;
            } else {
                guideData.step = 0;
            }

            // Step id 0 keeps the previous linkId, so ending with 0 marks the chain that was
            // running as finished.
            if (stepId != 0) {
                guideData.linkId = stepId / 1000;
            }
            if (guideData.step == 0 && !guideData.finishIdList.contains(guideData.linkId, false)) {
                guideData.finishIdList.add(guideData.linkId);
            }
            store.finish(true);
        }
    }

    public int getStep() {
        return guideData.step;
    }

    public int getLinkId() {
        return guideData.linkId;
    }

    /**
     * True only while a non-zero step is saved and its chain is linkId.
     */
    public boolean isLinkIdAt(int linkId) {
        return guideData.step != 0 && guideData.linkId == linkId;
    }

    public boolean isStepFinished(int i) {
        return guideData.finishIdList.contains(i, false);
    }

    public boolean isCurrentTag(GuideTag tag) {
        return currentStep != null && currentStep.tag == tag;
    }
    public boolean isFirstGuideDone() {
        return isStepFinished(1);
    }

    public boolean canClickStep() {
        return currentStep == null || currentStep.tag != GuideTag.MergeCube;
    }

    /**
     * canUseCubeStep below evaluates the same condition, because && binds tighter than ||.
     */
    public boolean canDragStep() {
        return currentStep == null || (currentStep.tag != GuideTag.MergeCube && currentStep.tag != GuideTag.DragCube);
    }

    public boolean shouldShowMergeHint() {
        return guideData.step == 0 && gameModel.checkInModule.getLevel() >= 6 && !isStepFinished(2);
    }

    public boolean shouldShowSpawnHint() {
        return !isStepFinished(2) && gameModel.offlineModule.getItemLevel(1) == 1;
    }

    public boolean canUseCubeStep() {
        return currentStep == null || currentStep.tag != GuideTag.MergeCube && currentStep.tag != GuideTag.DragCube;
    }

    /**
     * Blocks only step 1003, which belongs to chain 1; with no current step everything is allowed.
     */
    public boolean canUseShopStep() {
        return currentStep == null || guideStepId != 1003;
    }

    public boolean shouldShowGoldHint() {
        return guideData.step == 0 && gameModel.checkInModule.getLevel() >= 31 && gameModel.achievementModule.getLevel() == 1 && !isStepFinished(3);
    }

    /**
     * Matches one level exactly: with gold_buff_level 10 the hint shows only at check-in level 11,
     * and only while no guide step is saved and chain 4 is unfinished. The buff hints below follow
     * the same pattern.
     */
    public boolean shouldShowGoldBuffHint() {
        return guideData.step == 0 && gameModel.checkInModule.getLevel() == gameModel.configTables.valueConfig.common.gold_buff_level + 1 && gameModel.achievementModule.getLevel() == 1 && !isStepFinished(4);
    }

    public boolean shouldShowAttackBuffHint() {
        return guideData.step == 0 && gameModel.checkInModule.getLevel() == gameModel.configTables.valueConfig.common.attack_buff_level + 1 && gameModel.achievementModule.getLevel() == 1 && !isStepFinished(5);
    }

    public boolean shouldShowMergeBuffHint() {
        return guideData.step == 0 && !gameModel.mergeBuffActive && gameModel.checkInModule.getLevel() == gameModel.configTables.valueConfig.common.merge_buff_level + 1 && gameModel.achievementModule.getLevel() == 1 && !isStepFinished(6);
    }

    public boolean shouldShowSpeedBuffHint() {
        return guideData.step == 0 && !gameModel.speedBuffActive && gameModel.checkInModule.getLevel() == gameModel.configTables.valueConfig.common.speed_buff_level + 1 && gameModel.achievementModule.getLevel() == 1 && !isStepFinished(7);
    }

}
