package com.melbelio.myclasses;

import static com.melbelio.TestGL.projection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.nio.FloatBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwayingMeshesTest {

	// Column x = 0 keeps its y and z; its x sways by 0.2 sin of the first phase, weighted 1 on the
	// top row down to 0 on the bottom. Every other vertex may move.
	static void assertSwayed(FloatBuffer buffer, float[] rest, int pointsX, int resy, float phase) {
		float moved = 0;
		for (int i = 0; i < rest.length; i++) {
			if ((i / 3) % pointsX == 0) {
				float weight = Math.max(0f, 1f - (i / 3 / pointsX) / (float) resy);
				float sway = i % 3 == 0 ? weight * 0.2f * (float) Math.sin(Math.toRadians(phase)) : 0f;
				assertEquals(rest[i] - sway, buffer.get(i), 1e-5f);
			} else {
				moved += Math.abs(buffer.get(i) - rest[i]);
			}
		}
		assertNotEquals(0f, moved, 1e-3f);
	}

	// The first pass sways at the phase before the last 2-degree step; the flag's normals stay
	// of unit length.
	@Test
	public void flagAndTreeSwayAroundTheirFirstColumn() {
		SwayingFlag flag = new SwayingFlag(RuntimeEnvironment.getApplication());
		flag.wavedeg = 88;
		flag.move();
		assertSwayed(flag.sprite.getSpritePart(0).object3D.getObject3DPart(0).getData3D().getVertexBuffer(),
				flag.verticesSrc, flag.pointsX, flag.resy, flag.wavedeg - 2);
		FloatBuffer normals = flag.sprite.getSpritePart(0).object3D.getObject3DPart(0).getData3D().getNormalBuffer();
		for (int i = 0; i < normals.capacity(); i += 3) {
			float x = normals.get(i), y = normals.get(i + 1), z = normals.get(i + 2);
			assertEquals(1f, (float) Math.sqrt(x * x + y * y + z * z), 1e-5f);
		}

		SwayingTree tree = new SwayingTree(RuntimeEnvironment.getApplication());
		tree.wavedeg = 88;
		tree.draw(projection());
		assertSwayed(tree.sprite.getSpritePart(0).object3D.getObject3DPart(0).getData3D().getVertexBuffer(),
				tree.verticesSrc, tree.pointsX, tree.resy, tree.wavedeg - 2);
	}
}
