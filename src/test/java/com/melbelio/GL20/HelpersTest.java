package com.melbelio.GL20;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melbelio.objLoader.Coordinate;

import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	// Each rotator applies z first: (1,0,0) turned 90 degrees about z is (0,1,0).
	@Test
	public void rotatorsTurnAPointAboutZ() {
		Rotation3D rot = new Rotation3D();
		rot.x = 1;
		rot.angleZ = 90;
		rot.calc();
		assertEquals(0f, rot.newx, 1e-6f);
		assertEquals(1f, rot.newy, 1e-6f);

		GL20_Rotation3D glRot = new GL20_Rotation3D();
		glRot.position.x = 1;
		glRot.rotation.z = 90;
		glRot.calc();
		assertEquals(0f, glRot.result.x, 1e-6f);
		assertEquals(1f, glRot.result.y, 1e-6f);

		// Coordinate scales before it turns.
		Coordinate c = new Coordinate();
		c.x = 1;
		c.sx = 2;
		c.zangle = 90;
		c.calcNew3D();
		assertEquals(0f, c.xnew, 1e-6f);
		assertEquals(2f, c.ynew, 1e-6f);
		assertEquals(1f, c.x, 0f);
	}

	// The first frame after construction or setFramerate is timed from then, not from the clock's
	// origin.
	@Test
	public void framerateControlTimesTheFirstFrameFromItsStart() {
		FramerateControl control = new FramerateControl();
		assertTrue(control.measureFrame() < 1000000000L);
		control = new FramerateControl();
		control.setFramerate(1000000000L / 30);
		assertTrue(control.measureFrame() < 1000000000L);
	}

	// The bound's center is the middle of the box, and calc3D turns that center.
	@Test
	public void boundCentersAndTurnsTheBox() {
		GL20_Bound bound = new GL20_Bound();
		bound.fetchFromVertices(new Vector<Float>(Arrays.asList(-1f, 2f, 5f, 3f, 4f, 7f, 0f, 3f, 6f)));
		assertEquals(1f, bound.center.x, 0f);
		assertEquals(3f, bound.center.y, 0f);
		assertEquals(6f, bound.center.z, 0f);

		bound.calc3D(new Vec3f(0, 0, 90));
		assertEquals(-3f, bound.result.x, 1e-5f);
		assertEquals(1f, bound.result.y, 1e-5f);
		assertEquals(6f, bound.result.z, 1e-5f);
	}

	// sortZ orders the live entries by z; add skips inactive parts.
	@Test
	public void drawListSortsActivePartsByZ() {
		Vector<GL20_SpritePart> parts = new Vector<GL20_SpritePart>();
		for (float z : new float[] {3, -1, 2, 0}) {
			GL20_SpritePart part = new GL20_SpritePart(RuntimeEnvironment.getApplication());
			part.setZ(z);
			parts.add(part);
		}
		parts.get(3).active = false;
		GL20_DrawList list = new GL20_DrawList();
		list.add(parts);
		list.sortZ();
		assertEquals(3, list.nrOfSprites);
		assertSame(parts.get(1), list.spritePartList.get(0));
		assertSame(parts.get(2), list.spritePartList.get(1));
		assertSame(parts.get(0), list.spritePartList.get(2));
	}

	// The colour starts at the one it is given, eases to its first target, green, then to a new
	// rainbow target of unit length.
	@Test
	public void colorShiftReachesGreenThenANewTarget() {
		ColorShift start = new ColorShift(0.3f, 0.6f, 0.9f);
		assertArrayEquals(new float[] {0.3f, 0.6f, 0.9f}, new float[] {start.red, start.green, start.blue}, 0f);
		ColorShift shift = new ColorShift(0, 0, 0);
		shift.random = new Random() {
			@Override
			public float nextFloat() {
				return 0.25f;
			}
		};
		for (int i = 0; i < 40; i++) {
			shift.shift(1f);
		}
		assertEquals(0f, shift.red, 0f);
		assertEquals(1f, shift.green, 0.02f);

		for (int i = 0; i < 200; i++) {
			shift.shift(1f);
		}
		// nextFloat 0.25 samples the rainbow at index 63 for every channel.
		Vec3f target = new Vec3f(shift.rainbowR(63), shift.rainbowG(63), shift.rainbowB(63));
		target.normalize();
		assertEquals(target.x, shift.red, 0.01f);
		assertEquals(target.y, shift.green, 0.01f);
		assertEquals(target.z, shift.blue, 0.01f);
	}
}
