package com.melbelio.GL20;

import android.content.Context;

import java.util.Vector;

/**********************************************************************************
 * 
 * The GL20_Sprite class.
 * 
 * Use this to create sprite (images) objects for OpenGL. A sprite object is 
 * just like the GL20_Object3D class; it contains more than one SpritePart
 * which means you can animate them of syncronize them to eath other. 
 * Basically they works exacly like the GL20_Object3D class so there is no need
 * to read much more about this class.
 * 
 * Example how to use sprites for OpenGL:
 * 
 GL20_Sprite sprite = new GL20_Sprite(context);
 GL20_SpritePart sprite_part = new GL20_SpritePart(context);
 
 // Set the variables of the sprite_part here.
 
 sprite.addSpritePart(sprite_part);
 * *********************************************************************************
 */ 
public class GL20_Sprite implements Cloneable{
	/**
	 * Shared loop counter for every broadcast method below. It is a field, not a local, so after
	 * any of those loops it holds the part count.
	 */
	int index;
	Context context;
	boolean mipmap = true;
	
	/**
	 * Mirror of the last scale given to setScale. Each part also receives that scale through its
	 * own setScale.
	 */
	public float sx=1.0f, sy=1.0f, sz=1.0f;
	/**
	 * Parts are visited in insertion order, so draw() renders part 0 first and later parts over
	 * it.
	 */
	private Vector<GL20_SpritePart> vector_spritePart = new Vector<GL20_SpritePart>();
	
	/**********************************************************************************
	 * 
	 * The GL20_Sprite constructor.
	 * 
	 * @param set_context
	 *         Has to be the Application context.
	 *          
	 * *********************************************************************************
	 */ 
	public GL20_Sprite(Context set_context) {
		// The context is only stored here; no part is created from it.
		context = set_context;
	}//end of constructor
	
	/**********************************************************************************
	 * 
	 * Resets the delta rotation of all sprites. 
	 * 
	 * *********************************************************************************
	 */ 
	public void resetDeltaRotation() {
		// Every method of this shape forwards the same call to each part in turn. With no parts it
		// does nothing.
		for (index=0; index<vector_spritePart.size(); index++) {
			vector_spritePart.get(index).resetDeltaRotation();	
		}
	}//end of method resetDeltaRotation
	
	/**********************************************************************************
	 * 
	 * Sets the fog density for all sprites.
	 * 
	 * @param value
	 *         Values range from 0 to 1.0f.
	 *          
	 * *********************************************************************************
	 */ 
	public void setFogDensity(float value) {
		for (index=0; index<vector_spritePart.size(); index++) {
			vector_spritePart.get(index).setFogDensity(value);	
		}
	}//end of method setFogDensity
	
	/**********************************************************************************
	 * 
	 * Sets the shader for all sprites.
	 * 
	 * @param int_shaderIndex
	 *         Determinds which shader to use.
	 *          
	 * *********************************************************************************
	 */ 
	public void setShaderProgram(int int_shaderIndex) {
		for (index=0; index<vector_spritePart.size(); index++) {
			vector_spritePart.get(index).setShaderProgram(int_shaderIndex);	
		}
	}//end of method setShaderProgram
	
	/**********************************************************************************
	 * 
	 * Sets the shader for all sprites.
	 * 
	 * @param set_shader_fp
	 *         A fragment shader.
	 * 
	 * @param set_shader_vp
	 *         A vertex shader.
	 *          
	 * *********************************************************************************
	 */ 
	public void setShaderProgram(String set_shader_fp, String set_shader_vp) {
		for (index=0; index<vector_spritePart.size(); index++) {
			vector_spritePart.get(index).setShaderProgram(set_shader_fp, set_shader_vp);	
		}
		
	}//end of method
	
