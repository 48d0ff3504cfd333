package com.melbelio.objLoader;

/**
 * One material of a .mtl file. A part with no material gets one with these defaults, the same as
 * a new GL20_Material.
 */
public class OBJMaterial {

	float[] ambientColor = {0.0f, 0.0f, 0.0f, 1.0f};
	float[] diffuseColor = {1.0f, 1.0f, 1.0f, 1.0f};
	float[] specularColor = {1.0f, 1.0f, 1.0f, 1.0f};
	float shine = 50.0f;
	String textureFile = null;

	public float[] getAmbientColor() {
		return ambientColor;
	}

	public float[] getDiffuseColor() {
		return diffuseColor;
	}

	public float[] getSpecularColor() {
		return specularColor;
	}

	public float getShine() {
		return shine;
	}

	public String getTextureFile() {
		return textureFile;
	}
}
