/*
 * Pairs one material with one block of geometry data; the constructor creates fresh instances of
 * both, and the setters replace them by reference.
 */
package com.melbelio.GL20;

public class GL20_Object3DPart
{
	GL20_Material gl20_material = null;
	GL20_Data3D gl20_data3D =	null;
	
	
	
	public GL20_Object3DPart()
	{
		gl20_material = new GL20_Material();
		gl20_data3D =	new GL20_Data3D();
	}
	
	public GL20_Material getMaterial()
	{
		return gl20_material;
	}
	
	public void setMaterial(GL20_Material material)
	{
		gl20_material = material;
	}
	
	public GL20_Data3D getData3D()
	{
		return gl20_data3D;
	}
	
	public void setData3D(GL20_Data3D data3D)
	{
		this.gl20_data3D = data3D;
	}

	/**
	 * Skipped when no geometry is attached, for example after setData3D(null).
	 */
	public void calcBoundary()
	{
		if (gl20_data3D != null)
		{
			gl20_data3D.calcBoundary();
		}
		
    }
	
	
	
}
