/*
 * Rotates position by the Euler angles in rotation, given in degrees, and writes the rotated point
 * to result; calc must be called again after either input changes, and it leaves both inputs
 * unchanged.
 */
package com.melbelio.GL20;

// Rotate 3D
public class GL20_Rotation3D
{
	public Vec3f position 	= new Vec3f(0.0f, 0.0f, 0.0f);
	public Vec3f rotation 	= new Vec3f(0.0f, 0.0f, 0.0f);
	public Vec3f result 	= new Vec3f(0.0f, 0.0f, 0.0f);
	
	private float sx,sy,sz;
	private float cx,cy,cz;
	
	public void calc()
	{
		// The coefficients below form Rx·Ry·Rz, so the Z rotation is applied first, then Y, then
		// X; for example, rotation (0,0,90) and position (1,0,0) give a result of about (0,1,0).
		sx = (float)Math.sin(rotation.x * (Math.PI / 180.0)); 
		cx = (float)Math.cos(rotation.x * (Math.PI / 180.0)); 
		sy = (float)Math.sin(rotation.y * (Math.PI / 180.0)); 
		cy = (float)Math.cos(rotation.y * (Math.PI / 180.0));
		sz = (float)Math.sin(rotation.z * (Math.PI / 180.0)); 
		cz = (float)Math.cos(rotation.z * (Math.PI / 180.0));
		
				
		// X
		result.x = position.x * 	(cy*cz) +
				   position.y * 	(-cy*sz) + 
				   position.z * 	(sy);
		
		// Y
		result.y = position.x * 	(sx*sy*cz + cx*sz) + 
				   position.y * 	(-sx*sy*sz + cx*cz) + 
				   position.z * 	(-sx*cy);
		
		// Z
		result.z = position.x * 	(-cx*sy*cz + sx*sz) + 
				   position.y * 	(cx*sy*sz + sx*cz) + 
				   position.z * 	(cx*cy);
	}
	
}
