package com.melbelio.GL20;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static helpers for shader programs and textures. Texture loaders return -1 when the asset or
 * bitmap can't be had; program loaders return 0 when a program can't be built.
 */
public class GL20_Utils {

	/**
	 * Reads the whole stream as UTF-8 text and closes it.
	 */
	public static String readTextFile(InputStream inputStream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		try {
			while ((len = inputStream.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} finally {
			inputStream.close();
		}
		return out.toString("UTF-8");
	}

	private static int LoadShader(int type, String source) {
		if (source == null) {
			Log.e("GL20ENGINE", "No shader source");
			return 0;
		}
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) {
			Log.e("GL20ENGINE", "Shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
			GLES20.glDeleteShader(shader);
			return 0;
		}
		return shader;
	}

	/**
	 * Compiles both sources and links them. Returns the program, or 0 (with a log line) when a
	 * source is missing or compiling or linking fails.
	 */
	public static int LoadProgram(String vertexSource, String fragmentSource) {
		int vertexShader = LoadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
		int fragmentShader = LoadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
		if (vertexShader == 0 || fragmentShader == 0) {
			return 0;
		}
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, vertexShader);
		GLES20.glAttachShader(program, fragmentShader);
		GLES20.glLinkProgram(program);
		int[] status = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		if (status[0] == 0) {
			Log.e("GL20ENGINE", "Program link failed: " + GLES20.glGetProgramInfoLog(program));
			GLES20.glDeleteProgram(program);
			return 0;
		}
		return program;
	}

	public static int LoadShaderProgramFromAssets(Context context, String vertexShaderFile, String fragmentShaderFile) {
		try {
			return LoadProgram(readTextFile(context.getAssets().open(vertexShaderFile)),
					readTextFile(context.getAssets().open(fragmentShaderFile)));
		} catch (IOException e) {
			Log.e("GL20ENGINE", "Shader asset missing: " + vertexShaderFile + " " + fragmentShaderFile);
			return 0;
		}
	}

	public static int GLES20_LoadTextureFromAssets(Context context, String fileName, boolean mipmap) {
		if (fileName == null) {
			return -1;
		}
		Bitmap bitmap;
		try {
			InputStream is = context.getAssets().open(fileName);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			Log.e("GL20ENGINE", "Texture asset missing: " + fileName);
			return -1;
		}
		int id = GLES20_LoadTexture(bitmap, mipmap);
		if (bitmap != null) {
			bitmap.recycle();
		}
		return id;
	}

	/**
	 * Uploads the bitmap to a new 2D texture, with mipmaps when asked. The bitmap stays the
	 * caller's.
	 */
	public static int GLES20_LoadTexture(Bitmap bitmap, boolean mipmap) {
		if (bitmap == null) {
			return -1;
		}
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
				mipmap ? GLES20.GL_LINEAR_MIPMAP_LINEAR : GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		if (mipmap) {
			GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
		}
		return textures[0];
	}
}
