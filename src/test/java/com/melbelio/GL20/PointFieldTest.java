/*
 * Builds a GL20_PointField under Robolectric, using the TestGL helpers projection for the matrix
 * passed to draw and field to read a named field after the draws.
 */
package com.melbelio.GL20;

import static com.melbelio.TestGL.field;
import static com.melbelio.TestGL.projection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PointFieldTest {

	// setup scatters NUM_POINTS points in [-50, 50); draw builds the program from its default
	// shader pair and advances the timer.
	@Test
	public void pointFieldSetsUpAndDraws() throws Exception {
		GL20_PointField field = new GL20_PointField(RuntimeEnvironment.getApplication());
		field.setup();
		// 1500 points of three coordinates each make 4500 floats.
		assertEquals(1500 * 3, field.arrayVertices.length);
		for (float f : field.arrayVertices) {
			assertTrue(f >= -50f && f < 50f);
		}
		field.setCameraEye(0, 0, 100);
		field.draw(projection());
		field.draw(projection());
		assertNotEquals(0, field(field, "mProgramHandle"));
		// Two active draws leave the timer at 2, so each adds 1.
		assertEquals(2f, (Float) field(field, "timer"), 0f);

		field.active = false;
		field.draw(projection());
		// With active false the draw leaves the timer at 2.
		assertEquals(2f, (Float) field(field, "timer"), 0f);
	}
}
