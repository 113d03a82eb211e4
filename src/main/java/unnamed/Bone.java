package unnamed;

/**
 * One posed bone of a Skeleton, handing on to the spine-libgdx Bone. World values are in stage
 * coordinates once the skeleton's world transform is updated; a, b, c, d are the bone's world
 * 2x2 matrix.
 */
public class Bone {
    final com.esotericsoftware.spine.Bone bone;

    Bone(com.esotericsoftware.spine.Bone bone) {
        this.bone = bone;
    }

    public void setScale(float scale) {
        bone.setScale(scale);
    }

    public float getWorldX() {
        return bone.getWorldX();
    }

    public float getWorldY() {
        return bone.getWorldY();
    }

    public float getA() {
        return bone.getA();
    }

    public float getB() {
        return bone.getB();
    }

    public float getC() {
        return bone.getC();
    }

    public float getD() {
        return bone.getD();
    }
}
