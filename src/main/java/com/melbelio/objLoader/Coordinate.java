package com.melbelio.objLoader;

/**
 * A point with per-axis scale and rotation angles. calcNew3D writes its result to xnew/ynew/znew
 * and leaves x, y, z unchanged.
 */
public class Coordinate implements Cloneable {

	public float x = 0;			// 3d cords
	public float y = 0;
	public float z = 0;
	
	public float xnew = 0;		// 3d cords after rotation
	public float ynew = 0;
	public float znew = 0;
	
	public float xangle = 0;
	public float yangle = 0;
	public float zangle = 0;
	
	public float sx = 1;
	public float sy = 1;
	public float sz = 1;

	private float sinX, cosX, sinY, cosY, sinZ, cosZ;
	private float scaledX = 0, scaledY = 0, scaledZ = 0;
	
	// calculating the new 3d cords specified by angle etc..
	public void calcNew3D(){    	    	    	
	
		// scale the xyz values, then rotate them using
 	    // 	xangle = rotation around x axis (degrees)
 	    //  yangle = rotation around y axis (degrees)
    	//  zangle = rotation around z axis (degrees)
    	
		scaledX = x*sx;
		scaledY = y*sy;
		scaledZ = z*sz;
	
		// Degrees to radians.
		sinX = (float)Math.sin(xangle * 0.017453292519943295);
		cosX = (float)Math.cos(xangle * 0.017453292519943295);
		sinY = (float)Math.sin(yangle * 0.017453292519943295);
		cosY = (float)Math.cos(yangle * 0.017453292519943295);
		sinZ = (float)Math.sin(zangle * 0.017453292519943295);
		cosZ = (float)Math.cos(zangle * 0.017453292519943295);
	
		
		// This is the combined matrix Rx*Ry*Rz. Applied to the point, the z rotation happens
		// first, then y, then x.
		xnew = scaledX*(cosY*cosZ)+scaledY*(-cosY*sinZ)+scaledZ*sinY;
		ynew = scaledX*(sinX*sinY*cosZ+cosX*sinZ)+scaledY*(-sinX*sinY*sinZ+cosX*cosZ)+scaledZ*(-sinX*cosY);
		znew = scaledX*(-cosX*sinY*cosZ+sinX*sinZ)+scaledY*(cosX*sinY*sinZ+sinX*cosZ)+scaledZ*(cosX*cosY);
	}
	
	/**
	 * All fields are primitives, so this shallow copy is a full copy. The class is Cloneable, so
	 * the catch is never reached.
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
