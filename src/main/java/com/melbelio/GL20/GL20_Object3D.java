/*
 * Groups several parts into one object and computes an axis-aligned bounding box around all of
 * them. calcBoundary first has each part recompute its own box. It then merges those boxes by
 * keeping the smallest low and the largest high value on each axis.
 */
package com.melbelio.GL20;

import android.util.Log;

import java.util.Vector;

public class GL20_Object3D
{
	Vector<GL20_Object3DPart> object3DParts = new Vector<GL20_Object3DPart>();
	/**
	 * Kept apart from the materials that each part carries.
	 */
	GL20_Material lightMaterial  = new GL20_Material();
	
	public float xL = 0.0f,  xH = 0.0f;
	public float yL = 0.0f,  yH = 0.0f;
	public float zL = 0.0f,  zH = 0.0f;
	
	int c = 0;
	int i = 0;
	GL20_Data3D data3Dtmp = null;
	
	public void calcBoundary()
    {
		for (i = 0 ; i < object3DParts.size() ; i++)
		{
			object3DParts.get(i).calcBoundary();
		}
		
		
		// The first part seeds all six bounds, so stale values from an earlier call don't survive;
		// with no parts, the bounds keep whatever they held before. Example: parts with x ranges
		// [-1,2] and [0,5] give xL -1 and xH 5.
		for (i = 0 ; i < object3DParts.size() ; i++)
		{
			data3Dtmp = object3DParts.get(i).gl20_data3D;
			if (i == 0)
			{
				xL = data3Dtmp.xL;
				xH = data3Dtmp.xH;
				yL = data3Dtmp.yL;
				yH = data3Dtmp.yH;
				zL = data3Dtmp.zL;
				zH = data3Dtmp.zH;
			}
			
			if (xL > data3Dtmp.xL)
			{
				xL = data3Dtmp.xL;
			}
			
			if (xH < data3Dtmp.xH)
			{
				xH = data3Dtmp.xH;
			}
			
			if (yL > data3Dtmp.yL)
			{
				yL = data3Dtmp.yL;
			}
			
			if (yH < data3Dtmp.yH)
			{
				yH = data3Dtmp.yH;
			}
			
			if (zL > data3Dtmp.zL)
			{
				zL = data3Dtmp.zL;
			}
			
			if (zH < data3Dtmp.zH)
			{
				zH = data3Dtmp.zH;
			}
			
		}
		
		Log.d("GL20ENGINE","xL:"+xL+" xH:"+xH);
		Log.d("GL20ENGINE","zL:"+zL+" zH:"+zH);
		
    }
	
	public GL20_Material getLightMaterial()
	{
       return lightMaterial;
    }
	
	public void addObject3DPart(GL20_Object3DPart object3DPart)
	{
		object3DParts.add(object3DPart);
	}
	
	public GL20_Object3DPart getObject3DPart(int index)
	{
		return object3DParts.get(index);
	}
	
	public int getObject3DPartCount()
	{
		return object3DParts.size();
	}
	
}
