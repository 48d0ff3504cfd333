/*
 * Holds a mesh's vertex positions, normals, texture coordinates and 16-bit indices in direct,
 * native-byte-order NIO buffers, plus a derived per-vertex tangent buffer. Buffers are filled
 * either from boxed Vector lists in one step, or by allocating a size and later copying a
 * primitive array in; both paths leave the buffer at position 0. calcBoundary scans the positions
 * into the axis-aligned min/max fields. The tangent generators read positions and texture
 * coordinates, and generateTBN7 also reads normals, so those buffers must be set first;
 * generateTBN works on unindexed triangle lists, the other two look vertices up through the index
 * buffer.
 */
package com.melbelio.GL20;

import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Vector;

import javax.vecmath.Vector2f;
import javax.vecmath.Vector3f;

public class GL20_Data3D {
	public FloatBuffer vertexBuffer = null;
	public ShortBuffer indiceBuffer = null;
	public FloatBuffer texCoordBuffer = null;
	public FloatBuffer normalBuffer = null;
	/**
	 * Filled only by the generateTBN methods, so it stays null until one of them runs; there is no
	 * setter.
	 */
	private FloatBuffer TBN_tangentBuffer = null;			
	
	
	/**
	 * Shared scratch state: calcBoundary uses i as its loop counter and xx, yy, zz for the current
	 * vertex, so after a call they still hold the last vertex read.
	 */
	int i = 0;
	public float xL = 0;				// Boundaries, populated by calcBoundary()
	public float xH = 0;
	public float yL = 0;
	public float yH = 0;
	public float zL = 0;
	public float zH = 0;

	public float xx = 0;
	public float yy = 0;
	public float zz = 0;
	
	
	/**
	 * Walks the positions in x,y,z triples, seeds all six bounds from the first vertex and widens
	 * them from there; an empty buffer leaves the previous bounds untouched. Example: (1,2,3) then
	 * (-1,5,0) gives xL=-1, xH=1, yL=2, yH=5, zL=0, zH=3.
	 */
	public void calcBoundary () {	
		// Calculate Min/Max of each Axis
		for (i = 0; i < vertexBuffer.capacity(); i += 3) {
			// Absolute gets leave the buffer's position alone; a capacity that is not a multiple
			// of 3 makes the last triple run past the end and throw IndexOutOfBoundsException.
			xx = getVertexBuffer().get(i+0);
			yy = getVertexBuffer().get(i+1);
			zz = getVertexBuffer().get(i+2);	
			
			if (i == 0) {	
				xL = xH = xx;
				yL = yH = yy;
				zL = zH = zz;	
			}
			
			// The else is sound because once seeded xL <= xH, so no value can be both below the
			// minimum and above the maximum.
			if ( xx < xL ) xL = xx;
			else if ( xx > xH ) xH = xx;
			if ( yy < yL ) yL = yy;
			else if ( yy > yH ) yH = yy;
			if ( zz < zL ) zL = zz;
			else if ( zz > zH ) zH = zz;
		}
	}
	
	
	/**
	 * Two bytes per short index; unlike the float variants there is no null or empty guard, so a
	 * null list throws and an empty one yields a zero-capacity buffer.
	 */
	public void createIndiceBuffer(Vector<Short> indices) {
		ByteBuffer fBuf = null;										// Set up element indice structure	
		fBuf = ByteBuffer.allocateDirect(indices.size()*2);	
		// Native order lays the values out the way the platform's native code reads raw memory.
		fBuf.order(ByteOrder.nativeOrder());	
		indiceBuffer = fBuf.asShortBuffer();
		// The bulk put advances position to the end, so the rewind after it resets to 0 for
		// readers; calling position through Buffer binds to Buffer.position(int), which exists on
		// every runtime.
		indiceBuffer.put(toPrimitiveArrayS(indices));														
		((Buffer) indiceBuffer).position(0);	
	}
	
	/**
	 * Four bytes per float; a null or empty list leaves vertexBuffer as it was, so any earlier
	 * buffer stays in place. The normal and texture-coordinate variants below follow the same
	 * rules.
	 */
	public void createVertexBuffer(Vector<Float> vertices) {
		if (vertices != null) {
			if (vertices.size() > 0) {
				ByteBuffer vvBuf = ByteBuffer.allocateDirect(vertices.size()*4);
				vvBuf.order(ByteOrder.nativeOrder());	
				vertexBuffer = vvBuf.asFloatBuffer();
				vertexBuffer.put(toPrimitiveArrayF(vertices));
				((Buffer) vertexBuffer).position(0);
			}
		}
	}

