/*
 * Wraps a spine-libgdx SkeletonData, copying the names of its bones, slots, skins, events and
 * constraints into this package's own data types along with its fps, bounds and paths. Name
 * lookups scan these copied lists in order, throw IllegalArgumentException on a null name and
 * return null when nothing matches; with duplicate names the earliest entry wins. The lists are
 * filled once in the constructor, and the getters return the live arrays, so changes through them
 * alter this object.
 */
package unnamed;

import com.esotericsoftware.spine.Animation;
import com.badlogic.gdx.utils.Array;

public class SkeletonData {


    /**
     * Each entry keeps only the source bone's name, in source order.
     */
    final Array<BoneData> bones = new Array();
    final Array<SlotData> slots = new Array();
    final Array<Skin> skins = new Array();
    final Array<NamedValue> events = new Array();
    final Array<Animation> animations = new Array();
    final Array<IkConstraintData> ikConstraints = new Array();
    final Array<TransformConstraintData> transformConstraints = new Array();
    final Array<PathConstraintData> pathConstraints = new Array();
    /**
     * 30 is only a starting value; the constructor replaces it with the source fps.
     */
    float fps = 30f;
    Skin defaultSkin;
    String name;
    String version;
    String audioPath;
    String hash;
    /**
     * Filled from the source's images path.
     */
    String resourcePath;
    float x;
    float y;
    float width;
    float height;
    /**
     * The spine-libgdx data this describes; Skeleton and AnimationStateData are built from it.
     */
    final com.esotericsoftware.spine.SkeletonData data;

    /**
     * Takes the names, sizes and paths of data; its animations are kept as they are.
     */
    SkeletonData(com.esotericsoftware.spine.SkeletonData data) {
        this.data = data;
        // Each loop keeps source order, which is what makes first-match lookups return the
        // earliest source entry.
        for (com.esotericsoftware.spine.BoneData bone : data.getBones()) bones.add(new BoneData(bone.getName()));
        for (com.esotericsoftware.spine.SlotData slot : data.getSlots()) slots.add(new SlotData(slot.getName()));
        for (com.esotericsoftware.spine.Skin skin : data.getSkins()) skins.add(new Skin(skin.getName()));
        for (com.esotericsoftware.spine.EventData event : data.getEvents()) events.add(new NamedValue(event.getName()));
        for (Animation animation : data.getAnimations()) animations.add(animation);
        for (com.esotericsoftware.spine.IkConstraintData constraint : data.getIkConstraints()) ikConstraints.add(new IkConstraintData(constraint.getName()));
        for (com.esotericsoftware.spine.TransformConstraintData constraint : data.getTransformConstraints()) transformConstraints.add(new TransformConstraintData(constraint.getName()));
        for (com.esotericsoftware.spine.PathConstraintData constraint : data.getPathConstraints()) pathConstraints.add(new PathConstraintData(constraint.getName()));
        // The default skin is resolved by name among the copied skins, so it is the same object as
        // the matching entry in skins; it stays null when the source has none.
        if (data.getDefaultSkin() != null) defaultSkin = findSkin(data.getDefaultSkin().getName());
        fps = data.getFps();
        name = data.getName();
        version = data.getVersion();
        audioPath = data.getAudioPath();
        hash = data.getHash();
        resourcePath = data.getImagesPath();
        x = data.getX();
        y = data.getY();
        width = data.getWidth();
        height = data.getHeight();
    }

    /**
     * Linear scan in list order; with bones root, arm, arm, findBone("arm") returns the first arm
     * and findBone("leg") returns null.
     */
    public BoneData findBone(String boneName) {
        if (boneName == null) throw new IllegalArgumentException("boneName cannot be null.");
        Array<BoneData> bones = this.bones;
        for (int i = 0, n = bones.size; i < n; i++) {
            BoneData bone = bones.get(i);
            if (bone.name.equals(boneName)) return bone;
        }
        return null;
    }

    /**
     * An unknown name returns null; only a null name throws.
     */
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
        for (Skin skin : skins) {
            if (skin.name.equals(skinName)) return skin;
        }
        return null;
    }

    /**
     * Events are stored as NamedValue entries carrying only the event name.
     */
    public NamedValue findEvent(String eventDataName) {
        if (eventDataName == null) throw new IllegalArgumentException("eventDataName cannot be null.");
        for (NamedValue event : events)
            if (event.name.equals(eventDataName)) return event;
        return null;
    }

    /**
     * Returns the live list holding the source's own Animation objects, not copies.
     */
    public Array<Animation> getAnimations() {
        return this.animations;
    }

    /**
     * The live list; entries added to it become visible to findIkConstraint.
     */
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

    /**
     * Bounds are copied once in the constructor and never recomputed here.
     */
    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public String toString() {
        // Falls back to Object's default text when the source had no name.
        return name != null ? name : super.toString();
    }

}
