package unnamed;

/**
 * Mix settings between the animations of one SkeletonData, handing on to the spine-libgdx
 * AnimationStateData (no mixing unless set there).
 */
public class AnimationStateData {
    final com.esotericsoftware.spine.AnimationStateData data;
    final SkeletonData skeletonData;

    public AnimationStateData(SkeletonData skeletonData) {
        this.skeletonData = skeletonData;
        data = new com.esotericsoftware.spine.AnimationStateData(skeletonData.data);
    }
}
