/*
 * Builds and animates a flag-like mesh: a grid of 31 by 31 vertices (30 by 30 quads), one unit
 * wide and one unit high, centred on x with its top edge at y = 0.5, held in a one-part
 * GL20_Sprite. The constructor fills the vertex, index, texture-coordinate and smooth-normal
 * arrays and uploads them to the sprite. move() rebuilds the vertices from the rest pose in
 * verticesSrc, using sine offsets driven by a random starting phase and speed. It then recomputes
 * the normals and re-uploads both arrays. Calling move() before each draw() advances the animation
 * by one step.
 */
package com.melbelio.myclasses;

import android.content.Context;

import com.melbelio.GL20.GL20_Object3DPart;
import com.melbelio.GL20.GL20_Sprite;
import com.melbelio.GL20.GL20_SpritePart;
import com.melbelio.objLoader.Textures;

import java.util.Random;

public class SwayingFlag {
	Textures textures = null;
	public GL20_Sprite sprite = null;

	float width = 1;
	float height = 1;

	int resx = 30;
	int resy = 30;

	float vertices[];
	/**
	 * verticesSrc is the rest pose and is never written after construction. move() derives every
	 * offset from it, so offsets never pile up from frame to frame.
	 */
	float verticesSrc[];
	/**
	 * These are computed from resx and resy when the object is created, so changing resx or resy
	 * later leaves them stale.
	 */
	int pointsX = resx + 1;
	int pointsY = resy + 1;

	/**
	 * Short indices hold values up to 32767; this grid uses 961 vertices.
	 */
	short indices[];
	float textureCoords[];
	float[] normals2;

	boolean isCenterX = true;
	boolean isCenterY = true;
	float startX, startY;
	float addX, addY;
	float countX, countY;
	float wavedeg;
	float deg;
	float deg2;
	float deg3;
	float less;
	float tmp;

	/**
	 * Scratch vectors reused for every triangle, so the per-frame normal pass creates no new
	 * objects.
	 */
	Vect v0 = new Vect();
	Vect v1 = new Vect();
	Vect v2 = new Vect();
	Vect edgeA = new Vect();
	Vect edgeB = new Vect();
	Vect faceNormal = new Vect();
	
	Random rnd = new Random();
	/**
	 * Phase step per move() call, in the range [1, 2) degrees.
	 */
	float swayspeed = rnd.nextFloat() + 1;

