// A plain stand-in for OpenGL ES 2.0 (GL20) for tests on the headless backend, which has no GL.
package com.ui;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public final class GlStandIn {
    private GlStandIn() {
    }

    /**
     * Every call that returns an int gives a fresh id; shader compile and program link status
     * read 1, glGetIntegerv reads 4096, glGetString and the info logs give a string, and the rest
     * do nothing.
     */
    public static GL20 create() {
        AtomicInteger ids = new AtomicInteger();
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (proxy, method, args) -> {
            String name = method.getName();
            Class<?> type = method.getReturnType();
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                ((IntBuffer) args[2]).put(0, 1);
                return null;
            }
            if (name.equals("glGetIntegerv")) {
                ((IntBuffer) args[1]).put(0, 4096);
                return null;
            }
            if (type == String.class) {
                return "stand-in";
            }
            if (type == int.class) {
                return ids.incrementAndGet();
            }
            if (type == boolean.class) {
                return false;
            }
            if (type == float.class) {
                return 0f;
            }
            return null;
        });
    }
}
