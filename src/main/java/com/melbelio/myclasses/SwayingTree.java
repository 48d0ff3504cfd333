/*
 * Builds a flat 31 by 31 point grid, a unit square centred on the origin, as a textured mesh on a
 * sprite, and bends it on every draw so it sways. The constructor fills the vertex, index, texture
 * coordinate and normal arrays once and uploads them to the sprite's first object part, keeping
 * the rest positions in verticesSrc. Each draw call advances wavedeg and rebuilds vertices from
 * verticesSrc in three passes: a sway along x that fades down the rows, a per-column ripple on x
 * and y, and a per-column depth wave on z. It then uploads the result and draws. Normals are never
 * recomputed after the constructor, so the lighting stays that of the flat grid.
 */
package com.melbelio.myclasses;

import android.content.Context;

import com.melbelio.GL20.GL20_Object3DPart;
import com.melbelio.GL20.GL20_Sprite;
import com.melbelio.GL20.GL20_SpritePart;
import com.melbelio.objLoader.Textures;

import java.util.Random;

public class SwayingTree {
	
	Textures textures = null;
	public GL20_Sprite sprite = null;
	
	float width = 1f;
	float height = 1f;
	/**
	 * Cells per side; pointsX and pointsY are computed from these at field initialisation, and
	 * because indices are shorts, pointsX*pointsY must stay at or below 32768.
	 */
	int resx = 30;
	int resy = 30;
	int pointsX = resx + 1;
	int pointsY = resy + 1;
	/**
	 * With both true, x runs from -0.5 to 0.5 and y from 0.5 down to -0.5; with false, x runs 0 to
	 * 1 and y 0 down to -1.
	 */
	boolean isCenterX = true;
	boolean isCenterY = true;
	
	Vect corner0 = new Vect();
	Vect corner1 = new Vect();
	Vect corner2 = new Vect();
	Vect edgeA = new Vect();
	Vect edgeB = new Vect();
	Vect normal = new Vect();
	
	Random rnd = new Random();
	
	/**
	 * Degrees added to wavedeg on each draw, in [1, 2), so trees created together drift out of
	 * phase.
	 */
	float swayspeed = rnd.nextFloat()+1f;
	
	float wavedeg;
	float startX, startY;
	float addX, addY;
	float countX, countY;
	
	float[] vertices;          
	/**
	 * Rest positions; draw always derives vertices from these, so offsets from one frame never
	 * pile up into the next.
	 */
	float[] verticesSrc;          
	short[] indices;            
	float[] textureCoords;
	float[] normals2;
	
	float angleA, angleB, angleC;
	/**
	 * Weight between 1 and 0 that fades an offset along a row or column.
	 */
	float less;
	float tmp;
	