	public SwayingFlag(Context context) {

		sprite = new GL20_Sprite(context);
		GL20_Object3DPart part = new GL20_Object3DPart();
		GL20_SpritePart spritePart = new GL20_SpritePart(context);
		spritePart.object3D.addObject3DPart(part);
		sprite.addSpritePart(spritePart);

		// The random starting phase in [0, 360) degrees keeps several flags from swaying in step.
		wavedeg = rnd.nextFloat() * 360;

		if (isCenterX) {
			startX = -width / 2;
		} else {
			startX = 0;
		}
		if (isCenterY) {
			// Rows start at the top edge and go downward, because countY is decreased after each
			// row.
			startY = +height / 2;
		} else {
			startY = 0;
		}
		addX = width / resx;
		addY = height / resy;
		countX = 0;
		countY = 0;

		vertices = new float[pointsX * pointsY * 3];
		for (int y = 0; y < pointsY; y++) {
			countX = 0;
			for (int x = 0; x < pointsX; x++) {
				// Vertex (x, y) is stored at (y * pointsX + x) * 3. For example, vertex (1, 0)
				// sits at index 3 with x = -0.5 + 1/30.
				vertices[(pointsX * y * 3) + (x * 3) + 0] = startX + countX;
				vertices[(pointsX * y * 3) + (x * 3) + 1] = startY + countY;
				vertices[(pointsX * y * 3) + (x * 3) + 2] = 0;
				countX = countX + addX;
			}
			countY = countY - addY;
		}
		verticesSrc = vertices.clone();

		// Each quad gives two triangles: (top-left, bottom-left, bottom-right) and (top-left,
		// bottom-right, top-right). For x = 0, y = 0 that is 0, 31, 32 and 0, 32, 1.
		indices = new short[resx * resy * 6];
		for (int y = 0; y < resy; y++) {
			for (int x = 0; x < resx; x++) {
				indices[(resx * y * 6) + (x * 6) + 0] = (short) (((y + 0) * pointsX) + x);
				indices[(resx * y * 6) + (x * 6) + 1] = (short) (((y + 1) * pointsX) + x);
				indices[(resx * y * 6) + (x * 6) + 2] = (short) (((y + 1) * pointsX) + 1 + x);
				indices[(resx * y * 6) + (x * 6) + 3] = (short) (((y + 0) * pointsX) + x);
				indices[(resx * y * 6) + (x * 6) + 4] = (short) (((y + 1) * pointsX) + 1 + x);
				indices[(resx * y * 6) + (x * 6) + 5] = (short) (((y + 0) * pointsX) + 1 + x);
			}
		}


		textureCoords = new float[pointsY * 8 * pointsX];
		float unitsx = 1.0f / resx;
		float unitsy = 1.0f / resy;
		for (int y = 0; y < pointsY; y++) {
			for (int x = 0; x < pointsX; x++) {
				// u = x / resx and v = y / resy, so v = 0 on the top row and u = 1.0 at x = 30.
				textureCoords[pointsX * y * 2 + x * 2 + 0] = unitsx * x;
				textureCoords[pointsX * y * 2 + x * 2 + 1] = unitsy * y;
			}
		}

		normals2 = new float[vertices.length];
		for (int i = 0; i < normals2.length; i++) {
			normals2[i] = 0;
		}
		// Each face normal is added to its three vertices. For the first triangle, edgeA = (0, -d,
		// 0) and edgeB = (d, -d, 0) with d = 1/30. That gives z = d², so on the flat grid the
		// normal is (0, 0, 1).
		for (int i = 0; i < indices.length / 3; i++) {
			int idx0 = indices[i * 3 + 0] * 3;
			int idx1 = indices[i * 3 + 1] * 3;
			int idx2 = indices[i * 3 + 2] * 3;



			v0.x = vertices[idx0 + 0];
			v0.y = vertices[idx0 + 1];
			v0.z = vertices[idx0 + 2];
			v1.x = vertices[idx1 + 0];
			v1.y = vertices[idx1 + 1];
			v1.z = vertices[idx1 + 2];
			v2.x = vertices[idx2 + 0];
			v2.y = vertices[idx2 + 1];
			v2.z = vertices[idx2 + 2];

			edgeA.x = v1.x - v0.x;
			edgeA.y = v1.y - v0.y;
			edgeA.z = v1.z - v0.z;
			edgeB.x = v2.x - v0.x;
			edgeB.y = v2.y - v0.y;
			edgeB.z = v2.z - v0.z;

			faceNormal.x = edgeA.y * edgeB.z - edgeA.z * edgeB.y;
			faceNormal.y = edgeA.z * edgeB.x - edgeA.x * edgeB.z;
			faceNormal.z = edgeA.x * edgeB.y - edgeA.y * edgeB.x;

			float len = (float) Math.sqrt(faceNormal.x * faceNormal.x + faceNormal.y * faceNormal.y + faceNormal.z
					* faceNormal.z);
			// A degenerate triangle gives a zero cross product. Dividing by 1 keeps it at zero
			// instead of producing NaN.
			if (len == 0)
				len = 1;
			faceNormal.x /= len;
			faceNormal.y /= len;
			faceNormal.z /= len;

			normals2[idx0 + 0] += faceNormal.x;
			normals2[idx0 + 1] += faceNormal.y;
			normals2[idx0 + 2] += faceNormal.z;

			normals2[idx1 + 0] += faceNormal.x;
			normals2[idx1 + 1] += faceNormal.y;
			normals2[idx1 + 2] += faceNormal.z;

			normals2[idx2 + 0] += faceNormal.x;
			normals2[idx2 + 1] += faceNormal.y;
			normals2[idx2 + 2] += faceNormal.z;
		}
		// Normalising the sums gives each vertex the average direction of the faces touching it,
		// with each face counting equally.
		for (int i = 0; i < normals2.length / 3; i++) {

			faceNormal.x = normals2[(i * 3) + 0];
			faceNormal.y = normals2[(i * 3) + 1];
			faceNormal.z = normals2[(i * 3) + 2];

			float len = (float) Math.sqrt(faceNormal.x * faceNormal.x + faceNormal.y * faceNormal.y + faceNormal.z
					* faceNormal.z);
			if (len == 0)
				len = 1;
			faceNormal.x /= len;
			faceNormal.y /= len;
			faceNormal.z /= len;

			normals2[(i * 3) + 0] = faceNormal.x;
			normals2[(i * 3) + 1] = faceNormal.y;
			normals2[(i * 3) + 2] = faceNormal.z;
		}

		// Each buffer is allocated to its array's length before the array is copied in.
		sprite.getSpritePart(0).object3D.getObject3DPart(0).getData3D().allocateIndiceBuffer(indices.length);
		sprite.getSpritePart(0).object3D.getObject3DPart(0).getData3D().putArrayInIndiceBuffer(indices);
		sprite.getSpritePart(0).object3D.getObject3DPart(0).getData3D().allocateVertexBuffer(vertices.length);
		sprite.getSpritePart(0).object3D.getObject3DPart(0).getData3D().putArrayInVertexBuffer(vertices);
		sprite.getSpritePart(0).object3D.getObject3DPart(0).getData3D().allocateTexCoordBuffer(textureCoords.length);
		sprite.getSpritePart(0).object3D.getObject3DPart(0).getData3D().putArrayInTexCoordBuffer(textureCoords);
		sprite.getSpritePart(0).object3D.getObject3DPart(0).getData3D().allocateNormalBuffer(normals2.length);
		sprite.getSpritePart(0).object3D.getObject3DPart(0).getData3D().putArrayInNormalBuffer(normals2);
		sprite.getSpritePart(0).object3D.getObject3DPart(0).getMaterial().setDiffuseColor(1, 1, 1);
	}

