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

	// The column x = 0 of the grid is pinned; every other vertex may move.
	static void assertSwayedWithFirstColumnPinned(FloatBuffer buffer, float[] rest, int pointsX) {
		float moved = 0;
		for (int i = 0; i < rest.length; i++) {
			if ((i / 3) % pointsX == 0) {
				assertEquals(rest[i], buffer.get(i), 1e-6f);
			} else {
				moved += Math.abs(buffer.get(i) - rest[i]);
			}
		}
		assertNotEquals(0f, moved, 1e-3f);
	}

	@Test
	public void flagAndTreeSwayAroundTheirFirstColumn() {
		SwayingFlag flag = new SwayingFlag(RuntimeEnvironment.getApplication());
		flag.move();
		assertSwayedWithFirstColumnPinned(flag.sprite.getSpritePart(0).object3D.getObject3DPart(0).getData3D()
				.getVertexBuffer(), flag.verticesSrc, flag.pointsX);

		SwayingTree tree = new SwayingTree(RuntimeEnvironment.getApplication());
		tree.draw(projection());
		assertSwayedWithFirstColumnPinned(tree.sprite.getSpritePart(0).object3D.getObject3DPart(0).getData3D()
				.getVertexBuffer(), tree.verticesSrc, tree.pointsX);
	}
}
