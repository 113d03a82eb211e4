package unnamed;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * Draws a Skeleton's attachments into a PolygonSpriteBatch, handing on to the spine-libgdx
 * SkeletonRenderer, and counts the skeletons drawn.
 */
public class RenderState {
    private final SkeletonRenderer renderer = new SkeletonRenderer();
    /**
     * Skeletons drawn since the owner last set it to 0.
     */
    int stateCount;

    /**
     * Whether the page textures hold premultiplied alpha.
     */
    public void setEnabled(boolean premultipliedAlpha) {
        renderer.setPremultipliedAlpha(premultipliedAlpha);
    }

    public void draw(PolygonSpriteBatch batch, Skeleton skeleton) {
        renderer.draw(batch, skeleton.skeleton);
        stateCount++;
    }
}
