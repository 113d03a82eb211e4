package com.ui;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Array;

/**
 * Owns the renderers and the RenderContext they share (reached as Screen.renderer.context). A
 * frame is draw(), the tree drawn into the context, then end().
 */
public class SpriteRenderer {
    public interface ActorFactory {
        RenderContext.Renderer create();
    }

    public final RenderContext context = new RenderContext();
    private final Array<RenderContext.Renderer> actors = new Array<>(RenderContext.Renderer.class);

    public void addActor(RenderContext.Renderer actor) {
        actor.init(context);
        actor.setProjection(context.transform);
        actors.add(actor);
    }

    public void setProjection(Matrix4 projection) {
        context.transform.set(projection);
        for (int i = 0; i < actors.size; i++) {
            actors.get(i).setProjection(projection);
        }
    }

    /** Starts a frame. */
    public void draw() {
        for (int i = 0; i < actors.size; i++) {
            actors.get(i).resetRenderCalls();
        }
    }

    /** Ends the frame, flushing what is still batched. */
    public void end() {
        context.finish();
    }

    public void dispose() {
        context.finish();
        for (int i = 0; i < actors.size; i++) {
            actors.get(i).dispose();
        }
        actors.clear();
    }
}