	public void draw(float[] mProjectionMatrix) {
		sprite.draw(mProjectionMatrix);
	}

	public void move() {
		// When height is zero, all the animation is skipped and the rest pose is uploaded below.
		if (height != 0) {
			deg = 0;
			deg2 = 0;
			less = 1;
			wavedeg += swayspeed;

			tmp = -15;
			deg = 0;
			deg3 = wavedeg;
			for (int y = 0; y < pointsY; y++) {
				for (int x = 0; x < pointsX; x++) {
					// First pass, a sideways sway: every vertex in a row shifts by less * 0.2 *
					// sin(wavedeg), and 0.0174… converts degrees to radians. less falls from 1 on
					// the top row to 0 on the bottom row. With sin = 1, the top row moves -0.2,
					// row 15 moves -0.1, and the bottom row stays fixed.
					vertices[(pointsX * y * 3) + (x * 3) + 0] = (float) (verticesSrc[(pointsX * y * 3) + (x * 3) + 0] - ((less * 0.2f) * (Math
							.sin(0.017453292519943295 * deg3))));
				}
				less = less - (1f / resy);
				if (less < 0) {
					less = 0;
				}
			}

			deg = 0;
			deg2 = 0;
			deg3 = 0;
			less = 1;
			// The phase advances another 2 degrees, so each call moves it by swayspeed + 2 in
			// total.
			wavedeg = wavedeg + 2;

			tmp = -15;
			deg = wavedeg;
			deg2 = wavedeg;
			deg3 = wavedeg;
			// less resets to 1 on every row and drops by 1/pointsX per column. Column 0 therefore
			// gets no offset here, and the last column moves by 30/31 of its full amount. The y and
			// x phases fall back by 15 and 20 degrees per column, which makes the wave travel along
			// the flag. The x offset adds to the sway of the pass above.
			for (int y = 0; y < pointsY; y++) {
				deg2 = wavedeg;
				deg3 = wavedeg;
				less = 1;
				for (int x = 0; x < pointsX; x++) {

					// The y offset scales with the rest y, so row 15 (y = 0) never moves
					// vertically. The top-right corner moves at most 0.5 / 10 * 30/31, about
					// 0.048.
					vertices[(pointsX * y * 3) + (x * 3) + 1] = verticesSrc[(pointsX * y * 3) + (x * 3) + 1] + (float) Math
							.sin(0.017453292519943295 * (deg2)) * (verticesSrc[(pointsX * y * 3) + (x * 3) + 1] / 10f * (1 - less));

					vertices[(pointsX * y * 3) + (x * 3) + 0] = vertices[(pointsX * y * 3) + (x * 3) + 0] + (float) Math
							.cos(0.017453292519943295 * (deg3)) * (verticesSrc[(pointsX * y * 3) + (x * 3) + 0] / 10f * (1 - less));
					deg2 -= 15;
					deg3 -= 20;
					deg -= 10;
					less = less - (1f / pointsX);
				}
			}

			// The z pass runs column by column. deg carries on from the loop above, where 961
			// steps of -10 left it at wavedeg - 9610. Here it rises by 10 for each vertex. Depth
			// is 0.05 * sin(deg) * (1 - less), so column 0 stays flat and the last column reaches
			// ±0.05 * 30/31.
			less = 1.0f;
			for (int x = 0; x < pointsX; x++) {
				for (int y = 0; y < pointsY; y++) {
					vertices[(pointsX * y * 3) + (x * 3) + 2] = (float) Math.sin(0.017453292519943295 * deg) * 0.05f * (1 - less);
					deg -= -10;
				}
				less = less - (1f / pointsX);
			}

			// Normals are rebuilt from the moved vertices in the same two steps as in the
			// constructor, so lighting follows the wave.
			for (int i = 0; i < normals2.length; i++) {
				normals2[i] = 0;
			}
			for (int i = 0; i < indices.length / 3; i++) {
				int idx0 = indices[i * 3 + 0] * 3;
				int idx1 = indices[i * 3 + 1] * 3;
				int idx2 = indices[i * 3 + 2] * 3;




				v0.x = vertices[idx0 + 0];
				v0.y = vertices[idx0 + 1];
				v0.z = vertices[idx0 + 2];
				v1.x = vertices[idx1 + 0];
				v1.y = vertices[idx1 + 1];
				v1.z = vertices[idx1 + 2];
				v2.x = vertices[idx2 + 0];
				v2.y = vertices[idx2 + 1];
				v2.z = vertices[idx2 + 2];

				edgeA.x = v1.x - v0.x;
				edgeA.y = v1.y - v0.y;
				edgeA.z = v1.z - v0.z;
				edgeB.x = v2.x - v0.x;
				edgeB.y = v2.y - v0.y;
				edgeB.z = v2.z - v0.z;

				faceNormal.x = edgeA.y * edgeB.z - edgeA.z * edgeB.y;
				faceNormal.y = edgeA.z * edgeB.x - edgeA.x * edgeB.z;
				faceNormal.z = edgeA.x * edgeB.y - edgeA.y * edgeB.x;

				float len = (float) Math.sqrt(faceNormal.x * faceNormal.x + faceNormal.y
						* faceNormal.y + faceNormal.z * faceNormal.z);
				if (len == 0)
					len = 1;
				faceNormal.x /= len;
				faceNormal.y /= len;
				faceNormal.z /= len;

				normals2[idx0 + 0] += faceNormal.x;
				normals2[idx0 + 1] += faceNormal.y;
				normals2[idx0 + 2] += faceNormal.z;

				normals2[idx1 + 0] += faceNormal.x;
				normals2[idx1 + 1] += faceNormal.y;
				normals2[idx1 + 2] += faceNormal.z;

				normals2[idx2 + 0] += faceNormal.x;
				normals2[idx2 + 1] += faceNormal.y;
				normals2[idx2 + 2] += faceNormal.z;
			}
			// As in the constructor, the sums are normalised to unit length.
			for (int i = 0; i < normals2.length / 3; i++) {
				float len = (float) Math.sqrt(normals2[i * 3] * normals2[i * 3] + normals2[i * 3 + 1] * normals2[i * 3 + 1]
						+ normals2[i * 3 + 2] * normals2[i * 3 + 2]);
				if (len == 0)
					len = 1;
				normals2[i * 3 + 0] /= len;
				normals2[i * 3 + 1] /= len;
				normals2[i * 3 + 2] /= len;
			}

		}

		// If height is zero, normals2 still holds the constructor's flat normals, which match the
		// rest vertices uploaded with them.
		if (height == 0) {
			sprite.getSpritePart(0).object3D.getObject3DPart(0).getData3D().putArrayInVertexBuffer(verticesSrc);
			sprite.getSpritePart(0).object3D.getObject3DPart(0).getData3D().putArrayInNormalBuffer(normals2);
		} else {
			sprite.getSpritePart(0).object3D.getObject3DPart(0).getData3D().putArrayInVertexBuffer(vertices);
			sprite.getSpritePart(0).object3D.getObject3DPart(0).getData3D().putArrayInNormalBuffer(normals2);
		}
	}
}
