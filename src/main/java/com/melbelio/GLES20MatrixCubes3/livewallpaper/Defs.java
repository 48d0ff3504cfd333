/*
 * Holds package-wide default values: the heading text that MainActivity shows in its dialog, RGBA
 * colour components in the 0–255 range, and two shine numbers.
 */
package com.melbelio.GLES20MatrixCubes3.livewallpaper;

public class Defs {
	static String defMainMenuText = "Matrix 3D Cubes 3, to set this as a live background please press Set Wallpaper!" +
			"\n\nNow with Presets!";
	static int defCubeColorR = 0x5C;
	static int defCubeColorG = 0xD8;
	static int defCubeColorB = 0x0F;
	static int defCubeColorA = 255;
	static int defSpecColorR = 255;
	static int defSpecColorG = 255;
	static int defSpecColorB = 255;
	static int defSpecColorA = 255;
	static int defSpec2ColorR = 62;
	static int defSpec2ColorG = 90;
	static int defSpec2ColorB = 202;
	static int defSpec2ColorA = 255;
	
	static int defShine = 1000;
	static int defShine2 = 500;
}
