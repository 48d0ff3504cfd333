/*
 * Turns indexed OBJ data into unindexed per-part lists. For each part, every face index entry
 * looks up its own position triple, so vertices shared between faces are duplicated and the new
 * index list is simply 0, 1, 2 and so on. Texture and normal pointers are resolved the same way,
 * with v flipped. The constructor also records each part's bounding box and adds its centre as a
 * Coordinate. The position, normal and texture lists passed in are read only during construction;
 * afterwards the parts hold all the data.
 */
package com.melbelio.objLoader;

import android.content.Context;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Vector;

public class OBJTDModel implements Cloneable {
 
	class Vect{
		float x = 0;
		float y = 0;
		float z = 0;
	}
	
	boolean MIPMAP = false;
	boolean NormalsON = true;
	boolean hasLoadedTextures = false;
	
	int index = 0;
	int counter = 0;
	
    boolean CCW = false;
	
	ByteBuffer byteBuf = null;
	ByteBuffer buffer = null;
   
	
	Context context;
	
    Vector<Float> positions;
    Vector<Float> normalPositions;
    Vector<Float> texturePositions;
    
	public Vector<OBJTDModelPart> parts;
	
	public OBJTDModel(	Context context, 
						Vector<Float> positions, 
						Vector<Float> normalPositions,
						Vector<Float> texturePositions, 
						Vector<OBJTDModelPart> parts){
	

	
		this.context = context;
	    
	    this.positions = null;
	    this.normalPositions = null;
	    this.texturePositions = null;
	    
	    this.parts = parts;
	    
	    for (int i = 0; i < parts.size(); i++){
	    	OBJTDModelPart tempPart = parts.get(i);
	    
		    Vector<Float> finalPositions = new Vector<Float>();
		    Vector<Short> finalIndices = new Vector<Short>();

		    
		    // The first position seeds min and max, so no sentinel values are needed; a part with
		    // no indices keeps all six bounds at 0 and a centre of (0,0,0).
		    boolean first = true; 
	    	
	    	float xmin = 0;
	    	float ymin = 0;
	    	float zmin = 0;
	    	float xmax = 0;
	    	float ymax = 0;
	    	float zmax = 0;
	    	
	    	Log.d("ModelLoader","Faces = "+Integer.toString(tempPart._getInIndicesCount()));

	    	float x,y,z;
	    	
	    	for (int j = 0; j < tempPart._getInIndicesCount(); j+=1){
	    		// Index values are zero-based vertex numbers, and vertex p occupies entries 3p to
	    		// 3p+2; for example, index 4 reads entries 12, 13 and 14.
	    		x = (positions.get(tempPart._getInIndice(j)*3+0)).floatValue();
	    		y = (positions.get(tempPart._getInIndice(j)*3+1)).floatValue();
	    		z = (positions.get(tempPart._getInIndice(j)*3+2)).floatValue();
	    		if (first){
	    			xmax = x;
	    			xmin = x;
		    		ymax = y;
		    		ymin = y;
		    		zmax = z;
		    		zmin = z;
		    		
	    			first = false;
	    		}
	    		finalPositions.add(x);
	    		finalPositions.add(y);
	    		finalPositions.add(z);
	    	
	    		if (x < xmin)
	    			xmin = x;
	    		if (x > xmax)
	    			xmax = x;
	    		if (y < ymin)
	    			ymin = y;
	    		if (y > ymax)
	    			ymax = y;
	    		if (z < zmin)
	    			zmin = z;
	    		if (z > zmax)
	    			zmax = z;
	    	}
	    	tempPart._setVertices((Vector<Float>) finalPositions.clone());
	    	
	    	tempPart._setLowHighValues(xmin, ymin, zmin, xmax, ymax, zmax);
	    	
	    	Coordinate center3D = new Coordinate();
	    	center3D.x = (xmax + xmin)/2;
	    	center3D.y = (ymax + ymin)/2;
	    	center3D.z = (zmax + zmin)/2;
	    	
	    	tempPart._addCoordinate(center3D);
	    
	    	// Since positions are unrolled, index j is simply vertex j; for example, 6 face
	    	// entries give 18 floats and indices 0 to 5. The short cast wraps once a part has more
	    	// than 32767 entries.
	    	for (int j = 0; j <  finalPositions.size()/3; j++){
	    		finalIndices.add((short)j);
	    	}

	    	tempPart._setIndices((Vector<Short>) finalIndices.clone());
	    	
	    	Vector<Float> finalTexturePositions = new Vector<Float>();

	    	Log.d("ModelLoader","TexCoordsSize = "+Integer.toString(tempPart._getVtPointersCount()));
	    	
	    	// The number of texture coordinates follows the vt pointers, not the face indices, so
	    	// they line up with the vertices only when there is one vt pointer per face index.
	    	for (int ii = 0; ii < tempPart._getVtPointersCount(); ii++){
	    		
	    		finalTexturePositions.add(texturePositions.get(tempPart._getVtPointer(ii)*2 + 0));				 
	    		// v is stored as 1 - v, so 0.25 becomes 0.75.
	    		finalTexturePositions.add(1f-texturePositions.get(tempPart._getVtPointer(ii)*2 + 1));	
	    		
	    	}

	    	tempPart._setTexCoords((Vector<Float>) finalTexturePositions.clone());
		    
	    	Vector<Float> finalNormalPositions = new Vector<Float>();
	    	
	    	for (int ii = 0; ii < tempPart._getVnPointersCount(); ii++){
	    		
	    		 finalNormalPositions.add(normalPositions.get(tempPart._getVnPointer(ii)*3 + 0));				 
	    		 finalNormalPositions.add(normalPositions.get(tempPart._getVnPointer(ii)*3 + 1));	
	    		 finalNormalPositions.add(normalPositions.get(tempPart._getVnPointer(ii)*3 + 2));	
	    	
	    	}	
	    	
	    	tempPart._setNormals((Vector<Float>) finalNormalPositions.clone());
	    }	
	    
		
	}


	public Vector<OBJTDModelPart> getParts(){
		return this.parts;
	}
	
	@Override
	public String toString(){
		
		return "hej";
	}

	private static float[] toPrimitiveArrayF(Vector<Float> vector){
		float[] _float = new float[vector.size()];
		
		for(int i = 0; i < vector.size(); i++) {
			_float[i] = vector.get(i);
		}

	    return _float;
	}
	
	/**
	 * super.clone copies references, so the copy shares the same parts Vector and its parts.
	 */
	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch(CloneNotSupportedException e) {
			
		}
		return o;
	}   
}
