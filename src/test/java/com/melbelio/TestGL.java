package com.melbelio;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Test helpers: a GL10 with no GPU behind it, which only hands out texture names, and a reader for
 * the engine's private state.
 */
public class TestGL {

	static int lastTexture = 0;

	public static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
			(proxy, method, args) -> {
				if (method.getName().equals("glGenTextures")) {
					((int[]) args[1])[(Integer) args[2]] = ++lastTexture;
				}
				return null;
			});

	public static float[] projection() {
		float[] m = new float[16];
		android.opengl.Matrix.frustumM(m, 0, -1, 1, -1, 1, 1.1f, 1000f);
		return m;
	}

	public static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
