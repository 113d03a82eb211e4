package com.ui;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;

/**
 * What a frame is drawn with: the renderers (one batch each), of which one is active at a time,
 * the vertex transform applied to quads (matrix) and the projection (transform).
 */
public class RenderContext {
    /**
     * One way of drawing, owning its own batch; only the active renderer has its batch begun.
     */
    public interface Renderer {
        void init(RenderContext context);

        void dispose();

        void begin();

        void end();

        void finish();

        void render(GObject object);

        void setProjection(Matrix4 projection);

        void resetRenderCalls();

        int getRenderCalls();

        int getRenderStateCount();

    }

    /** The quad renderer. */
    public RootActor quadBatch;
    /** The skeleton renderer, set by the renderer itself. */
    public Renderer renderer;
    /** Applied to quad vertices after each node's own transform. */
    public final Matrix4 matrix = new Matrix4();
    /** The projection of the view. */
    public final Matrix4 transform = new Matrix4();
    /** The shared program for quads drawn with the global program; null for the batch's own. */
    public ShaderProgram globalFont;
    private Renderer active;

    /** Ends the active renderer's batch and begins this one's, unless it is already active. */
    public void bind(Renderer next) {
        if (active != next) {
            if (active != null) {
                active.end();
            }
            active = next;
            next.begin();
        }
    }

    /** Flushes and ends the active batch, so that raw GL can draw next. */
    public void begin() {
        if (active != null) {
            active.end();
            active = null;
        }
    }

    /** Ends the frame: the active batch finishes. */
    void finish() {
        if (active != null) {
            active.finish();
            active = null;
        }
    }
}
