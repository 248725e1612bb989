/*
 * Queries report nothing real: the IntBuffer form of glGetIntegerv writes 0 for every limit, such
 * as maximum texture size, and glGetString gives an empty vendor, renderer and extension list.
 */
package standin;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the phone's GPU, which these machines lack: one object serving GL20 and GL10 that
 * draws nothing. glCreate and glGen calls hand out fresh ids, shaders compile and programs link,
 * the version string reads "OpenGL ES 2.0", and every other call answers 0, false or empty.
 */
public final class StandInGL implements InvocationHandler {
    private final AtomicInteger nextId = new AtomicInteger(1);

    private StandInGL() {
    }

    public static GL20 create() {
        return (GL20) Proxy.newProxyInstance(StandInGL.class.getClassLoader(),
                new Class<?>[]{GL20.class, GL10.class}, new StandInGL());
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        Class<?> type = method.getReturnType();
        if (method.getDeclaringClass() == Object.class) {
            switch (name) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return "StandInGL";
            }
        }
        if ((name.startsWith("glGen") && !name.startsWith("glGenerate")) || name.startsWith("glCreate")) {
            if (type == int.class) {
                return nextId.getAndIncrement();
            }
            int count = (Integer) args[0];
            if (args[1] instanceof IntBuffer) {
                IntBuffer ids = (IntBuffer) args[1];
                for (int i = 0; i < count; i++) {
                    ids.put(ids.position() + i, nextId.getAndIncrement());
                }
            } else if (args[1] instanceof int[]) {
                int[] ids = (int[]) args[1];
                for (int i = 0; i < count; i++) {
                    ids[(Integer) args[2] + i] = nextId.getAndIncrement();
                }
            }
            return null;
        }
        if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv") || name.equals("glGetIntegerv")) {
            int parameter = (Integer) args[args.length - 2];
            boolean success = parameter == GL20.GL_COMPILE_STATUS || parameter == GL20.GL_LINK_STATUS;
            if (args[args.length - 1] instanceof IntBuffer) {
                ((IntBuffer) args[args.length - 1]).put(0, success ? 1 : 0);
            }
            return null;
        }
        if (name.equals("glGetString")) {
            return (Integer) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0" : "";
        }
        // glCheckFramebufferStatus lands here and answers 0, not GL_FRAMEBUFFER_COMPLETE as a
        // working GPU would for a complete framebuffer.
        if (type == int.class) {
            return 0;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == String.class) {
            return "";
        }
        return null;
    }
}
