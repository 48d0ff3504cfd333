/*
 * Holds the surface settings for one piece of geometry: ambient, diffuse and specular RGBA colors,
 * a shine value, and three texture slots named base, bump and displace. Each slot pairs a file
 * name with an integer id and a pending-load flag. Setting a file name resets the id to -1 and
 * raises the flag, and setting an id lowers it again. The color getters return the live arrays, so
 * writes through them change this material directly.
 */
package com.melbelio.GL20;

import android.util.Log;

public class GL20_Material
{
	/**
	 * Ambient defaults to opaque black, so it adds nothing until it is set; diffuse and specular
	 * default to opaque white.
	 */
	public float[] materialAmbientColor = {0.0f, 0.0f, 0.0f, 1.f};
	public float[] materialDiffuseColor = {1.0f, 1.0f, 1.0f, 1.f};
	public float[] materialSpecularColor = {1.0f, 1.0f, 1.0f, 1.f};
	public float materialShine = 50.0f;
	/**
	 * -1 means no id is assigned; it is the value after construction and after every
	 * setTextureFileName call.
	 */
	public int textureID = -1;
	public String textureFileName = null;
	/**
	 * Pending-load flag for the base texture; it stays true from setTextureFileName until
	 * setTextureID or isToLoadTexture(false) clears it.
	 */
	private boolean isToLoadTexture = false;
	
	public int textureBumpID = -1;
	public String textureBumpFileName = null;
	private boolean isToLoadTextureBump = false;
	
	public int textureDisplaceID = -1;
	public String textureDisplaceFileName = null;
	private boolean isToLoadTextureDisplace = false;
	
	public void setAmbientColor(float r, float g, float b, float a)
	{
		materialAmbientColor[0] = r;
		materialAmbientColor[1] = g;
		materialAmbientColor[2] = b;
		materialAmbientColor[3] = a;
	}
	public float[] getAmbientColor()
	{
		return materialAmbientColor;
	}
	/**
	 * Writes only RGB; the alpha in slot 3 is left alone and is handled by setAlpha and getAlpha.
	 */
	public void setDiffuseColor(float r, float g, float b)
	{
		materialDiffuseColor[0] = r;
		materialDiffuseColor[1] = g;
		materialDiffuseColor[2] = b;
	}
	
	public float[] getDiffuseColor()
	{
		return materialDiffuseColor;
	}
	public void setSpecularColor(float r, float g, float b, float a)
	{
		materialSpecularColor[0] = r;
		materialSpecularColor[1] = g;
		materialSpecularColor[2] = b;
		materialSpecularColor[3] = a;
	}
	
	public float[] getSpecularColor()
	{
		return materialSpecularColor;
	}
	
	/**
	 * The material's alpha is the diffuse color's fourth component, so anything that reads
	 * getDiffuseColor() sees the same value.
	 */
	public float getAlpha()
	{
		return materialDiffuseColor[3];
	}
	public void setAlpha(float alpha)
	{
		materialDiffuseColor[3] = alpha;
	}
	public float getShine()
	{
		return materialShine;
	}
	public void setShine(float shine)
	{
		materialShine = shine;
	}
	
	/**
	 * A new file makes any id from the previous file invalid and marks the slot as pending; a null
	 * name is accepted and logged the same way.
	 */
	public void setTextureFileName(String fileName)
	{
		textureFileName = fileName;
		textureID = -1;
		isToLoadTexture = true;
		Log.d("GL20ENGINE","setTextureFileName "+fileName);
	}
	
	public void setTextureBumpFileName(String fileName)
	{
		textureBumpFileName = fileName;
		textureBumpID = -1; 
		isToLoadTextureBump = true;
		Log.d("GL20ENGINE","setTextureBumpFileName "+fileName);
	}
	
	public void setTextureDisplaceFileName(String fileName)
	{
		textureDisplaceFileName = fileName;
		textureDisplaceID = -1;
		isToLoadTextureDisplace = true;
		Log.d("GL20ENGINE","setTextureDisplaceFileName "+fileName);
	}

	public String getTextureFileName()
	{
		return textureFileName;
	}
	
	public String getTextureBumpFileName()
	{
		return textureBumpFileName;
	}
	
	public String getTextureDisplaceFileName()
	{
		return textureDisplaceFileName;
	}
	

	public boolean isToLoadTexture()
	{
		return isToLoadTexture;
	}
	
	public boolean isToLoadTextureBump()
	{
		return isToLoadTextureBump;
	}

	public boolean isToLoadTextureDisplace()
	{
		return isToLoadTextureDisplace;
	}
	
	/**
	 * This boolean overload sets the flag directly, so a caller can cancel or force a load without
	 * touching the file name or id.
	 */
	public void isToLoadTexture(boolean b)
	{
		isToLoadTexture = b;
	}
	
	public void isToLoadTextureBump(boolean b)
	{
		isToLoadTextureBump = b;
	}
	
	public void isToLoadTextureDisplace(boolean b)
	{
		isToLoadTextureDisplace = b;
	}
	
	
	/**
	 * Storing an id marks the slot as loaded; any int is accepted, including -1.
	 */
	public void setTextureID(int id)
	{
		textureID = id;
		isToLoadTexture = false;
	}
	
	public void setTextureBumpID(int id)
	{
		textureBumpID = id;
		isToLoadTextureBump = false;
	}
	
	public void setTextureDisplaceID(int id)
	{
		textureDisplaceID = id;
		isToLoadTextureDisplace = false;
	}
	
	public int getTextureID()
	{
		return textureID;
	}
	
	public int getTextureBumpID()
	{
		return textureBumpID;
	}
	
	public int getTextureDisplaceID()
	{
		return textureDisplaceID;
	}
	
}
