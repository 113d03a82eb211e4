// A test-only stand-in for the platform's com.google.android.gles_jni.GLImpl, whose static
// initialiser needs a native library that Robolectric lacks; EGL10.EGL_NO_CONTEXT builds one.
// Under this name on the test class path it wins over android-all's class.
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

public class GLImpl implements GL {
    public GLImpl() {
    }
}
