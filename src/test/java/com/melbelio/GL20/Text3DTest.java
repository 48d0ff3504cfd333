package com.melbelio.GL20;

import static com.melbelio.TestGL.field;
import static com.melbelio.TestGL.projection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Text3DTest {

	Context context = RuntimeEnvironment.getApplication();

	// The test glyphs: 'A' (abc065.mesh) spans x 0..2, y 0..3; 'B' (abc066.mesh) x 0..1, y -1..2.
	// The other codes have no mesh file and load as empty objects.
	Abc3D font() {
		Abc3D abc = new Abc3D();
		abc.load3DFromAssets(context, "abc", ".mesh");
		return abc;
	}

	@Test
	public void fontMeasuresItsGlyphs() {
		Abc3D abc = font();
		assertEquals(2.1f, abc.getCharWidth('A', 0.1f), 1e-6f);
		assertEquals(0.1f, abc.getCharWidth('!', 0.1f), 1e-6f);
		assertEquals(2.1f + 1.1f + 0.1f, abc.calc3DLength("A B", 0.1f), 1e-6f);
		// A code above 0xff is measured as '!'.
		assertEquals(0.1f, abc.calc3DLength("\u0416", 0.1f), 1e-6f);
		assertEquals(-1f, abc.centerYOff, 1e-6f);
		abc.getCharAValues('B', 0.1f);
		assertEquals(-0.5f, abc.charAXOffToCenter, 1e-6f);
		assertEquals(3.1f, abc.charAHeight, 1e-6f);
		assertNull(abc.get3D(0x100));
	}

	// Both scrollers draw one glyph after another through their one sprite part, then move on.
	@Test
	public void scrollersDrawAndMoveAText() throws Exception {
		Abc3D abc = font();
		ScrollHorizontal horizontal = new ScrollHorizontal(context, abc);
		horizontal.setText("ABBA AB");
		horizontal.scrollUseRainbowColors = true;
		ScrollVertical vertical = new ScrollVertical(context, abc);
		vertical.scrollText = "ABBA AB";

		horizontal.draw(projection());
		vertical.draw(projection());
		for (GL20_Sprite sprite : new GL20_Sprite[] {horizontal.getSprite(), vertical.getSprite()}) {
			GL20_SpritePart part = sprite.getSpritePart(0);
			assertNotEquals(-1, field(part, "mProgramHandle"));
			assertNotEquals(0, field(part, "mProgramHandle"));
		}
		// A window of 10 holds "ABBA AB" (widths 2.1, 1.1 and 0.1 for the space): 'B' is drawn last.
		assertSame(abc.get3D('B'), horizontal.getSprite().getSpritePart(0).object3D);

		float x = (Float) field(horizontal.getSprite().getSpritePart(0), "mXYZOFFx");
		horizontal.move();
		horizontal.draw(projection());
		assertNotEquals(x, (Float) field(horizontal.getSprite().getSpritePart(0), "mXYZOFFx"), 0f);

		float y = (Float) field(vertical.getSprite().getSpritePart(0), "mXYZOFFy");
		vertical.draw(projection());
		assertNotEquals(y, (Float) field(vertical.getSprite().getSpritePart(0), "mXYZOFFy"), 0f);
	}
}
