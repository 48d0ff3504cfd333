/*
 * Keeps an ordered list of GL texture IDs loaded from bitmaps or asset files, with a parallel list
 * of asset names that holds null for bitmaps. Callers read IDs by index, cycle through them one
 * per call, or advance a fractional animation cursor; deleteTextures frees the IDs and resets both
 * lists and both cursors.
 */
package com.melbelio.objLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.melbelio.GL20.GL20_Utils;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class Textures {

	/**
	 * Index i here matches index i in fileNames, because every successful load appends to both.
	 */
	public Vector<Integer> IDs = new Vector<Integer>();
	
	Vector<String> fileNames = new Vector<String>();
	
	Context context = null;
	
	int textureID = -1;
	int cnt = 0;
	int textureid[] = new int[1];
	
	
	
	public Textures(Context c){
		context = c;
	}
	
	
	public void deleteTextures(GL10 gl){
		for(int i = 0; i < IDs.size(); i ++){
			if(IDs.get(i) != -1){
				textureid[0] = IDs.get(i);
				GLES20.glDeleteTextures(1, textureid, 0);
			}
		}
		IDs.clear();
		// The names and the step positions belong to the deleted IDs.
		fileNames.clear();
		stepCnt = 0;
		animTimeValue = 0.0f;
	}
	
	
	
	
	public boolean loadTextureFromBitmap(Bitmap bitmap, boolean generateMipmaps){
		
		boolean ok = true;
		
		textureID = GL20_Utils.GLES20_LoadTexture(bitmap, generateMipmaps);
		
		if(textureID != -1){
			IDs.add(textureID);
			fileNames.add(null);
		}else{
			ok = false;
		}
		
		return ok;
	}
	
	


	public boolean loadTexture(String name, boolean generateMipmaps){
		
		boolean ok = true;
		
		textureID = GL20_Utils.GLES20_LoadTextureFromAssets(context, name, generateMipmaps);
		
		if(textureID != -1){
			IDs.add(textureID);
			fileNames.add(name);
		}else{
			ok = false;
		}
		
		return ok;
	}
	
	
	
	// Loads name0.ext, name1.ext, ... from the assets until one fails; returns the number loaded.
	public int loadTextureSequence(String name, String ext, boolean generateMipmaps){
		
		cnt = 0;
		// Appends to any IDs already held and stops at the first index that fails. For example,
		// with tex0.png and tex1.png present but tex2.png missing, it returns 2.
		while((textureID = GL20_Utils.GLES20_LoadTextureFromAssets(context, name + Integer.toString(cnt) + "." + ext, generateMipmaps)) != -1){
			IDs.add(textureID);
			fileNames.add(name+Integer.toString(cnt)+"."+ext);
			cnt ++;	
		}
		
		return cnt;
	}
	
	
	
	
	public int getSize(){
		return IDs.size();
	}
	
	
	
	
	int stepCnt = 0;
	
	public int getIDByIndex(int index){
		
		// Out-of-range indices give -1, the same value the loaders treat as a failed load.
		if(index >= IDs.size() || index < 0)
			return -1;
		else
			return IDs.get(index);
	}
	
	
	int tmpID = 0;
	
	public int getIDAndStep(){
		if(IDs.size() > 0){
			// With 3 IDs, successive calls return indices 0, 1, 2, 0.
			tmpID = IDs.get(stepCnt);
			stepCnt ++;
			if(stepCnt >= IDs.size())
				stepCnt = 0;
			return tmpID;
		}else
			return -1;
	}
	
	
	
	
	float animTimeValue = 0.0f;
	
	int tmpInt = 0;
	
	public int getIDAndAddAnimTimeValue(float value){
		if(IDs.size() > 0){
			// Truncation picks the index. With 3 IDs, a cursor of 2.5 returns index 2, then +1.0
			// gives 3.5, which wraps to 0.5.
			tmpInt = (int)animTimeValue;
			tmpID = IDs.get(tmpInt);
			animTimeValue += value;
			while(animTimeValue >= IDs.size())
				animTimeValue -= IDs.size();
			return tmpID;
		}else
			return -1;
	}
	
	
}