	/**********************************************************************************
	 * 
	 * Sets the texture file for all the objects of these 
	 * sprites.
	 * 
	 * @param texture_filename
	 *    The filename of the texture.
	 *    
	 * *********************************************************************************
	 */ 
	public void setTextureFile(String texture_filename) {
		// Changes only the file name in each material of each part's object3D; no texture is
		// loaded by this loop.
		int part_index;
		for (index=0; index<vector_spritePart.size(); index++) {
			// The inner bound is re-read from the part on every pass, so it follows that part's
			// own part count.
			for (part_index=0; 
			     part_index<vector_spritePart.get(index).object3D.getObject3DPartCount(); 
			     part_index++) {
				
				// Set the new texture file.
				vector_spritePart.get(index).
				object3D.getObject3DPart(part_index).
				getMaterial().
				setTextureFileName(texture_filename);
			}
		}
	}//end of method setTextureFile
	
	public void setDiffuseColor(float red, float green, float blue) {
		// Goes through getSpritePartsCount and getSpritePart, which read the same vector as the
		// loops that use it directly.
		for (index=0; index<getSpritePartsCount(); index++) {
			getSpritePart(index).setDiffuseColor(red, green, blue); 
		}
	}//end of method
	
	public void setAmbientColor(float red, float green, float blue, float alpha) {
		for (index=0; index<getSpritePartsCount(); index++) {
			getSpritePart(index).setAmbientColor(red, green, blue, alpha);
		}
	}//end of method
	
	public void setSpecularColor(float red, float green, float blue, float alpha) {
		for (index=0; index<getSpritePartsCount(); index++) {
			getSpritePart(index).setSpecularColor(red, green, blue, alpha);
		}
	}//end of method
	
	public void setTextureID(int int_id) {
		for (index=0; index<getSpritePartsCount(); index++) {
			getSpritePart(index).setTextureID(int_id);
		}
	}//end of method
	
	public void setTextureBumpID(int int_map) {
		for (index=0; index<getSpritePartsCount(); index++) {
			getSpritePart(index).setTextureBumpID(int_map);
		}
	}//end of method
	
	/**
	 * Returns the live vector itself, so adding or removing through it changes which parts this
	 * sprite forwards to and draws.
	 */
	public Vector<GL20_SpritePart> getSpriteParts() { return vector_spritePart; };
	
	public void setFogColor(float red, float green, float blue) {
		for (index=0; index<getSpritePartsCount(); index++) {
			getSpritePart(index).setFogColor(red, green, blue); 
		}
	}//end of method
	
	public void setFogAlpha(float alpha) {
		for (index=0; index<getSpritePartsCount(); index++) {
			getSpritePart(index).setFogAlpha(alpha); 
		}
	}//end of method
	
	public void setShine(float float_shine) {
		for (index=0; index<getSpritePartsCount(); index++) {
			getSpritePart(index).setShine(float_shine); 
		}
	}//end of method
	
	public void setShine2(float float_shine) {
		for (index=0; index<getSpritePartsCount(); index++) {
			getSpritePart(index).setShine2(float_shine); 
		}
	}//end of method
	
	public void setAlpha(float float_alpha) {
		for (index=0; index<getSpritePartsCount(); index++) {
			getSpritePart(index).setAlpha(float_alpha); 
		}
	}//end of method
	
	public void setTime(float float_time) {
		for (index=0; index<getSpritePartsCount(); index++) {
			getSpritePart(index).setTime(float_time); 
		}
	}//end of method
	
	
	