	public void createNormalBuffer(Vector<Float> normals) {
		if (normals != null) {
			if (normals.size() > 0) {
				ByteBuffer nBuf = ByteBuffer.allocateDirect(normals.size()*4);
				nBuf.order(ByteOrder.nativeOrder());	
				normalBuffer = nBuf.asFloatBuffer();
				normalBuffer.put(toPrimitiveArrayF(normals));
				((Buffer) normalBuffer).position(0);
			}
		}
	}
	
	public void createTexCoordBuffer(Vector<Float> texCoords) {
		if (texCoords != null) {
			if (texCoords.size() > 0) {
				ByteBuffer nBuf = ByteBuffer.allocateDirect(texCoords.size()*4);
				nBuf.order(ByteOrder.nativeOrder());	
				texCoordBuffer = nBuf.asFloatBuffer();
				texCoordBuffer.put(toPrimitiveArrayF(texCoords));
				((Buffer) texCoordBuffer).position(0);
			}
		}
	}
	
	/**
	 * Size counts shorts, not bytes; until putArrayInIndiceBuffer copies data in, the buffer holds
	 * zeros.
	 */
	public void allocateIndiceBuffer(int size) {
		ByteBuffer fBuf = null;										// Set up element indice structure	
		fBuf = ByteBuffer.allocateDirect(size*2);	
		fBuf.order(ByteOrder.nativeOrder());	
		indiceBuffer = fBuf.asShortBuffer();												
	}
	
	/**
	 * Size counts floats, e.g. 10 vertices of x,y,z need size 30, which is 120 bytes.
	 */
	public void allocateVertexBuffer(int size) {
		ByteBuffer vvBuf = ByteBuffer.allocateDirect(size*4);
		vvBuf.order(ByteOrder.nativeOrder());	
		vertexBuffer = vvBuf.asFloatBuffer();
	}
	
	public void allocateTexCoordBuffer(int size) {
		ByteBuffer nBuf = ByteBuffer.allocateDirect(size*4);
		nBuf.order(ByteOrder.nativeOrder());	
		texCoordBuffer = nBuf.asFloatBuffer();
	}
	
	public void allocateNormalBuffer(int size) {
		ByteBuffer nBuf = ByteBuffer.allocateDirect(size*4);
		nBuf.order(ByteOrder.nativeOrder());	
		normalBuffer = nBuf.asFloatBuffer();
	}

	
	/**
	 * Writes from index 0 whatever the current position, then rewinds; an array longer than the
	 * capacity throws BufferOverflowException, a shorter one leaves the tail unchanged, and a call
	 * before any allocate or create throws NullPointerException.
	 */
	public void putArrayInIndiceBuffer(short[] indiceArray) {
		((Buffer) indiceBuffer).position(0);
		indiceBuffer.put(indiceArray);
		((Buffer) indiceBuffer).position(0);
	}
	
	
	/**
	 * Same contract as putArrayInIndiceBuffer, applied to positions.
	 */
	public void putArrayInVertexBuffer(float[] vertexArray) {
		((Buffer) vertexBuffer).position(0);
		vertexBuffer.put(vertexArray);
		((Buffer) vertexBuffer).position(0);
	}
	
	public void putArrayInNormalBuffer(float[] normalArray) {
		((Buffer) normalBuffer).position(0);
		normalBuffer.put(normalArray);
		((Buffer) normalBuffer).position(0);
	}
	
	public void putArrayInTexCoordBuffer(float[] texCoordArray) {
		((Buffer) texCoordBuffer).position(0);
		texCoordBuffer.put(texCoordArray);
		((Buffer) texCoordBuffer).position(0);
	}
	

	
	
	public ShortBuffer getIndiceBuffer() {
		return indiceBuffer;
	}

	

	public FloatBuffer getVertexBuffer() {
		return vertexBuffer;
	}
	
	
	
	public FloatBuffer getNormalBuffer() {
		return normalBuffer;
	}


	public FloatBuffer getTexCoordBuffer() {
		return texCoordBuffer;
	}
	
	public FloatBuffer getTBN_TangentBuffer() {
		return TBN_tangentBuffer;
	}
	
	public void setIndiceBuffer(ShortBuffer indiceBuffer) {
		this.indiceBuffer = indiceBuffer;
	}

