package unnamed;

import com.badlogic.gdx.utils.Array;

/**
 * Setup data for a skeleton. Each find method searches its array linearly by name, returns the
 * first match in array order, and returns null when nothing matches.
 */
public class SkeletonData {


    final Array<BoneData> bones = new Array();
    final Array<SlotData> slots = new Array();
    final Array<Skin> skins = new Array();
    final Array<NamedValue> events = new Array();
    final Array<Animation2> animations = new Array();
    final Array<IkConstraintData> ikConstraints = new Array();
    final Array<TransformConstraintData> transformConstraints = new Array();
    final Array<PathConstraintData> pathConstraints = new Array();
    /**
     * Defaults to 30 when nothing sets it.
     */
    float fps = 30f;
    Skin defaultSkin;
    String name;
    String version;
    String audioPath;
    String hash;
    String resourcePath;
    float x;
    float y;
    float width;
    float height;

    public BoneData findBone(String boneName) {
        // A null name throws instead of returning null. The other find methods follow the same
        // rule.
        if (boneName == null) throw new IllegalArgumentException("boneName cannot be null.");
        Array<BoneData> bones = this.bones;
        for (int i = 0, n = bones.size; i < n; i++) {
            BoneData bone = bones.get(i);
            // With duplicate names, the earlier entry always wins and later ones are unreachable
            // by name.
            if (bone.name.equals(boneName)) return bone;
        }
        return null;
    }

    public SlotData findSlot(String slotName) {
        if (slotName == null) throw new IllegalArgumentException("slotName cannot be null.");
        Array<SlotData> slots = this.slots;
        for (int i = 0, n = slots.size; i < n; i++) {
            SlotData slot = slots.get(i);
            if (slot.name.equals(slotName)) return slot;
        }
        return null;
    }

    /**
     * @return May be null.
     */
    public Skin getDefaultSkin() {
        return defaultSkin;
    }

    public Skin findSkin(String skinName) {
        if (skinName == null) throw new IllegalArgumentException("skinName cannot be null.");
        // Uses the array's iterator instead of an index loop. The result is the same: the first
        // match by name.
        for (Skin skin : skins) {
            if (skin.name.equals(skinName)) return skin;
        }
        return null;
    }

    public NamedValue findEvent(String eventDataName) {
        if (eventDataName == null) throw new IllegalArgumentException("eventDataName cannot be null.");
        for (NamedValue event : events)
            if (event.name.equals(eventDataName)) return event;
        return null;
    }

    public Array<Animation2> getAnimations() {
        // Returns the live field, so changes made by a caller alter this data.
        return this.animations;
    }

    public Array<IkConstraintData> getIkConstraints() {
        return ikConstraints;
    }

    public IkConstraintData findIkConstraint(String constraintName) {
        if (constraintName == null) throw new IllegalArgumentException("constraintName cannot be null.");
        Array<IkConstraintData> ikConstraints = this.ikConstraints;
        for (int i = 0, n = ikConstraints.size; i < n; i++) {
            IkConstraintData constraint = ikConstraints.get(i);
            if (constraint.name.equals(constraintName)) return constraint;
        }
        return null;
    }

    public Array<TransformConstraintData> getTransformConstraints() {
        return transformConstraints;
    }

    public TransformConstraintData findTransformConstraint(String constraintName) {
        if (constraintName == null) throw new IllegalArgumentException("constraintName cannot be null.");
        Array<TransformConstraintData> transformConstraints = this.transformConstraints;
        for (int i = 0, n = transformConstraints.size; i < n; i++) {
            TransformConstraintData constraint = transformConstraints.get(i);
            if (constraint.name.equals(constraintName)) return constraint;
        }
        return null;
    }

    public PathConstraintData findPathConstraint(String constraintName) {
        if (constraintName == null) throw new IllegalArgumentException("constraintName cannot be null.");
        Array<PathConstraintData> pathConstraints = this.pathConstraints;
        for (int i = 0, n = pathConstraints.size; i < n; i++) {
            PathConstraintData constraint = pathConstraints.get(i);
            if (constraint.name.equals(constraintName)) return constraint;
        }
        return null;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public String toString() {
        // Falls back to the default Object text when no name is set.
        return name != null ? name : super.toString();
    }

}
