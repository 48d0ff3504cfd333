/*
 * Rotates the point (x, y, z) about the origin by angleX, angleY and angleZ given in degrees. Set
 * the public inputs, call calc, then read newx, newy and newz.
 */
package com.melbelio.GL20;

public class Rotation3D 
{
	
	public float newx = 0.0f;
	public float newy = 0.0f;
	public float newz = 0.0f;

	public float angleX = 0.0f;
	public float angleY = 0.0f;
	public float angleZ = 0.0f;

	public float x = 0.0f;
	public float y = 0.0f;
	public float z = 0.0f;
	
	
	private float sx = 0.0f;
	private float sy = 0.0f;
	private float sz = 0.0f;
	private float cx = 0.0f;
	private float cy = 0.0f;
	private float cz = 0.0f;
	
	public Rotation3D()
	{
		
	}
	
	/**
	 * Applies the combined matrix Rx·Ry·Rz, so Z is applied first, then Y, then X. For example,
	 * angleZ=90 with (1,0,0) gives about (0,1,0).
	 */
	public void calc()
	{
		sx = (float) Math.sin(angleX*(Math.PI / 180f));
		cx = (float) Math.cos(angleX*(Math.PI / 180f));
		
		sy = (float) Math.sin(angleY*(Math.PI / 180f));
		cy = (float) Math.cos(angleY*(Math.PI / 180f));
		
		sz = (float) Math.sin(angleZ*(Math.PI / 180f));
		cz = (float) Math.cos(angleZ*(Math.PI / 180f));
		
		newx = x*(cy*cz)+y*(-cy*sz)+z*(sy);
		newy = x*(sx*sy*cz+cx*sz)+y*(-sx*sy*sz+cx*cz)+z*(-sx*cy);
		newz = x*(-cx*sy*cz+sx*sz)+y*(cx*sy*sz+sx*cz)+z*(cx*cy);
	}
	

}
