/*
 * Tests MeshFileHandler against assets under Robolectric: a shipped mesh file and an OBJ file with
 * its materials are read into GL20_Object3D values, checked part by part, and then wrapped as
 * GL20_Sprite values. The helper floats copies each buffer out so whole buffers can be compared
 * with assertArrayEquals.
 */
package com.melbelio.GL20;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import java.nio.FloatBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeshFileHandlerTest {

	/**
	 * JUnit makes a new test instance for each test method, so every test gets its own handler and
	 * context reference.
	 */
	Context context = RuntimeEnvironment.getApplication();
	MeshFileHandler handler = new MeshFileHandler();

	static float[] floats(FloatBuffer buffer) {
		// Reads by absolute index from 0 to capacity, so the buffer's position neither matters nor
		// moves.
		float[] values = new float[buffer.capacity()];
		for (int i = 0; i < values.length; i++) {
			values[i] = buffer.get(i);
		}
		return values;
	}

	// The shipped cubes.mesh holds one part: 27 cubes of 36 corners, with normals, texture
	// coordinates and its material.
	@Test
	public void readsTheShippedMeshAndWrapsIt() {
		GL20_Object3D cubes = handler.readFromAssets(context, "cubes.mesh");
		assertEquals(1, cubes.getObject3DPartCount());
		GL20_Object3DPart part = cubes.getObject3DPart(0);
		// Three floats per corner: 27 × 36 × 3 = 2916 position floats, and the same for normals;
		// texture coordinates have two, 27 × 36 × 2 = 1944.
		assertEquals(27 * 36 * 3, part.getData3D().getVertexBuffer().capacity());
		assertEquals(27 * 36 * 3, part.getData3D().getNormalBuffer().capacity());
		assertEquals(27 * 36 * 2, part.getData3D().getTexCoordBuffer().capacity());
		assertEquals("waterdrops2.png", part.getMaterial().getTextureFileName());
		assertEquals("", part.getMaterial().getTextureBumpFileName());
		assertEquals(50f, part.getMaterial().getShine(), 0f);
		assertArrayEquals(new float[] {1, 1, 1, 1}, part.getMaterial().getDiffuseColor(), 0f);

		GL20_Sprite sprite = handler.object3DToSprite(context, cubes);
		assertEquals(1, sprite.getSpritePartsCount());
		// The sprite part holds the very object that was read, not a copy.
		assertSame(cubes, sprite.getSpritePart(0).object3D);
	}

	// Each material starts a part; faces are de-indexed, v is flipped, and a quad is a fan.
	@Test
	public void loadsAnObjModelWithItsMaterials() {
		GL20_Object3D model = handler.loadObjAssetFileToObject3D(context, "test.obj");
		assertEquals(2, model.getObject3DPartCount());

		GL20_Object3DPart red = model.getObject3DPart(0);
		// The red part is one triangle: three corners de-indexed into nine position floats.
		assertArrayEquals(new float[] {0, 0, 0, 1, 0, 0, 1, 1, 0}, floats(red.getData3D().getVertexBuffer()), 0f);
		assertArrayEquals(new float[] {0, 1, 1, 1, 1, 0.75f}, floats(red.getData3D().getTexCoordBuffer()), 0f);
		assertArrayEquals(new float[] {0, 0, 1, 0, 0, 1, 0, 0, 1}, floats(red.getData3D().getNormalBuffer()), 0f);
		assertArrayEquals(new float[] {0.1f, 0, 0, 1}, red.getMaterial().getAmbientColor(), 0f);
		assertArrayEquals(new float[] {1, 0, 0, 1}, red.getMaterial().getDiffuseColor(), 0f);
		assertArrayEquals(new float[] {0.5f, 0.5f, 0.5f, 1}, red.getMaterial().getSpecularColor(), 0f);
		assertEquals(20f, red.getMaterial().getShine(), 0f);
		assertEquals("red.png", red.getMaterial().getTextureFileName());

		GL20_Object3DPart blue = model.getObject3DPart(1);
		// The blue quad's fan, corners 0 1 2 then 0 2 3, yields (0,0,0) (1,0,0) (1,1,0) and then
		// (0,0,0) (1,1,0) (0,1,0), 18 floats in all.
		assertArrayEquals(new float[] {0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 0, 0, 1, 1, 0, 0, 1, 0},
				floats(blue.getData3D().getVertexBuffer()), 0f);
		assertEquals(18, blue.getData3D().getNormalBuffer().capacity());
		// Index 1 is the y of the first corner's normal.
		assertEquals(1f, blue.getData3D().getNormalBuffer().get(1), 0f);
		assertArrayEquals(new float[] {0, 0, 1, 1}, blue.getMaterial().getDiffuseColor(), 0f);
		assertEquals(80f, blue.getMaterial().getShine(), 0f);
		// The blue material has no map_Kd, so its texture name stays null.
		assertNull(blue.getMaterial().getTextureFileName());

		// This variant makes one sprite part per object part; each gets its own object3D holding
		// just that part, the same instance as in the model.
		GL20_Sprite sprite = handler.object3DToSpriteSpriteParts(context, model);
		assertEquals(2, sprite.getSpritePartsCount());
		assertSame(blue, sprite.getSpritePart(1).object3D.getObject3DPart(0));
		assertEquals(1, sprite.getSpritePart(1).object3D.getObject3DPartCount());
	}

	@Test
	public void missingAssetsGiveEmptyObjects() {
		// Missing assets give objects with no parts instead of null.
		assertEquals(0, handler.readFromAssets(context, "missing.mesh").getObject3DPartCount());
		assertEquals(0, handler.loadObjAssetFileToObject3D(context, "missing.obj").getObject3DPartCount());
	}
}
