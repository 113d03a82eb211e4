package com.ui;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * A named program for the skeleton batch; bind runs after the batch has switched to it.
 */
public class SpineShader {
    public final ShaderProgram program;

    public SpineShader(ShaderProgram program, String name) {
        this.program = program;
    }

    /** Sets the program's own uniforms; the batch has already bound the program. */
    public void bind() {
    }
}
