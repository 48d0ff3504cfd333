/*
 * Loads an image from the app's assets into an OpenGL ES texture and keeps its id for later lookup
 * and deletion. load decodes the bitmap as ARGB_8888, creates and binds a texture name, and sets
 * linear filtering and repeat wrapping. It then uploads either level 0 alone or a full mipmap
 * chain, using GL11 automatic generation when the context supports it and buildMipmap otherwise.
 * On an IOException the id becomes -1, and deleteTexture does nothing for that id.
 */
package com.melbelio.objLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class Texture {
	
	/**
	 * getID and deleteTexture read this field; loadTexture copies the int textureID into it after
	 * each load.
	 */
	Integer textureId = -1;
	String fileName = "";
	Context context = null;
	
	int textureID = -1;
		
	int cnt = 0;
	
	int textureid[] = new int[1];
	
	int stepCnt = 0;
	int tmpID = 0;
	float animTimeValue = 0; 
	
	int tmpInt = 0;
	
	public Texture(Context context){
		this.context = context;
	}

	public void deleteTexture(GL10 gl) {
		if (textureId != -1) {
			textureid[0] = textureId;
			gl.glDeleteTextures(1, textureid, 0);
		}
	}
	
	public boolean loadTexture(GL10 gl, String fileName, boolean MIPMAP) {
		
		textureID = load(gl,fileName, MIPMAP);
		textureId = textureID;
		// The result is true in every case, so a failed load shows only as getID() returning -1.
		return true;
	}
	
	public int getSize(){
		return 1;
	}
	
	public int getID(){
		return textureId;
	}
	
	
	private int load(GL10 gl, String fileName, boolean MIPMAP){
    	try {
    		BitmapFactory.Options options = new BitmapFactory.Options();
    		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    		
			InputStream is = context.getApplicationContext().getAssets().open(fileName);
			Bitmap bmp = BitmapFactory.decodeStream(is, null, options);
			is.close();
			int[] textures = new int[1];
			    
			gl.glGenTextures(1, textures, 0);
			textureID = textures[0];
			
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureID);
			
			if (!MIPMAP) {
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			} else {
				// With mipmaps, minification blends between levels; magnification is linear in
				// both modes.
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR_MIPMAP_LINEAR);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			}
			 
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT); 
			 
			if (MIPMAP) {
				if (gl instanceof GL11) {
					// The generate flag is set before level 0 is uploaded, so the driver builds
					// the smaller levels from that upload.
					gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL11.GL_GENERATE_MIPMAP, GL10.GL_TRUE); 
					GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
					bmp.recycle();
				} else {
					buildMipmap(gl, bmp);
				}
			} else {
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
				bmp.recycle();
			}
			 
		} catch (IOException e) {
			Log.v("SHIT!", "");
			e.printStackTrace();
			textureID = -1;
		}
		
		return textureID;
    }
	
	
	/**
	 * Uploads level 0, then halves both sides, never below 1, until both reach 1. For example,
	 * 256x64 gives 9 levels ending at 1x1. Odd sizes truncate, so 5x3 becomes 2x1. Every bitmap is
	 * recycled, including the one passed in.
	 */
	private void buildMipmap(GL10 gl, Bitmap bmp){
    			
		Matrix flip = new Matrix();
		flip.postScale(1f, -1f);
		
		Bitmap b = bmp;
		
		int level = 0;
 
		int height = b.getHeight();
		int width = b.getWidth();
		// Neither size can drop below 1, so the loop ends only through the break below.
		while (height >= 1 || width >= 1) {
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, level, b, 0);
			if (height == 1 && width == 1) {
				b.recycle();
				break;
			}
			level++;
			height = Math.max(1, height / 2);
			width = Math.max(1, width / 2);
			Bitmap bitmap = Bitmap.createScaledBitmap(b, width, height, true);
			b.recycle();
			b = bitmap;
		}
		
    }
	
	

}