	public SwayingTree(Context context){
	
		sprite = new GL20_Sprite(context);
		
		GL20_Object3DPart object3DPart = new GL20_Object3DPart();
		GL20_SpritePart spritePart = new GL20_SpritePart(context);
		spritePart.object3D.addObject3DPart(object3DPart);
		
		sprite.addSpritePart(spritePart);
		
		// Random starting phase in [0, 360) degrees.
		wavedeg = rnd.nextFloat()*360;
		
		if (isCenterX){	startX = -width/2f; } else { startX = 0; }
		// startY is positive because rows are laid out from the top down, with countY falling by
		// addY per row.
		if (isCenterY){	startY =  height/2f; } else { startY = 0; }
		
		addX = width / resx;
		addY = height / resy;
		countX = 0;
		countY = 0;
		
		// vertices
		vertices = new float[pointsX * pointsY * 3];
		// Point (x, y) sits at float offset (y*31 + x)*3, so point (0,0) is (-0.5, 0.5, 0) and
		// point (30,30) is about (0.5, -0.5, 0), with rounding from the repeated additions.
		for (int y = 0; y < pointsY; y++){
			countX = 0;
			for (int x = 0; x < pointsX; x++){
				vertices[pointsX*y*3+x*3+0] = startX+countX;
				vertices[pointsX*y*3+x*3+1] = startY+countY;
				vertices[pointsX*y*3+x*3+2] = 0;
				countX += addX;
			}
			countY -= addY;
		}
		
		verticesSrc = vertices.clone();
		
		// indices
		indices = new short[resx * resy * 6];
		// Each cell gives two triangles: top-left, bottom-left, bottom-right, then top-left,
		// bottom-right, top-right. With d = 1/30, the edges (0,-d,0) and (d,-d,0) have the cross
		// product (0,0,d²), so every face points toward +z.
		for (int y = 0; y < resy; y++){
			for (int x = 0; x < resx; x++){
				indices[resx*y*6+x*6+0] = (short) ((0+y) * pointsX + x);
				indices[resx*y*6+x*6+1] = (short) ((1+y) * pointsX + x);
				indices[resx*y*6+x*6+2] = (short) ((1+y) * pointsX + 1 + x);

				indices[resx*y*6+x*6+3] = (short) ((0+y) * pointsX + x);
				indices[resx*y*6+x*6+4] = (short) ((1+y) * pointsX + 1 + x);
				indices[resx*y*6+x*6+5] = (short) ((0+y) * pointsX + 1 + x);

			}
		}
		
		// texturecoordinates
		textureCoords = new float[pointsY * 8*pointsX];
		float unitsx = (float)1/resx;
		float unitsy = (float)1/resy;
		for (int y = 0; y < pointsY; y++){
			for (int x = 0; x < pointsX; x++){
				// u = x/30 and v = y/30, so the top row of the mesh gets v = 0 and the bottom row
				// v = 1.
				textureCoords[pointsX*y*2+x*2+0] = x * unitsx;
				textureCoords[pointsX*y*2+x*2+1] = y * unitsy;
			}
		}
		
		// Each vertex sums the unit normals of all triangles that use it, and the loop at 169 then
		// scales the sum to unit length; on this flat grid every result is (0,0,1).
		normals2 = new float[vertices.length];                    
		for (int vNormals = 0; vNormals < normals2.length; vNormals++) {                        
			normals2[vNormals] = 0f;                    
		}                        
		for (int i = 0; i < indices.length/3; i++) {                
			int i0 = indices[i*3  +0]*3;                
			int i1 = indices[i*3  +1]*3;                
			int i2 = indices[i*3  +2]*3;
		                
			corner0.x = vertices[i0+0];
			corner0.y = vertices[i0+1];
			corner0.z = vertices[i0+2];
		                
			corner1.x = vertices[i1+0];
			corner1.y = vertices[i1+1];
			corner1.z = vertices[i1+2];
		                
			corner2.x = vertices[i2+0];
			corner2.y = vertices[i2+1];
			corner2.z = vertices[i2+2];
		                
			edgeA.x = corner1.x - corner0.x;
			edgeA.y = corner1.y - corner0.y;
			edgeA.z = corner1.z - corner0.z;
		                
			edgeB.x = corner2.x - corner0.x;
			edgeB.y = corner2.y - corner0.y;
			edgeB.z = corner2.z - corner0.z;
		                
			normal.x = edgeA.y * edgeB.z - edgeA.z * edgeB.y;                
			normal.y = edgeA.z * edgeB.x - edgeA.x * edgeB.z;                
			normal.z = edgeA.x * edgeB.y - edgeA.y * edgeB.x;
		                
			float len = (float)Math.sqrt( normal.x*normal.x + normal.y*normal.y+normal.z*normal.z );                
			// A zero-length cross product adds nothing instead of producing NaN.
			if (len==0) len = 1f;
		                
			normal.x /= len;                
			normal.y /= len;                
			normal.z /= len;
		                
			normals2[i0+0] += normal.x;                
			normals2[i0+1] += normal.y;                
			normals2[i0+2] += normal.z;
		                
			normals2[i1+0] += normal.x;                
			normals2[i1+1] += normal.y;                
			normals2[i1+2] += normal.z;
		                
			normals2[i2+0] += normal.x;                
			normals2[i2+1] += normal.y;                
			normals2[i2+2] += normal.z;
		            }           
	                
			// normalization
			for (int i = 0; i < normals2.length/3; i++) {
		    	normal.x = normals2[i*3 + 0];
		    	normal.y = normals2[i*3 + 1];
		    	normal.z = normals2[i*3 + 2];
		    	                
		    	float len = (float)Math.sqrt( normal.x*normal.x + normal.y*normal.y+normal.z*normal.z );
		    	// A zero sum is left as the zero vector rather than divided by zero.
		    	if (len==0) len = 1f;                
				normal.x /= len;                
				normal.y /= len;                
				normal.z /= len;
				
				normals2[i*3 + 0] = normal.x;
				normals2[i*3 + 1] = normal.y;
				normals2[i*3 + 2] = normal.z;
		     }                        
		
		// Each buffer is allocated with its array's length before the array is put: 5400 indices,
		// 2883 vertex floats, 1922 texture floats and 2883 normal floats.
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

	
	public void draw(float[] mProjectionMatrix){		
	    
		// A zero height skips every pass, and the upload at 279 sends the rest grid unchanged.
		if (height != 0){	
			angleA = 0;
			angleB = 0;
			less = 1;
			

				// wavedeg grows by swayspeed here and by 2 more at 236, so each call moves it 3 to
				// 4 degrees; it is never wrapped back into 0 to 360.
				wavedeg+=swayspeed;
			

				tmp = -15f;
		    
				angleA = 0;
				angleC = wavedeg;
				for (int y = 0; y < pointsY; y++){
					for (int x = 0; x < pointsX; x++){
						
						// The factor 0.017453292519943295 converts degrees to radians. Row 0 has
						// less = 1 and row 30 has less = 0, so at wavedeg 90 the top row shifts
						// left by 0.2, the middle row (less 0.5) by 0.1, and the bottom row stays
						// put.
						vertices[pointsX*y*3+x*3+0] = 
								(float)(verticesSrc[pointsX*y*3+x*3+0] 
										- less*0.2f*(Math.sin(0.017453292519943295 * angleC))); 
						
					}
					
					less-=1f/resy;
					// The clamp catches float rounding that would take less just below zero on the
					// last row.
					if (less<0){ less = 0; }
				}
	

				angleA = 0;
				angleB = 0;
				angleC = 0;
				less = 1;
				
				wavedeg+=2f;
			

				tmp = -15f;
		    
				// angleA falls by 10 per point through both loops and is not reset per row, so
				// after 961 points it stands at wavedeg minus 9610; the z pass at 266 starts from
				// that value.
				angleA = wavedeg;
				angleB = wavedeg;
				angleC = wavedeg;
				// The angles restart at wavedeg on each row. Per column, angleB drops 15 degrees,
				// angleC 20, and less 1/pointsX. Offsets scale with the rest coordinate and with
				// 1-less, so the left column and any point at coordinate 0 get no offset here. The x
				// offset adds to the sway of the pass above.
				for (int y = 0; y < pointsY; y++){
					angleB = wavedeg;
					angleC = wavedeg;
					less = 1;
					for (int x = 0; x < pointsX; x++){
						
						vertices[pointsX*y*3+x*3+1] = verticesSrc[pointsX*y*3+x*3+1] + (float)Math.sin(0.017453292519943295 * angleB)*(verticesSrc[pointsX*y*3+x*3+1]/10f*(1f-less));
						vertices[pointsX*y*3+x*3+0] = vertices[pointsX*y*3+x*3+0] + (float)Math.cos(0.017453292519943295 * angleC)*(verticesSrc[pointsX*y*3+x*3+0]/10f*(1f-less));
						angleB-=15f;		
						angleC-=20f;		
						angleA-=10f;		
						less-=1f/pointsX;

}
	
	
}
			
				// The z pass walks column by column, raising angleA by 10 per point so it ends
				// back at wavedeg. z is set outright as 0.05*sin(angleA)*(1-less): column 0 has
				// factor 0 and stays flat, while column 30 has factor 30/31, about 0.97.
				less = 1;
				for (int x = 0; x < pointsX; x++){
					
						for (int y = 0; y < pointsY; y++){
							
							vertices[pointsX*y*3+x*3+2] = (float)Math.sin(0.017453292519943295 * angleA)*0.05f*(1f-less); 
							angleA+=10f;
						}
					
					less -= 1f/pointsX;
					
	        }
	}
		// Reuses the vertex buffer allocated in the constructor, so both arrays must keep the
		// length given there.
		if (height == 0)
			sprite.getSpritePart(0).object3D.getObject3DPart(0).getData3D().putArrayInVertexBuffer(verticesSrc);
		else
			sprite.getSpritePart(0).object3D.getObject3DPart(0).getData3D().putArrayInVertexBuffer(vertices);
		
		
        sprite.draw(mProjectionMatrix);  		
        
 
    }	



}
