package com.melbelio.GL20;

import android.content.Context;
import android.util.Log;

import java.util.Vector;

/**
 * Holds one or more loaded texture ids and steps through them as animation frames.
 */
public class GL20_Texture implements Cloneable {

	private Vector<Data> vector_data = new Vector<Data>();
	/**
	 * -1 means no texture, either after a failed load or when getIdAnim has no valid frame.
	 */
	private int id = -1;
	private Data data = null;
	private int cnt = 0;
	private int index = 0;
	private boolean enableAnim = false;
	private boolean enableOneShoot = false;
	/**
	 * The frame position is a float, so speeds below 1 hold a frame for several calls. For
	 * example, a speed of 0.5 shows each frame twice.
	 */
	private float pointer_data = 0.0f;
	private float animSpeed = 1.0f;
	
	/**********************************************************************************
     * 
     * Loads a texture from the assets and adds it.
     * 
     * @param setFileName
     *         Filename of the texture.
     * 
     * @param setMipmap
     *         True to use mipmapping.
     * 
     * * *********************************************************************************
     */ 
	public void LoadAdd(Context context, String setFileName, boolean setMipmap) {
		
		// Load the new texture.
		id = GL20_Utils.GLES20_LoadTextureFromAssets(context, setFileName, setMipmap);
		
		// When loading fails, nothing is added and the previous frames stay as they were.
		if (id != -1) {
			// Loading was successful.
			data  = new Data();
			data.id = id;
			data.filename = setFileName;
			vector_data.add(data);
		}
	}//end of method LoadAdd
	
	
	/**********************************************************************************
     * 
     * Loads a numbered sequence of textures (filename + number + "." + type)
     * from the assets until one fails to load, and adds them.
     * 
     * @param setFileName
     *         Base filename of the textures.
     * 
     * @param setType
     *         File type of the textures.
     * 
     * @param setMipmap
     *         True to use mipmapping.
     * 
     * * *********************************************************************************
     */ 
	public void LoadSeqAdd(Context context, String setFileName, String setType, boolean setMipmap) {
		// Numbering starts at 0 on every call, and the first missing number ends the sequence. For
		// example, "fire" and "png" load fire0.png, fire1.png and so on. If fire0.png is missing,
		// nothing is added.
		cnt=0;
		while(true) {
			
			// Load the new texture!
			id = GL20_Utils.GLES20_LoadTextureFromAssets(context, setFileName+Integer.toString(cnt)+"."+setType, setMipmap);

			if (id != -1) {
				data  = new Data();
				data.id = id;
				// Only the base name is stored, so all frames of a sequence share the same
				// filename.
				data.filename = setFileName;
				vector_data.add(data);
				
				cnt++;	// Add one to frame count.
				Log.d("GL20_Texture", setFileName);
			}
			else {
				break;
			}
		}//end of while sequence.
	}//end of method LoadSeqAdd
	
	
	public int getSize() {
		return vector_data.size();
	}//end of metod
	
	
	/**********************************************************************************
     * 
     * Enables the animation.
     * 
     *
     * * *********************************************************************************
     */ 
	public void setEnableAnim(boolean set) {
		enableAnim = set;
	}//end of method
	
	
	/**********************************************************************************
     * 
     * Enables the animation one shoot.
     * 
     *
     * * *********************************************************************************
     */ 
	public void setEnableOneShoot(boolean set) {
		enableOneShoot = set;
	}//end of method
	
	
	public void resetAnim() {
		pointer_data = 0;
	}
	
	public void setAnimSpeed(float setValue) {
		
		animSpeed = setValue;
		
	}//end of method
	
	
	/**********************************************************************************
     * 
     * Animates all the textures data stored in the vector. Call this on
     * every tick.
     * 
     *
     * * *********************************************************************************
     */ 
	public int getIdAnim() {
		
		// An empty vector, or a pointer driven below 0 by a negative speed, lands in the else
		// branch and gives -1 until resetAnim.
		if (pointer_data >= 0 && pointer_data < vector_data.size()) {
			// The current frame is returned before the pointer advances, so the first call after
			// resetAnim returns frame 0.
			id = vector_data.get((int) pointer_data).id;
			
			
			if (enableAnim) {
				pointer_data += animSpeed;
				
				// Wrap around at the end.
				if (pointer_data >= vector_data.size()) {
					
					// Support for One Shoot Animations also.
					if (enableOneShoot)  {
						// In one-shot mode the pointer is clamped to the last frame, so that frame
						// repeats on every later call.
						pointer_data = vector_data.size()-1;
					}
					else {
						// Wrapping drops the remainder. For example, with 4 frames and a speed of
						// 1.5 the pointer runs 0, 1.5, 3, then 4.5 becomes 0, giving frames 0, 1,
						// 3, 0.
						pointer_data = 0;
					}
					
				}//end of if counter is greater then array data siz.
			}//end of if enableAnim
		}//end of if pointer data is legal.
		else {
			id = -1;	//Illigal pointer to data. No texture.
		}
		
		return id;
	}//end of method
	
	
	
	
	/**********************************************************************************
	 * 
	 * Cloning of this class.
	 * *********************************************************************************
	 */
	@Override
	public Object clone()
	{
		Object obj=this;
		try{
			// The copy is shallow: clones share vector_data but get their own pointer_data, so
			// each clone can animate the same frames independently.
			obj=super.clone();
		}
			catch (CloneNotSupportedException ex) {
			System.out.println("Cloning not allowed.");
		}
		return obj;
	}//end of method clone

	
	/**********************************************************************************
     * 
     * Data track of a texture. The struct holds the filename also.
     * 
     * * *********************************************************************************
     */ 
	class Data {
		String filename = null;
		int id = -1;
	}//end of class  
	
	
	
	
	
	
}//end of class
