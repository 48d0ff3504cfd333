package com.melbelio.GL20;

import static com.melbelio.TestGL.field;
import static com.melbelio.TestGL.projection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.melbelio.myclasses.SwayingFlag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpriteTest {

	Context context = RuntimeEnvironment.getApplication();

	// A shipped mesh drawn with buffers, then from client arrays; a flag's indexed mesh drawn
	// with elements. The program is built from the given pair and the texture loads once.
	@Test
	public void spriteDrawsEachWayAndLoadsItsTextureOnce() throws Exception {
		MeshFileHandler handler = new MeshFileHandler();
		GL20_Sprite sprite = handler.object3DToSprite(context, handler.readFromAssets(context, "plane.mesh"));
		sprite.setTextureFile("waterdrops2.png");
		sprite.setShaderProgram("default_texfullbrightness.fs", "default_texfullbrightness.vs");
		sprite.setCameraEye(0, 0, 5);
		GL20_Material material = sprite.getSpritePart(0).object3D.getObject3DPart(0).getMaterial();

		sprite.MatrixCalc(projection());
		sprite.draw(projection());
		int texture = material.getTextureID();
		assertNotEquals(-1, texture);
		assertFalse(material.isToLoadTexture());
		assertNotEquals(0, field(sprite.getSpritePart(0), "mProgramHandle"));

		sprite.setDrawWithBuffers(false);
		sprite.draw(projection());
		assertEquals(texture, material.getTextureID());

		SwayingFlag flag = new SwayingFlag(context);
		flag.sprite.setDrawWithBuffers(false);
		flag.sprite.setDrawElements(true);
		flag.sprite.MatrixCalc(projection());
		flag.draw(projection());
		assertNotEquals(0, field(flag.sprite.getSpritePart(0), "mProgramHandle"));
	}

	// A clone has its own parts: moving them or adding one leaves the original as it was. A part
	// with no data, or with no vertices, is passed over when drawn with buffers or client arrays.
	@Test
	public void cloneOwnsItsPartsAndEmptyPartsAreSkipped() {
		GL20_Sprite sprite = new GL20_Sprite(context);
		GL20_SpritePart part = new GL20_SpritePart(context);
		part.object3D.addObject3DPart(new GL20_Object3DPart());
		GL20_Object3DPart noData = new GL20_Object3DPart();
		noData.setData3D(null);
		part.object3D.addObject3DPart(noData);
		sprite.addSpritePart(part);

		GL20_Sprite copy = (GL20_Sprite) sprite.clone();
		copy.setXYZ(1, 2, 3);
		copy.addSpritePart(new GL20_SpritePart(context));
		assertEquals(1, sprite.getSpritePartsCount());
		assertEquals(0f, part.getX(), 0f);
		assertEquals(1f, copy.getSpritePart(0).getX(), 0f);

		sprite.draw(projection());
		sprite.setDrawWithBuffers(false);
		sprite.draw(projection());
	}

	// The model matrix turns by the drag: a delta of 90 about y takes +x to +z before the camera
	// looks at it.
	@Test
	public void matrixCalcTurnsByTheDragAndLooksFromTheEye() throws Exception {
		GL20_SpritePart part = new GL20_SpritePart(context);
		part.addDelta(90, 0, 0);
		part.setCameraEye(0, 0, 5);
		part.MatrixCalc(projection());
		float[] model = (float[]) field(part, "mModelMatrix");
		float[] x = new float[4];
		android.opengl.Matrix.multiplyMV(x, 0, model, 0, new float[] {1, 0, 0, 1}, 0);
		assertEquals(0f, x[0], 1e-5f);
		assertEquals(1f, x[2], 1e-5f);

		float[] mv = (float[]) field(part, "mMVMatrix");
		float[] origin = new float[4];
		android.opengl.Matrix.multiplyMV(origin, 0, mv, 0, new float[] {0, 0, 0, 1}, 0);
		assertEquals(-5f, origin[2], 1e-5f);

		// The normal matrix is the transpose of the inverse MV, without the projection.
		float[] inverse = new float[16];
		android.opengl.Matrix.invertM(inverse, 0, mv, 0);
		float[] normal = (float[]) field(part, "mNormalMatrix");
		for (int r = 0; r < 4; r++) {
			for (int c = 0; c < 4; c++) {
				assertEquals(inverse[c * 4 + r], normal[r * 4 + c], 1e-5f);
			}
		}
	}
}
