package unnamed;

import com.badlogic.gdx.graphics.Color;

/**
 * A posed skeleton, handing on to the spine-libgdx Skeleton. The six public fields place it in the
 * stage as a 2x3 affine, the way SkeletonActor.updateDisplay writes them: x, scaleX is the first
 * row, y, scaleY the second, skewX, skewY the translation. They start as the identity.
 */
public class Skeleton {
    public float x = 1;
    public float scaleX;
    public float y;
    public float scaleY = 1;
    public float skewX;
    public float skewY;

    final com.esotericsoftware.spine.Skeleton skeleton;
    /**
     * Parent of the root bone; updateWorldTransform copies the six fields into it.
     */
    private final com.esotericsoftware.spine.Bone placement;
    private final Bone rootBone;

    public Skeleton(SkeletonData data) {
        skeleton = new com.esotericsoftware.spine.Skeleton(data.data);
        placement = new com.esotericsoftware.spine.Bone(new com.esotericsoftware.spine.BoneData(0, "placement", null), skeleton, null);
        rootBone = new Bone(skeleton.getRootBone());
    }

    /**
     * The root bone: scaling it scales the whole skeleton.
     */
    public Bone getData() {
        return rootBone;
    }

    public Color getColor() {
        return skeleton.getColor();
    }

    public void updateWorldTransform() {
        placement.setA(x);
        placement.setB(scaleX);
        placement.setC(y);
        placement.setD(scaleY);
        placement.setWorldX(skewX);
        placement.setWorldY(skewY);
        skeleton.updateWorldTransform(placement);
    }

    /**
     * @return null when no bone has this name.
     */
    public Bone findBone(String boneName) {
        com.esotericsoftware.spine.Bone bone = skeleton.findBone(boneName);
        return bone == null ? null : new Bone(bone);
    }

    /**
     * @return null when no slot has this name.
     */
    public AttachmentSlot findSlot(String slotName) {
        com.esotericsoftware.spine.Slot slot = skeleton.findSlot(slotName);
        return slot == null ? null : new AttachmentSlot(slot);
    }
}
