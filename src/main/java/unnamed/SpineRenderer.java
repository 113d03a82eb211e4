/*
 * Draws SkeletonActor objects for a RenderContext through one PolygonSpriteBatch, switching
 * shaders only when an actor's shader differs from the one last set. init must run first: it
 * registers this renderer on the context and creates the default shader, a 1000-vertex batch and a
 * disabled RenderState. end and finish both end the batch and clear currentShader, so the next
 * render sets the shader again. dispose releases the batch and the default shader program and
 * drops all references.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.ui.GObject;
import com.ui.RenderContext;
import com.ui.SpineShader;

public class SpineRenderer implements RenderContext.Renderer {
    SpineShader defaultShader;
    PolygonSpriteBatch batch;
    private RenderContext renderContext;
    SpineShader currentShader;
    RenderState renderState;

    @Override
    public void init(RenderContext renderContext) {
        this.renderContext = renderContext;
        renderContext.renderer = this;
        defaultShader = new SpineShader(SpriteBatch.createDefaultShader(), "spine_default");
        batch = new PolygonSpriteBatch(1000);
        batch.enableBlending();
        renderState = new RenderState();
        renderState.setEnabled(false);
    }

    @Override
    public void dispose() {
        batch.dispose();
        batch = null;
        defaultShader.program.dispose();
        defaultShader = null;
        renderState = null;
        renderContext = null;
    }

    @Override
    public void begin() {
        batch.begin();
    }

    @Override
    public void end() {
        batch.end();
        // Clearing the cached shader makes the next render call setShader and bind again after the
        // batch restarts.
        currentShader = null;
    }

    @Override
    public void finish() {
        batch.end();
        currentShader = null;
    }

    @Override
    public void render(GObject o) {
        // Any GObject that is not a SkeletonActor makes this cast throw ClassCastException.
        SkeletonActor actor = (SkeletonActor) o;
        renderContext
                .bind(this);
        SpineShader customShader = actor.customShader;
        SpineShader shader = (customShader == null) ? defaultShader : customShader;
        // A reference comparison skips redundant setShader calls; in libGDX, setShader flushes
        // pending geometry while the batch is drawing.
        if (currentShader != shader) {
            currentShader = shader;
            batch.setShader(shader.program);
            shader.bind();
        }

        renderState.draw(batch, actor.skeleton);
    }

    @Override
    public void setProjection(Matrix4 projection) {
        batch.setProjectionMatrix(projection);
    }

    @Override
    public void resetRenderCalls() {
        // Both counters restart at zero, so getRenderCalls and getRenderStateCount report only the
        // work done since this call.
        batch.totalRenderCalls = 0;
        renderState.stateCount = 0;
    }

    @Override
    public int getRenderCalls() {
        return batch.totalRenderCalls;
    }

    @Override
    public int getRenderStateCount() {
        return renderState.stateCount;
    }
}