	/**********************************************************************************
	 * 
	 * Set to true if you want to use mipmapping on the textures that you use for this
	 * sprite.
	 * 
	 * @param set_mipmap
	 *    All GL20_Sprite_PArt's has to share your input.
	 * *********************************************************************************
	 */ 
	public void setMimap(boolean set_mipmap) {
		// The mipmap field of this sprite is not touched; only the parts receive the flag.
		for (index=0; index<vector_spritePart.size(); index++) {
			vector_spritePart.get(index).setMimap(set_mipmap);	
		}
	}//end of method setMipmap

	
	/**********************************************************************************
	 * 
	 * Set to true if you want to use blend function.
	 * 
	 * @param use_blend
	 *    All GL20_Sprite_PArt's has to share your input.
	 * *********************************************************************************
	 */ 
	public void useBlend(boolean use_blend) {
		for (index=0; index<vector_spritePart.size(); index++) {
			vector_spritePart.get(index).useBlend(use_blend);
		}
	}//end of method useBlend

	
	/**********************************************************************************
	 * 
	 * Sets the blend function of all sprite parts.
	 * 
	 * @param src
	 *    The source blend factor.
	 * 
	 * @param des
	 *    The destination blend factor.
	 * *********************************************************************************
	 */ 
	public void setBlendFunction(int src, int des) {
		for (index=0; index<vector_spritePart.size(); index++) {
			vector_spritePart.get(index).setBlendFunction(src, des);
		}
	}//end of method setBlendFunction

	
	/**********************************************************************************
	 * 
	 * Sets the XYZ position of the sprite.
	 * 
	 * @param x
	 * 
	 * @param y
	 * 
	 * @param z
	 *          
	 * *********************************************************************************
	 */ 
	public void setXYZ(float x, float y, float z) {
		for (index=0; index<vector_spritePart.size(); index++) {
			vector_spritePart.get(index).setXYZ(x, y, z);	
		}
	}//end of method setXYZ
	
	
	/**********************************************************************************
	 * 
	 * Set all GL20_Sprite_Part's XYZ offset position, so that all
	 * GL20_Sprite_Part's stay in align with each of the others.
	 * 
	 * @param float_x
	 *          All the sprite_parts will have this display output of x.
	 *  
	 * @param float_y
	 *          All the sprite_parts will have this display output of y.
	 * 
	 * @param float_z
	 *          All the sprite_parts will have this display output of z.
	 * 
	 * @param float_xy
	 *          The scale.
	 * *********************************************************************************
	 */ 
	public void setXYZOFF(float float_x, float float_y, float float_z, float float_xy) {
		for (index=0; index<vector_spritePart.size(); index++) {
			// The four values reach every part unchanged, so each part is given the same offset
			// and scale.
			vector_spritePart.get(index).setXYZOFF(float_x, float_y, float_z, float_xy);
		}
	}//end of method setXYZOFF

	 
	/**********************************************************************************
	 * 
	 * Delete all textures.
	 * * *********************************************************************************
	 */ 
	public void delTextures() {
		for (index=0; index<vector_spritePart.size(); index++) {
			vector_spritePart.get(index).delTextures();
		}
	}//end of method delTextures


	/**********************************************************************************
	 * 
	 * Sets the eye of the camera.
	 * 
	 * @param float_x
	 * @param float_y
	 * @param float_z
	 * * *********************************************************************************
	 */ 
	public void setCameraEye(float float_x, float float_y, float float_z) {
		for (index=0; index<vector_spritePart.size(); index++) {
			vector_spritePart.get(index).setCameraEye(float_x, float_y, float_z);
		}
	}//end of method setCameraEye
	
	
	/**********************************************************************************
	 * 
	 * Sets the center of the camera.
	 * 
	 * @param float_x
	 * @param float_y
	 * @param float_z
	 * * *********************************************************************************
	 */ 
	public void setCameraCenter(float float_x, float float_y, float float_z) {
		for (index=0; index<vector_spritePart.size(); index++) {
			vector_spritePart.get(index).setCameraCenter(float_x, float_y, float_z);
		}
	}//end of method setCameraCenter
	
	
	/**********************************************************************************
	 * 
	 * Sets the up value of the camera.
	 * 
	 * @param float_x
	 * @param float_y
	 * @param float_z
	 * * *********************************************************************************
	 */ 
	public void setCameraUp(float float_x, float float_y, float float_z) {
		for (index=0; index<vector_spritePart.size(); index++) {
			vector_spritePart.get(index).setCameraUp(float_x, float_y, float_z);
		}
	}//end of method setCameraUp
	
	
	/**********************************************************************************
	 * 
	 * Sets the scale of this object.
	 * 
	 * @param sx
	 *         Scale in x direction.
	 *
	 * @param sy
	 *         Scale in y direction.
	 *         
	 * @param sz
	 *         Scale in z direction.       
	 * * *********************************************************************************
	 */ 
	public void setScale(float sx, float sy, float sz) {
		for (index=0; index<vector_spritePart.size(); index++) {
			vector_spritePart.get(index).setScale(sx, sy, sz);	
		}
		this.sx = sx;
		this.sy = sy;
		this.sz = sz;
	}//end of method setScale
	
