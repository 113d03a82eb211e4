// A test-only Robolectric shadow of android.opengl.GLES20 for libGDX's AndroidGL20: Robolectric's
// own shadow covers only the int[] forms, libGDX also calls the IntBuffer ones. Shaders compile and
// programs link, objects get fresh ids, framebuffers are complete; every other GLES20 call stays a
// Robolectric no-op. Named in src/test/resources/robolectric.properties.
package com.zennerel.idle.color.jelly;

import android.opengl.GLES20;

import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLES20.class)
public class ShadowGLES20Gdx {
    private static final AtomicInteger nextId = new AtomicInteger(1);

    @Implementation
    protected static int glCreateShader(int type) {
        // The type argument is ignored, so even an invalid type gets a fresh nonzero id, where
        // real GLES20 returns 0 on error.
        return nextId.getAndIncrement();
    }

    @Implementation
    protected static int glCreateProgram() {
        return nextId.getAndIncrement();
    }

    @Implementation
    protected static void glGenTextures(int n, int[] textures, int offset) {
        fill(n, textures, offset);
    }

    @Implementation
    protected static void glGenTextures(int n, IntBuffer textures) {
        fill(n, textures);
    }

    @Implementation
    protected static void glGenBuffers(int n, int[] buffers, int offset) {
        fill(n, buffers, offset);
    }

    @Implementation
    protected static void glGenBuffers(int n, IntBuffer buffers) {
        fill(n, buffers);
    }

    @Implementation
    protected static void glGenFramebuffers(int n, int[] framebuffers, int offset) {
        fill(n, framebuffers, offset);
    }

    @Implementation
    protected static void glGenFramebuffers(int n, IntBuffer framebuffers) {
        fill(n, framebuffers);
    }

    @Implementation
    protected static void glGenRenderbuffers(int n, int[] renderbuffers, int offset) {
        fill(n, renderbuffers, offset);
    }

    @Implementation
    protected static void glGenRenderbuffers(int n, IntBuffer renderbuffers) {
        fill(n, renderbuffers);
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
        // Any pname other than compile status reads 0 in this stub, whereas real GLES20 reports
        // the shader's actual type, delete status or info-log length.
        params[offset] = pname == GLES20.GL_COMPILE_STATUS ? 1 : 0;
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, int[] params, int offset) {
        params[offset] = pname == GLES20.GL_LINK_STATUS ? 1 : 0;
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
    }

    @Implementation
    protected static void glGetIntegerv(int pname, int[] params, int offset) {
        // Every pname reads 4096 in this stub, whatever it asks for, while real GLES20 writes the
        // value of the queried state, such as a limit or a bound object's id.
        params[offset] = 4096;
    }

    @Implementation
    protected static void glGetIntegerv(int pname, IntBuffer params) {
        params.put(params.position(), 4096);
    }

    @Implementation
    protected static int glCheckFramebufferStatus(int target) {
        return GLES20.GL_FRAMEBUFFER_COMPLETE;
    }

    @Implementation
    protected static String glGetShaderInfoLog(int shader) {
        return "";
    }

    @Implementation
    protected static String glGetProgramInfoLog(int program) {
        return "";
    }

    @Implementation
    protected static String glGetString(int name) {
        return name == GLES20.GL_VERSION ? "OpenGL ES 2.0 stand-in" : "stand-in";
    }

    private static void fill(int n, int[] ids, int offset) {
        for (int i = 0; i < n; i++) {
            ids[offset + i] = nextId.getAndIncrement();
        }
    }

    private static void fill(int n, IntBuffer ids) {
        for (int i = 0; i < n; i++) {
            ids.put(ids.position() + i, nextId.getAndIncrement());
        }
    }
}
