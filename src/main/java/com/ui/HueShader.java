package com.ui;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * A skeleton program tinted by a colour that a callback sets (uniform u_rgb) when it is bound.
 */
public class HueShader extends SpineShader {
    public interface HueCallback {
        void apply(ShaderProgram program);
    }

    private HueCallback hueCallback;

    public HueShader(ShaderProgram program) {
        super(program, "hue");
    }

    public void setHueCallback(HueCallback hueCallback) {
        this.hueCallback = hueCallback;
    }

    @Override
    public void bind() {
        if (hueCallback != null) {
            hueCallback.apply(program);
        }
    }
}