	/**********************************************************************************
	 * 
	 * Sets the rotation of this object.
	 * 
	 * @param set_x
	 *         Rotation of the x degrees.
	 *         
	 * @param set_y
	 *         Rotation of the y degrees.
	 * 
	 * @param set_z
	 *         Rotation of the z degrees.
	 * * *********************************************************************************
	 */ 
	public void setRotation(float set_x, float set_y, float set_z) {
		for (index=0; index<vector_spritePart.size(); index++) {
			// Sets an absolute rotation on each part, unlike addRotation, which adds to the
			// current one.
			vector_spritePart.get(index).setRotation(set_x, set_y, set_z);	
		}
	}//end of method setRotation
	
	
	/**********************************************************************************
	 * 
	 * Adds a delta to all sprite parts of this object.
	 * 
	 * @param set_x
	 *         Delta in x.
	 *          
	 * @param set_y
	 *         Delta in y.
	 * 
	 * @param set_z
	 *         Delta in z.
	 * * *********************************************************************************
	 */ 
	public void addDelta(float set_x, float set_y, float set_z) {
		for (index=0; index<vector_spritePart.size(); index++) {
			// Accumulates on each part, so calling this once per tick moves the parts by the delta
			// every tick.
			vector_spritePart.get(index).addDelta(set_x, set_y, set_z);	
		}
	}//end of method addDelta
	
	
	/**********************************************************************************
	 * 
	 * Adds to the rotation of this object.
	 * 
	 * @param set_x
	 *         Rotation of the x degrees.
	 *          
	 * @param set_y
	 *         Rotation of the y degrees.
	 * 
	 * @param set_z
	 *         Rotation of the z degrees.
	 * * *********************************************************************************
	 */ 
	public void addRotation(float set_x, float set_y, float set_z) {
		for (index=0; index<vector_spritePart.size(); index++) {
			// Accumulates on each part; compare setRotation, which replaces.
			vector_spritePart.get(index).addRotation(set_x, set_y, set_z);	
		}
	}//end of method addRotation
	
	
	
	/**********************************************************************************
	 * 
	 * Load the textures.
	 * * *********************************************************************************
	 */ 
	public void loadTextures() {
		for (index=0; index<vector_spritePart.size(); index++) {
			vector_spritePart.get(index).loadTextures();	
		}
	}//end of method loadTextures


