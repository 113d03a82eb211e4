/*
 * Compiles and caches shader programs by name. getShader looks the name up in the map, and on a
 * miss builds one from the internal vertex and fragment files under res/shaders, throwing with the
 * compile log instead of caching a program that failed.
 */
package com.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Shader programs by name, compiled on first use from res/shaders/&lt;name&gt;.vert and .frag.
 */
public class Shaders {
    private final ObjectMap<String, ShaderProgram> programs = new ObjectMap<>();

    public ShaderProgram getShader(String name) {
        ShaderProgram program = programs.get(name);
        if (program == null) {
            program = new ShaderProgram(Gdx.files.internal("res/shaders/" + name + ".vert"),
                    Gdx.files.internal("res/shaders/" + name + ".frag"));
            if (!program.isCompiled()) {
                throw new FuiException("shader " + name + ": " + program.getLog());
            }
            programs.put(name, program);
        }
        return program;
    }
}
