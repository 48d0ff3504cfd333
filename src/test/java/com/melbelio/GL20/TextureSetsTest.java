package com.melbelio.GL20;

import static com.melbelio.TestGL.GL;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.melbelio.objLoader.Texture;
import com.melbelio.objLoader.Textures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextureSetsTest {

	Context context = RuntimeEnvironment.getApplication();

	static int[] ids(GL20_Texture texture, int count) {
		int[] ids = new int[count];
		for (int i = 0; i < count; i++) {
			ids[i] = texture.getIdAnim();
		}
		return ids;
	}

	// LoadSeqAdd loads frame0.png, frame1.png, ... until the first missing one; getIdAnim steps
	// through the frames and wraps, or holds the last one in one-shot mode.
	@Test
	public void textureFramesLoadAndAnimate() {
		GL20_Texture texture = new GL20_Texture();
		texture.LoadAdd(context, "missing.png", false);
		assertEquals(0, texture.getSize());
		assertEquals(-1, texture.getIdAnim());
		texture.LoadSeqAdd(context, "frame", "png", true);
		assertEquals(3, texture.getSize());
		texture.LoadAdd(context, "frame0.png", false);
		assertEquals(4, texture.getSize());

		int[] frames = ids(texture, 2);
		assertEquals(frames[0], frames[1]);
		texture.setEnableAnim(true);
		frames = ids(texture, 5);
		assertEquals(frames[0], frames[4]);
		assertNotEquals(frames[0], frames[1]);
		assertNotEquals(frames[2], frames[3]);

		texture.resetAnim();
		texture.setEnableOneShoot(true);
		texture.setAnimSpeed(2);
		int[] oneShot = ids(texture, 4);
		assertArrayEquals(new int[] {frames[0], frames[2], frames[3], frames[3]}, oneShot);
	}

	// Textures keeps the ids that load (-1 and false for a missing file) and steps through them;
	// a sequence loads frame0.png, frame1.png, ... until the first missing one.
	@Test
	public void texturesLoadAndStep() {
		assertEquals(3, new Textures(context).loadTextureSequence("frame", "png", true));
		Textures textures = new Textures(context);
		assertTrue(textures.loadTexture("frame0.png", false));
		assertFalse(textures.loadTexture("missing.png", false));
		assertTrue(textures.loadTextureFromBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), true));
		assertEquals(2, textures.getSize());
		assertEquals(-1, textures.getIDByIndex(2));

		int first = textures.getIDByIndex(0);
		int second = textures.getIDByIndex(1);
		assertArrayEquals(new int[] {first, second, first},
				new int[] {textures.getIDAndStep(), textures.getIDAndStep(), textures.getIDAndStep()});
		assertArrayEquals(new int[] {first, first, second, second, first},
				new int[] {textures.getIDAndAddAnimTimeValue(0.5f), textures.getIDAndAddAnimTimeValue(0.5f),
						textures.getIDAndAddAnimTimeValue(0.5f), textures.getIDAndAddAnimTimeValue(0.5f),
						textures.getIDAndAddAnimTimeValue(0.5f)});

		// After a delete, stepping starts again at the first of the new IDs.
		textures.deleteTextures(GL);
		assertTrue(textures.loadTexture("frame2.png", false));
		assertEquals(textures.getIDByIndex(0), textures.getIDAndStep());
	}

	// Texture loads through the GL10 it is given, building mipmaps itself; a missing file gives -1.
	@Test
	public void textureLoadsThroughGL10() {
		Texture texture = new Texture(context);
		texture.loadTexture(GL, "frame1.png", true);
		assertTrue(texture.getID() > 0);
		texture.loadTexture(GL, "missing.png", false);
		assertEquals(-1, texture.getID());
	}
}
