package com.melbelio.GL20;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.Vector;

import javax.vecmath.Vector2f;
import javax.vecmath.Vector3f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TangentsTest {

	static Vector<Float> floats(float... values) {
		Vector<Float> v = new Vector<Float>();
		for (float f : values) {
			v.add(f);
		}
		return v;
	}

	static void assertTangents(FloatBuffer buffer, float... expected) {
		float[] actual = new float[expected.length];
		buffer.position(0);
		buffer.get(actual);
		assertEquals(Arrays.toString(expected), Arrays.toString(actual));
	}

	// A triangle whose u grows by 1 per unit of x has the tangent (1, 0, 0) at every corner.
	@Test
	public void generateTBNGivesTheTangentOfEachTriangle() {
		GL20_Data3D data = new GL20_Data3D();
		data.createVertexBuffer(floats(0, 0, 0, 2, 0, 0, 0, 2, 0));
		data.createTexCoordBuffer(floats(0, 0, 2, 0, 0, 2));
		data.generateTBN();
		assertTangents(data.getTBN_TangentBuffer(), 1, 0, 0, 1, 0, 0, 1, 0, 0);
	}

	// The indexed variants add each triangle's tangent onto its corners: in a quad of two
	// triangles the shared corners 0 and 2 get it twice.
	@Test
	public void indexedVariantsSumTangentsOnSharedCorners() {
		GL20_Data3D data = new GL20_Data3D();
		data.createVertexBuffer(floats(0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 0));
		data.createTexCoordBuffer(floats(0, 0, 1, 0, 1, 1, 0, 1));
		data.createNormalBuffer(floats(0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1));
		Vector<Short> indices = new Vector<Short>(Arrays.asList((short) 0, (short) 1, (short) 2, (short) 0, (short) 2, (short) 3));
		data.createIndiceBuffer(indices);

		data.generateTBN2();
		// GenerateTBN5 uses the edge v0 to v1 over its u: (1,0,0) for the first triangle and
		// (1,1,0) normalised for the second.
		float d = (float) (1 / Math.sqrt(2));
		assertTangents(data.getTBN_TangentBuffer(), 1 + d, d, 0, 1, 0, 0, 1 + d, d, 0, d, d, 0);

		// generateTBN7 takes the per-vertex sum of sdir, (1,0,0) per triangle, less its part along
		// the normal, so each tangent is perpendicular to its normal.
		data.createNormalBuffer(floats(0.6f, 0, 0.8f, 0.6f, 0, 0.8f, 0.6f, 0, 0.8f, 0.6f, 0, 0.8f));
		data.generateTBN7();
		float[] tangents = new float[12];
		data.getTBN_TangentBuffer().position(0);
		data.getTBN_TangentBuffer().get(tangents);
		assertArrayEquals(new float[] {1.28f, 0, -0.96f, 0.64f, 0, -0.48f, 1.28f, 0, -0.96f, 0.64f, 0, -0.48f}, tangents, 1e-6f);
	}

	// On a triangle whose u grows along x - y, GenerateTBN10 and GenerateTBN2 give tangents along
	// x - y, and GenerateTBN2 a unit normal; GenerateTBN6 takes the part along the face normal
	// away. None of them changes the vectors it is given.
	@Test
	public void tbnUtilTangentsFollowUAndLeaveTheirInputs() {
		Vector3f v0 = new Vector3f(0, 0, 0), v1 = new Vector3f(1, 0, 0), v2 = new Vector3f(0, 1, 0);
		Vector2f t0 = new Vector2f(0, 0), t1 = new Vector2f(1, 1), t2 = new Vector2f(0, 1);
		float d = (float) (1 / Math.sqrt(2));
		TBN_vectors tbn = TBN_Util.GenerateTBN10(v0, v1, v2, t0, t1, t2);
		assertArrayEquals(new float[] {d, -d, 0}, new float[] {tbn.InvTangent.x, tbn.InvTangent.y, tbn.InvTangent.z}, 1e-6f);

		tbn = TBN_Util.GenerateTBN2(v0, v1, v2, t0, t1, t2);
		assertArrayEquals(new float[] {1, -1, 0}, new float[] {tbn.InvTangent.x, tbn.InvTangent.y, tbn.InvTangent.z}, 1e-6f);
		assertEquals(1f, Math.abs(tbn.InvNormal.z), 1e-6f);
		assertEquals(new Vector3f(1, 0, 0), v1);
		assertEquals(new Vector2f(1, 1), t1);

		Vector3f faceNormal = new Vector3f(0.6f, 0, 0.8f);
		tbn = TBN_Util.GenerateTBN6(v0, v1, v2, t0, t1, t2, faceNormal);
		assertEquals(0f, tbn.InvTangent.dot(faceNormal), 1e-6f);
		assertEquals(new Vector3f(0.6f, 0, 0.8f), faceNormal);
	}
}
