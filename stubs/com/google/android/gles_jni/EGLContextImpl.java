package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

import standin.StandInGL;

/**
 * Stand-in for Android's native EGL context, which EGL10 creates for EGL_NO_CONTEXT: it stands
 * for a GPU these machines lack, and its GL is the GL stand-in. It must come ahead of android-all
 * on the class path.
 */
public class EGLContextImpl extends EGLContext {
    private final GL gl = (GL) StandInGL.create();

    public EGLContextImpl(long context) {
    }

    @Override
    public GL getGL() {
        return gl;
    }
}