	/**********************************************************************************
     * 
     * Calculates the matrices of all sprite parts.
     * 
     * @param mProjectionMatrix
     *       The current mProjectionMatrix.
     * 
	 * * *********************************************************************************
	 */ 
    public void MatrixCalc(float[] mProjectionMatrix) {
    	// Passes the same projection array to every part.
    	for (index=0; index<vector_spritePart.size(); index++) {
			vector_spritePart.get(index).MatrixCalc(mProjectionMatrix);
		}
    }//end of method MatrixCalc
    
    
    /**********************************************************************************
     * 
     * The method that draws all sprite parts.
     * 
     * @param mProjectionMatrix
     *       The current mProjectionMatrix.
     * 
	 * * *********************************************************************************
	 */ 
    public void draw(float[] mProjectionMatrix) {
    	for (index=0; index<vector_spritePart.size(); index++) {
			// Each part draws with the same projection matrix, in vector order.
			vector_spritePart.get(index).draw(mProjectionMatrix);
		}
    }//end of method draw
	
    
    /**********************************************************************************
	 * 
	 * Adds a sprite part.
	 * 
	 * @param spritePart
	 *           the sprite part
	 * *********************************************************************************
	 */ 
	public void addSpritePart(GL20_SpritePart spritePart) {
		// No null or duplicate check. A part added twice gets every broadcast twice, so addDelta
		// and addRotation move it twice per call, and draw renders it twice.
		vector_spritePart.add(spritePart);
	}//end of method addSpritePart
	
	
	/**********************************************************************************
     * 
     * Gets the total count of spriteParts.
	 * * *********************************************************************************
	 */
	public int getSpritePartsCount() {
		// Zero until addSpritePart is called; the broadcast methods then do nothing.
		return vector_spritePart.size();
	}//end of getSpritePartsCount
	
	
	/**********************************************************************************
     * 
     * Get the GL20_SpritePart vector array. 
     * 
     * @param index
     *       The index of the vector array.
     * * *********************************************************************************
     */
    public GL20_SpritePart getSpritePart(int index) {
    	// Vector.get throws ArrayIndexOutOfBoundsException for an index below 0 or not below
    	// getSpritePartsCount().
    	return vector_spritePart.get(index);
    }//end of getSpritePart
	
    
    /**********************************************************************************
     * 
     * Stores a GL20_SpritePart. Notice that if there is no vector spritePart already
     * at the index position then you need to add it to this sprite before you
     * can write there. Use the addSpritePart method before using this one.
     * 
     * @param index
     *            Determines the position of the array.
     *            
     * @param spritePart
     *            The spritePart that will be stored.
     * 
     * * *********************************************************************************
     */ 
    public void setSpritePart(int index, GL20_SpritePart spritePart) {
    	// Vector.set only replaces an existing slot and never grows the vector; an index at or
    	// past the size throws ArrayIndexOutOfBoundsException.
    	vector_spritePart.set(index, spritePart);
    }//end of setSpritePart

    
    /**********************************************************************************
     * 
     * Sets the light position of this object.
     * 
     * @param fx
     *         X position of the light.
     *          
     * @param fy
     *         Y position of the light.
     *         
     * @param fz
     *         Z position of the light.   
     *         
     * @param fw
     *         W position of the light.     
     * * *********************************************************************************
     */ 
	public void setLightPosition(float fx, float fy, float fz, float fw) {
		for (index=0; index<vector_spritePart.size(); index++) {
			vector_spritePart.get(index).setLightPosition(fx, fy, fz, fw);	
		}
	}//end of method setLightPosition
	
	
	/**********************************************************************************
     * 
     * Set false if you do not want to use drawElements.
     * 
     * @param b
     *        True if you want to use drawElements.  
     *        
     *
     * * *********************************************************************************
     */ 
	public void setDrawElements(boolean b) {
		for (index=0; index<vector_spritePart.size(); index++) {
			// Writes the part's field directly rather than through a setter.
			vector_spritePart.get(index).drawElements = b;
		}
	}//end of method setDrawElements
	
	
	/**********************************************************************************
     * 
     * Set false if you do not want to draw with buffers.
     * 
     * @param b
     *        True if you want to draw with buffers.  
     *        
     *
     * * *********************************************************************************
     */ 
	public void setDrawWithBuffers(boolean b) {
		for (index=0; index<vector_spritePart.size(); index++) {
			vector_spritePart.get(index).drawWithBuffers  = b;
		}
	}//end of method setDrawWithBuffers
    
    
	
    /**********************************************************************************
	 * 
	 * Cloning of this class.
	 * *********************************************************************************
	 */
	@Override
	public Object clone()
	{
		// If cloning were refused, the caller would get this same instance back rather than a
		// copy.
		Object obj=this;
		try{
			// Object.clone makes a shallow copy; the clone then gets its own vector of cloned parts,
			// so adding or moving a part of either sprite leaves the other as it was.
			obj=super.clone();
			((GL20_Sprite)obj).vector_spritePart = new Vector<GL20_SpritePart>();
			for (index=0; index<vector_spritePart.size(); index++) {
				((GL20_Sprite)obj).vector_spritePart.add((GL20_SpritePart)vector_spritePart.get(index).clone());
			}
		}
			catch (CloneNotSupportedException ex) {
			System.out.println("Cloning not allowed.");
		}
		return obj;
	}//end of method clone
    
    
    
    
}//end of class GL20_Sprite
