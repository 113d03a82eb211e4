package unnamed;

/**
 * One named animation of a skeleton, handing on to the spine-libgdx Animation.
 */
public class Animation2 {
    final com.esotericsoftware.spine.Animation animation;

    Animation2(com.esotericsoftware.spine.Animation animation) {
        this.animation = animation;
    }

    public String getName() {
        return animation.getName();
    }

    /**
     * In seconds.
     */
    public float getDuration() {
        return animation.getDuration();
    }
}
