// A test-only stand-in for the platform's com.google.android.gles_jni.EGLImpl, whose static
// initialiser needs a native library that Robolectric lacks. It is a pure-Java EGL10 with one
// config (RGB565, depth 16, stencil 8) where every call succeeds, so that libGDX's
// AndroidGraphics can create its GLSurfaceView under Robolectric.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

public class EGLImpl implements EGL10 {
    private static final EGLDisplay DISPLAY = new EGLDisplay() {
    };
    private static final EGLConfig CONFIG = new EGLConfig() {
    };
    private static final EGLSurface SURFACE = new EGLSurface() {
    };
    private static final EGLContext CONTEXT = new EGLContext() {
        @Override
        public GL getGL() {
            // getGL gives null here, where the platform context returns a GL object.
            return null;
        }
    };

    private EGLContext currentContext = EGL_NO_CONTEXT;
    private EGLSurface currentSurface = EGL_NO_SURFACE;
    private EGLDisplay currentDisplay = EGL_NO_DISPLAY;

    @Override
    public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
        if (configs != null && configs.length > 0) {
            configs[0] = CONFIG;
        }
        if (numConfig != null) {
            numConfig[0] = 1;
        }
        return true;
    }

    @Override
    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
        return true;
    }

    @Override
    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList) {
        return CONTEXT;
    }

    @Override
    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList) {
        return SURFACE;
    }

    @Override
    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap, int[] attribList) {
        return SURFACE;
    }

    @Override
    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList) {
        return SURFACE;
    }

    @Override
    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return true;
    }

    @Override
    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    @Override
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        switch (attribute) {
            case EGL_RED_SIZE:
            case EGL_BLUE_SIZE:
                value[0] = 5;
                break;
            case EGL_GREEN_SIZE:
                value[0] = 6;
                break;
            case EGL_DEPTH_SIZE:
                value[0] = 16;
                break;
            case EGL_STENCIL_SIZE:
                value[0] = 8;
                break;
            default:
                value[0] = 0;
        }
        return true;
    }

    @Override
    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig) {
        return eglChooseConfig(display, null, configs, configSize, numConfig);
    }

    @Override
    public synchronized EGLContext eglGetCurrentContext() {
        return currentContext;
    }

    @Override
    public synchronized EGLDisplay eglGetCurrentDisplay() {
        return currentDisplay;
    }

    @Override
    public synchronized EGLSurface eglGetCurrentSurface(int readdraw) {
        return currentSurface;
    }

    @Override
    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return DISPLAY;
    }

    @Override
    public int eglGetError() {
        return EGL_SUCCESS;
    }

    @Override
    public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
        if (majorMinor != null && majorMinor.length >= 2) {
            majorMinor[0] = 1;
            majorMinor[1] = 4;
        }
        return true;
    }

    @Override
    public synchronized boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        currentDisplay = display;
        currentSurface = draw;
        currentContext = context;
        return true;
    }

    /**
     * value is left unwritten here, unlike the platform, which stores the queried attribute there.
     */
    @Override
    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        return true;
    }

    @Override
    public String eglQueryString(EGLDisplay display, int name) {
        return "";
    }

    /**
     * As with eglQueryContext, value is left unwritten, so a caller asking for a surface's width
     * or height reads back whatever the array already held.
     */
    @Override
    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        return true;
    }

    @Override
    public boolean eglReleaseThread() {
        return true;
    }

    @Override
    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    @Override
    public boolean eglTerminate(EGLDisplay display) {
        return true;
    }

    @Override
    public boolean eglWaitGL() {
        return true;
    }

    @Override
    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }
}
