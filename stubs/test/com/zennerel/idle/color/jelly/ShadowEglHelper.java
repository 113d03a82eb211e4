// A test-only Robolectric shadow of GLSurfaceView's EglHelper: the GL object it creates must be
// both the test class path's GL10 and the sandbox's GL, which no real class is, so createGL
// answers with a proxy that implements both; it answers glGetString and returns 0 or null
// otherwise. Named in src/test/resources/robolectric.properties.
package com.zennerel.idle.color.jelly;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "android.opengl.GLSurfaceView$EglHelper", isInAndroidSdk = false)
public class ShadowEglHelper {

    @Implementation
    protected GL createGL() {
        return (GL) Proxy.newProxyInstance(ShadowEglHelper.class.getClassLoader(),
                new Class<?>[]{GL10.class, GL.class}, (proxy, method, args) -> {
                    if (method.getName().equals("glGetString")) {
                        return "OpenGL ES 2.0 stand-in";
                    }
                    if (method.getName().equals("equals")) {
                        return proxy == args[0];
                    }
                    if (method.getName().equals("hashCode")) {
                        return System.identityHashCode(proxy);
                    }
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return false;
                    }
                    if (type == int.class) {
                        return 0;
                    }
                    if (type == float.class) {
                        return 0f;
                    }
                    if (type == long.class) {
                        return 0L;
                    }
                    return null;
                });
    }
}
