package com.melbelio.GL20;

import javax.vecmath.Vector3f;

/**
 * The engine's float 3D vector: public x, y, z with sub and normalize from javax.vecmath.
 */
public class Vec3f extends Vector3f {

	public Vec3f() {
		super();
	}

	public Vec3f(float x, float y, float z) {
		super(x, y, z);
	}
}
