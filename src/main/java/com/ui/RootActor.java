package com.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;

/**
 * The quad renderer: draws textured quads (x, y, packed colour, u, v per corner) through a
 * SpriteBatch, switching program and blend factors as each quad asks.
 */
public class RootActor implements RenderContext.Renderer {
    private SpriteBatch batch;
    private RenderContext context;
    private int stateCount;
    private ShaderProgram program;

    @Override
    public void init(RenderContext context) {
        this.context = context;
        context.quadBatch = this;
        batch = new SpriteBatch();
    }

    @Override
    public void dispose() {
        batch.dispose();
        batch = null;
        context = null;
    }

    @Override
    public void begin() {
        batch.begin();
    }

    @Override
    public void end() {
        batch.end();
    }

    @Override
    public void finish() {
        batch.end();
    }

    @Override
    public void render(GObject object) {
        object.draw(context);
    }

    /** Draws count floats of quad vertices with that program (null = the batch's own) and blending. */
    public void draw(Texture texture, ShaderProgram program, int srcBlend, int dstBlend, float[] vertices, int count) {
        if (this.program != program) {
            this.program = program;
            batch.setShader(program);
            stateCount++;
        }
        if (batch.getBlendSrcFunc() != srcBlend || batch.getBlendDstFunc() != dstBlend) {
            batch.setBlendFunction(srcBlend, dstBlend);
            stateCount++;
        }
        batch.draw(texture, vertices, 0, count);
    }

    /** The batch with its own shader, for drawing other than quads (particles). */
    SpriteBatch useBatch() {
        if (program != null) {
            program = null;
            batch.setShader(null);
            stateCount++;
        }
        return batch;
    }

    @Override
    public void setProjection(Matrix4 projection) {
        batch.setProjectionMatrix(projection);
    }

    @Override
    public void resetRenderCalls() {
        batch.totalRenderCalls = 0;
        stateCount = 0;
    }

    @Override
    public int getRenderCalls() {
        return batch.totalRenderCalls;
    }

    @Override
    public int getRenderStateCount() {
        return stateCount;
    }
}
