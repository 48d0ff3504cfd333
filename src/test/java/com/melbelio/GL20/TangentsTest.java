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

	// GenerateTBN10 scales the two sides by the v differences: the tangent lies along x.
	@Test
	public void generateTBN10ScalesTheSidesByTheTextureDeltas() {
		TBN_vectors tbn = TBN_Util.GenerateTBN10(new Vector3f(0, 0, 0), new Vector3f(1, 0, 0), new Vector3f(0, 1, 0),
				new Vector2f(0, 0), new Vector2f(1, 0), new Vector2f(0, 1));
		assertEquals(1f, Math.abs(tbn.InvTangent.x), 1e-6f);
		assertEquals(0f, tbn.InvTangent.y, 1e-6f);
		assertEquals(0f, tbn.InvTangent.z, 1e-6f);
	}
}