	public void setVertexBuffer(FloatBuffer vertexBuffer) {
		this.vertexBuffer = vertexBuffer;
	}
	
	
	public void setNormalBuffer(FloatBuffer normalBuffer) {
		this.normalBuffer = normalBuffer;
	}
	
	public void setTexCoordBuffer(FloatBuffer texCoordBuffer) {
		this.texCoordBuffer = texCoordBuffer;
	}
	
	/**
	 * Uses capacity rather than limit, so it counts every allocated slot, filled or not.
	 */
	public int getIndiceCount() {
		return indiceBuffer.capacity();
	}
	
	/**
	 * Unboxes element by element; a null element throws NullPointerException.
	 */
	private static float[] toPrimitiveArrayF(Vector<Float> vector) {
		float[] s = new float[vector.size()];
		for (int i = 0; i < vector.size(); i++) {
			s[i] = vector.get(i).floatValue();
		}
		return s;
	}
	
	private static short[] toPrimitiveArrayS(Vector<Short> vector) {
		short[] s = new short[vector.size()];
		for (int i = 0; i < vector.size(); i++) {
			s[i] = vector.get(i).shortValue();
		}
		return s;
	}
	
	/**
	 * Treats the positions as a plain triangle list of 9 floats per triangle, with texture
	 * coordinates at 6 floats per triangle in the same order, and writes one tangent per triangle
	 * to all three of its vertices.
	 */
	public void generateTBN() {	
		Log.d("MELBELIO","generateT");
				
		Vector3f tmp = new Vector3f();
		
		Vector3f v1 = new Vector3f();
		Vector3f v2 = new Vector3f();
		Vector3f v3 = new Vector3f();
		Vector2f t1 = new Vector2f();
		Vector2f t2 = new Vector2f();
		Vector2f t3 = new Vector2f();
		

		
		Log.d("MELBELIO","vercapacity = "+Integer.toString(vertexBuffer.capacity()));
		Log.d("MELBELIO","texcapacity = "+Integer.toString(texCoordBuffer.capacity()));
	
		// Sized like the vertex buffer so tangent entries line up one to one with positions; a new
		// buffer replaces any earlier one on each call.
		ByteBuffer buf = ByteBuffer.allocateDirect(vertexBuffer.capacity()*4);
		buf.order(ByteOrder.nativeOrder());	
		TBN_tangentBuffer = buf.asFloatBuffer();
		((Buffer) TBN_tangentBuffer).position(0);
		
		Log.d("MELBELIO","tancapacity = "+Integer.toString(TBN_tangentBuffer.capacity()));
		
		int vertexOffset = 0;
		int texOffset = 0;
		int triOffset = 0;
		
		// Example: 36 position floats give 36/3/3 = 4 triangles, with vertexOffset running 0, 9,
		// 18, 27 and texOffset 0, 6, 12, 18; floats past the last whole triangle are skipped, and
		// texCoordBuffer must hold at least 6 floats per triangle.
		for (int i = 0; i < vertexBuffer.capacity()/3/3; i++) {	
		
			// Populate Vectors
			v1.x = vertexBuffer.get(vertexOffset+0);
			v1.y = vertexBuffer.get(vertexOffset+1);
			v1.z = vertexBuffer.get(vertexOffset+2);
			
			v2.x = vertexBuffer.get(vertexOffset+3);
			v2.y = vertexBuffer.get(vertexOffset+4);
			v2.z = vertexBuffer.get(vertexOffset+5);
		
			v3.x = vertexBuffer.get(vertexOffset+6);
			v3.y = vertexBuffer.get(vertexOffset+7);
			v3.z = vertexBuffer.get(vertexOffset+8);
			
			t1.x = texCoordBuffer.get(texOffset+0);
			t1.y = texCoordBuffer.get(texOffset+1);
			
			t2.x = texCoordBuffer.get(texOffset+2);
			t2.y = texCoordBuffer.get(texOffset+3);
		
			t3.x = texCoordBuffer.get(texOffset+4);
			t3.y = texCoordBuffer.get(texOffset+5);
		
		
			// Only the InvTangent of the returned TBN_vectors is stored.
			TBN_vectors TBN = TBN_Util.GenerateTBN11(v1, v2, v3, t1, t2, t3);
			
			// Absolute puts at the triangle's own vertex offsets keep the buffer position at 0 for
			// readers.
			TBN_tangentBuffer.put(vertexOffset+0,TBN.InvTangent.x);
			TBN_tangentBuffer.put(vertexOffset+1,TBN.InvTangent.y);
			TBN_tangentBuffer.put(vertexOffset+2,TBN.InvTangent.z);
			
			TBN_tangentBuffer.put(vertexOffset+3,TBN.InvTangent.x);
			TBN_tangentBuffer.put(vertexOffset+4,TBN.InvTangent.y);
			TBN_tangentBuffer.put(vertexOffset+5,TBN.InvTangent.z);
			
			TBN_tangentBuffer.put(vertexOffset+6,TBN.InvTangent.x);
			TBN_tangentBuffer.put(vertexOffset+7,TBN.InvTangent.y);
			TBN_tangentBuffer.put(vertexOffset+8,TBN.InvTangent.z);
			
			
			
			vertexOffset += 9;
			texOffset += 6;
			triOffset += 3;
		}
	}

	
	/**
	 * Indexed variant: each group of 3 indices is a triangle whose vertices are looked up in the
	 * position (3 floats each), texture-coordinate (2 floats each) and normal buffers, and the
	 * triangle's InvTangent is added into every vertex it touches, so a vertex shared by several
	 * triangles ends up with the sum. Only the summed tangents are written out.
	 */
	public void generateTBN2() {
		
		Log.d("MELBELIO2","Generating TBN");
		
		// Sized at 3 floats per index and addressed by vertex index times 3, so vertex indices
		// must stay below the index count for the writes to fit.
		ByteBuffer buf = ByteBuffer.allocateDirect(indiceBuffer.capacity()*4*3);
		buf.order(ByteOrder.nativeOrder());	
		TBN_tangentBuffer = buf.asFloatBuffer();
		((Buffer) TBN_tangentBuffer).position(0);
		
		
		float[] tangents = new float[indiceBuffer.capacity()*3];
		float[] binormals = new float[indiceBuffer.capacity()*3];
		
		for (int j=0;j<tangents.length;j++) {
			tangents[j] = 0;
			binormals[j] = 0;
		}
		

		Vector3f v0 = new Vector3f();
		Vector3f v1 = new Vector3f();
		Vector3f v2 = new Vector3f();
		
		Vector2f t0 = new Vector2f();
		Vector2f t1 = new Vector2f();
		Vector2f t2 = new Vector2f();
		
		Vector3f n0 = new Vector3f();

		int index = 0;

		// Example: indices (2,5,7) read positions from offsets 6, 15, 21 and texture coordinates
		// from 4, 10, 14. Indices are read as signed shorts, so only 0 to 32767 give non-negative
		// offsets.
		for (int i = 0; i < indiceBuffer.capacity(); i+=3) {
			
			// Look up the three vertices of the triangle through the indices
			index = indiceBuffer.get(i+0)*3;
			v0.x = vertexBuffer.get(index+0);
			v0.y = vertexBuffer.get(index+1);
			v0.z = vertexBuffer.get(index+2);
			
			index = indiceBuffer.get(i+1)*3;
			v1.x = vertexBuffer.get(index+0);
			v1.y = vertexBuffer.get(index+1);
			v1.z = vertexBuffer.get(index+2);	
			
			index = indiceBuffer.get(i+2)*3;
			v2.x = vertexBuffer.get(index+0);
			v2.y = vertexBuffer.get(index+1);
			v2.z = vertexBuffer.get(index+2);
			
			
			index = indiceBuffer.get(i+0)*2;
			t0.x = texCoordBuffer.get(index+0);
			t0.y = texCoordBuffer.get(index+1);
			
			index = indiceBuffer.get(i+1)*2;
			t1.x = texCoordBuffer.get(index+0);
			t1.y = texCoordBuffer.get(index+1);	
			
			index = indiceBuffer.get(i+2)*2;
			t2.x = texCoordBuffer.get(index+0);
			t2.y = texCoordBuffer.get(index+1);	

			
			index = indiceBuffer.get(i+0)*3;
			n0.x = normalBuffer.get(index+0);
			n0.y = normalBuffer.get(index+1);
			n0.z = normalBuffer.get(index+2);
	
			TBN_vectors	TBN = TBN_Util.GenerateTBN5(v0, v1, v2, t0, t1, t2);
			
			
			// Adding rather than overwriting combines the directions of all triangles sharing this
			// vertex; the sum is not normalised here.
			index = indiceBuffer.get(i+0)*3;
			tangents[index+0] = tangents[index+0] + TBN.InvTangent.x;
			tangents[index+1] = tangents[index+1] + TBN.InvTangent.y;
			tangents[index+2] = tangents[index+2] + TBN.InvTangent.z;
			
			index = indiceBuffer.get(i+1)*3;
			tangents[index+0] = tangents[index+0] + TBN.InvTangent.x;
			tangents[index+1] = tangents[index+1] + TBN.InvTangent.y;
			tangents[index+2] = tangents[index+2] + TBN.InvTangent.z;
										
			index = indiceBuffer.get(i+2)*3;
			tangents[index+0] = tangents[index+0] + TBN.InvTangent.x;
			tangents[index+1] = tangents[index+1] + TBN.InvTangent.y;
			tangents[index+2] = tangents[index+2] + TBN.InvTangent.z;
			
			
			
			index = indiceBuffer.get(i+0)*3;
			binormals[index+0] = binormals[index+0] + TBN.InvBinormal.x;
			binormals[index+1] = binormals[index+1] + TBN.InvBinormal.y;
			binormals[index+2] = binormals[index+2] + TBN.InvBinormal.z;
	
			index = indiceBuffer.get(i+1)*3;
			binormals[index+0] = binormals[index+0] + TBN.InvBinormal.x;
			binormals[index+1] = binormals[index+1] + TBN.InvBinormal.y;
			binormals[index+2] = binormals[index+2] + TBN.InvBinormal.z;
										
			index = indiceBuffer.get(i+2)*3;
			binormals[index+0] = binormals[index+0] + TBN.InvBinormal.x;
			binormals[index+1] = binormals[index+1] + TBN.InvBinormal.y;
			binormals[index+2] = binormals[index+2] + TBN.InvBinormal.z;		
			
			Log.d("MELBELIO2",Float.toString(TBN.InvTangent.x)+","+Float.toString(TBN.InvTangent.y)+","+Float.toString(TBN.InvTangent.z));
			
		}	
		
		
		((Buffer) TBN_tangentBuffer).position(0);
		// This bulk put leaves the position at tangents.length, unlike the other buffers, so a
		// reader using relative access must rewind first.
		TBN_tangentBuffer.put(tangents);
	}
	
	
	/**
	 * Computes each triangle's tangent directly from edge and texture-coordinate deltas, sums it
	 * per vertex through the index buffer, then makes each vertex sum perpendicular to its normal.
	 * The normal buffer must be laid out per vertex like the positions.
	 */
	public void generateTBN7() {
		
		Log.d("MELBELIO2","Generating TBN");
		
		ByteBuffer buf = ByteBuffer.allocateDirect(indiceBuffer.capacity()*4*3);
		buf.order(ByteOrder.nativeOrder());	
		TBN_tangentBuffer = buf.asFloatBuffer();
		((Buffer) TBN_tangentBuffer).position(0);
		
		
		float[] tangents = new float[indiceBuffer.capacity()*3];
		float[] binormals = new float[indiceBuffer.capacity()*3];
		
		for (int j=0;j<tangents.length;j++) {
			tangents[j] = 0;
			binormals[j] = 0;
		}
		

		Vector3f v0 = new Vector3f();
		Vector3f v1 = new Vector3f();
		Vector3f v2 = new Vector3f();
		
		Vector2f t0 = new Vector2f();
		Vector2f t1 = new Vector2f();
		Vector2f t2 = new Vector2f();
		
		Vector3f n0 = new Vector3f();

		int index = 0;

		float x1;
		float x2;
		float y1;
		float y2;
		float z1;
		float z2;
		float s1;
		float s2;
		float t1x;
		float t2x;
		float r;
		
		
		float[] tan1 = new float[indiceBuffer.capacity()*3];
		float[] tan2 = new float[indiceBuffer.capacity()*3];
		
		for (int i = 0; i < indiceBuffer.capacity(); i+=3) {
			
			// Look up the three vertices of the triangle through the indices
			index = indiceBuffer.get(i+0)*3;
			v0.x = vertexBuffer.get(index+0);
			v0.y = vertexBuffer.get(index+1);
			v0.z = vertexBuffer.get(index+2);
			
			index = indiceBuffer.get(i+1)*3;
			v1.x = vertexBuffer.get(index+0);
			v1.y = vertexBuffer.get(index+1);
			v1.z = vertexBuffer.get(index+2);	
			
			index = indiceBuffer.get(i+2)*3;
			v2.x = vertexBuffer.get(index+0);
			v2.y = vertexBuffer.get(index+1);
			v2.z = vertexBuffer.get(index+2);
			
			
			index = indiceBuffer.get(i+0)*2;
			t0.x = texCoordBuffer.get(index+0);
			t0.y = texCoordBuffer.get(index+1);
			
			index = indiceBuffer.get(i+1)*2;
			t1.x = texCoordBuffer.get(index+0);
			t1.y = texCoordBuffer.get(index+1);	
			
			index = indiceBuffer.get(i+2)*2;
			t2.x = texCoordBuffer.get(index+0);
			t2.y = texCoordBuffer.get(index+1);	

			
			x1 = v1.x - v0.x;
			x2 = v2.x - v0.x;
			y1 = v1.y - v0.y;
			y2 = v2.y - v0.y;
			z1 = v1.z - v0.z;
			z2 = v2.z - v0.z;
			
			s1 = t1.x - t0.x;
			s2 = t2.x - t0.x;
			t1x = t1.y - t0.y;
			t2x = t2.y - t0.y;
			
			// r is the inverse of the 2x2 texture-coordinate determinant; when a triangle's UVs
			// are collinear the determinant is zero and float division gives Infinity rather than
			// an exception, which then carries into the sums.
			r = 1.0f / (s1 * t2x - s2 * t1x);
			
			

			// Example: v0=(0,0,0), v1=(1,0,0), v2=(0,1,0) with UVs (0,0), (1,0), (0,1) give s1=1,
			// s2=0, t1x=0, t2x=1, r=1, so sdir=(1,0,0) along increasing u and tdir=(0,1,0) along
			// increasing v.
			Vector3f sdir = new Vector3f((t2x * x1 - t1x * x2) * r, (t2x * y1 - t1x * y2) * r,
					(t2x * z1 - t1x * z2) * r); 
			
			Vector3f tdir = new Vector3f((s1 * x2 - s2 * x1) * r, (s1 * y2 - s2 * y1) * r,
					(s1 * z2 - s2 * z1) * r); 
			
			
			index = indiceBuffer.get(i+0)*3;
			tan1[index+0] += sdir.x;
			tan1[index+1] += sdir.y;
			tan1[index+2] += sdir.z;
			
			index = indiceBuffer.get(i+1)*3;
			tan1[index+0] += sdir.x;
			tan1[index+1] += sdir.y;
			tan1[index+2] += sdir.z;
			
			index = indiceBuffer.get(i+2)*3;
			tan1[index+0] += sdir.x;
			tan1[index+1] += sdir.y;
			tan1[index+2] += sdir.z;
			
			index = indiceBuffer.get(i+0)*3;
			tan2[index+0] += tdir.x;
			tan2[index+1] += tdir.y;
			tan2[index+2] += tdir.z;
			
			index = indiceBuffer.get(i+1)*3;
			tan2[index+0] += tdir.x;
			tan2[index+1] += tdir.y;
			tan2[index+2] += tdir.z;
			
			index = indiceBuffer.get(i+2)*3;
			tan2[index+0] += tdir.x;
			tan2[index+1] += tdir.y;
			tan2[index+2] += tdir.z;

		}	
		
		
		Vector3f t = new Vector3f();
		Vector3f n = new Vector3f();
		// Walks every vertex of the position buffer, while tan1 and tangents are sized from the
		// index count, so the vertex float count must not exceed 3 times the index count.
		for (int g=0;g<vertexBuffer.capacity();g+=3) {
			
			n.x = normalBuffer.get(g+0);
			n.y = normalBuffer.get(g+1);
			n.z = normalBuffer.get(g+2);
			
			t.x = tan1[g+0];
			t.y = tan1[g+1];
			t.z = tan1[g+2];
			
			// Gram-Schmidt step: n is overwritten with n*(n.t) and subtracted from t, which leaves
			// t perpendicular to n when n has unit length; n is reloaded on each pass, and the
			// result is not normalised.
			n.scale(n.dot(t));
			t.sub(n);
			
			tangents[g+0]=t.x;
			tangents[g+1]=t.y;
			tangents[g+2]=t.z;
		}
		
		
		((Buffer) TBN_tangentBuffer).position(0);
		TBN_tangentBuffer.put(tangents);
	}
}
