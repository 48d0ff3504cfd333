/*
 * Renders an OpenGL ES 2.0 live wallpaper: a set of textured cubes seen from an orbiting camera
 * inside a star-textured sphere, plus a spinning loading sprite and a trial-over screen. The
 * constructor stores the first-run time in a private file and opens the shared preferences.
 * onSurfaceCreated starts a Loading thread that builds the sprites from mesh assets. Each
 * onDrawFrame picks one branch: loading while that thread is unfinished, trial-over once the
 * period has passed and the trial flag is set, otherwise the main scene. Each branch does its GL
 * setup once behind a flag, and the scene reads preferences every frame for the camera, shader,
 * colors and touch rotation. Smoothed frame timing gives framePercent, which scales all per-frame
 * motion, and an optional cap parks the render thread.
 */
package com.melbelio.GLES20MatrixCubes3.livewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.melbelio.GL20.ColorShift;
import com.melbelio.GL20.GL20_DrawList;
import com.melbelio.GL20.GL20_Matrix;
import com.melbelio.GL20.GL20_Object3DPart;
import com.melbelio.GL20.GL20_Rotation3D;
import com.melbelio.GL20.GL20_Sprite;
import com.melbelio.GL20.GL20_Utils;
import com.melbelio.GL20.MeshFileHandler;
import com.melbelio.GL20.Rotation3D;
import com.melbelio.GL20.Vec3f;
import com.melbelio.glwallpaperservice.GLWallpaperService;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.locks.LockSupport;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.vecmath.Vector3f;

public class LiveWallpaperRenderer implements GLWallpaperService.Renderer {

	/**
	 * Orbit angles in degrees. They only ever accumulate and are converted to radians where the
	 * camera position is computed.
	 */
	double deg;
	double deg2;
	double deg3;
	int i;
	float tmp;

	boolean showlog = false;
	MeshFileHandler meshfilehandler = new MeshFileHandler();

	long updateTimer = 0;

	// Trial
	long trialTime = 0; // Trial start (first call)
	long time = 0; // current time
	long trialPeriod = 86400000; // 1 day
	boolean trialActive = false;

	/**
	 * The GL object from the last onSurfaceCreated, compared by reference to decide whether meshes
	 * and GL resources must be rebuilt.
	 */
	GL10 old_gl = null;
	int screenwidth = 0;
	int screenheight = 0;

	boolean toggle = true;

	float speed = 1.0f;

	SharedPreferences prefs;

	Context context;

	/**
	 * Slots 0 to 7 get linked programs on the first scene frame. The "Shader" preference is used
	 * directly as an index into this array.
	 */
	int shaderProgram[] = new int[10];
	float rotationSpeed = 0;
	Integer tmpInt = 0;
	String tmpString = "";

	boolean isTouched = false;

	float posX = 0.0f;
	float posY = 0.0f;

	/**
	 * Per-frame touch deltas, fed into the cubes' rotation and cleared after each scene frame.
	 */
	float posXDiff = 0.0f;
	float posYDiff = 0.0f;

	float sensorX = 0f;
	float sensorY = 0f;
	float sensorZ = 0f;

	int thumbcnt = 0;

	/**
	 * Rebuilt in onSurfaceChanged and passed to every MatrixCalc and draw call.
	 */
	private float[] mProjectionMatrix = new float[16];

	Vector3f PlanetEarthRotation = new Vector3f();
	Vector3f PlanetEarthCloudRotation = new Vector3f();
	Vec3f CameraEye = new Vec3f();
	Vec3f CameraCenter = new Vec3f();

	GL20_Sprite spriteEarth = null;
	GL20_Sprite spriteDome = null;
	GL20_Sprite spriteOver = null;
	GL20_Sprite spriteLoad = null;
	GL20_Sprite spriteCubes = null;

	GL20_DrawList spritelist = new GL20_DrawList();
	GL20_Object3DPart object3DStar = null;

	/**
	 * One-time setup flags for the three draw branches. onSurfaceCreated sets them back to true
	 * whenever a new GL object arrives.
	 */
	boolean initOnceTrialOver = true;
	boolean initOnceLoading = true;
	boolean initOnce = true;

	Loading loading = null;

	/**
	 * colorShift starts white and animates the loading background and the cube diffuse color.
	 * colorShift1 starts green and feeds the ambient color.
	 */
	ColorShift colorShift = new ColorShift(1f, 1f, 1f);
	ColorShift colorShift1 = new ColorShift(0f, 1f, 0f);

	GL20_Matrix mymatrix = new GL20_Matrix();

	Rotation3D rot3DEarth = new Rotation3D();
	
	GL20_Rotation3D rot3DCircle = new GL20_Rotation3D();
	GL20_Rotation3D rot3DTest = new GL20_Rotation3D();

	float CameraDistance = 0f;
	float VarySpecColSpeed = 1f;
	float VaryCubeColSpeed = 1f;
	int shaderSelect = 0;

	// FrameRate Settings (Variables)
	long measureTime1 = 0;
	long measureTime2 = 0;	
	
	long diffTime = 0;

	long higestTime = 0;

	long frameTimeNew = 0;
	long frameTimeOld = System.nanoTime();
	long frameTimeDiff = 0;
	double framePercent = 0;
	/**
	 * Target frame interval in nanoseconds: 1000000000 / 60 is about 16,666,666. It is recomputed
	 * from the "seekFrameRate" preference every frame.
	 */
	long setframerate = 1000000000 / 60;
	long framerate = setframerate;
	long framerate2 = setframerate;
	long framerate3 = 0;
	double framerate4 = 0;
	long measure1 = setframerate;
	long measure2 = setframerate;
	float measure3 = 0f;

	/**
	 * Takes the display size only as a starting value, since onSurfaceChanged overwrites it with
	 * the real surface size.
	 */
	public LiveWallpaperRenderer(Context context) {
		this.context = context;

		Log.d("MELBELIO", "Start Renderer");

		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// Determine screen width and heights.
		screenwidth = display.getWidth();
		screenheight = display.getHeight();

		File f = null;


		time = System.currentTimeMillis();
		f = context.getFileStreamPath("trial.txt");
		// Writes the current time only when trial.txt is absent, so the first-run time survives
		// restarts of the wallpaper.
		if (!f.exists()) {
			FileOutputStream fos;
			try {
				fos = context.openFileOutput("trial.txt", Context.MODE_PRIVATE);
				DataOutputStream dos = new DataOutputStream(fos);
				try {
					dos.writeLong(time);
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		// The value is read back even right after writing, so trialTime always comes from the
		// file. If reading fails, trialTime stays 0.
		try {
			FileInputStream fis = context.openFileInput("trial.txt");
			DataInputStream dis = new DataInputStream(fis);
			try {
				trialTime = dis.readLong();
				dis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// Load Settings
		prefs = PreferenceManager.getDefaultSharedPreferences(context);

	}

	public void release() {

	}

	// Surface Created
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Log.d("MELBELIO", "Surface Created");
		// The loading thread starts only for a new GL object, so a surface recreated on the same
		// GL does not reload the meshes. New meshes need their textures and shaders set up again.
		if (old_gl != gl) {
			initOnceLoading = true;
			initOnceTrialOver = true;
			initOnce = true;
			loading = new Loading();
			loading.start();

			old_gl = gl;
		}

		// Restarts frame timing in microseconds, as onDrawFrame uses, so the first frame's
		// interval excludes the time without a surface. A framePercent of 1.0 means nominal 60 fps
		// motion.
		frameTimeOld = System.nanoTime() / 1000;
		framePercent = 1.0f;
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Log.d("MELBELIO", "SurfaceChanged");
		screenwidth = width;
		screenheight = height;

		// Set the viewport
		GLES20.glViewport(0, 0, screenwidth, screenheight);
		gl.glViewport(0, 0, screenwidth, screenheight);

		// Create an Projektion Matrix
		final float ratio = (float) screenwidth / screenheight;
		final float left = -ratio;
		final float right = ratio;
		final float bottom = -1.0f;
		final float top = 1.0f;
		final float near = 1.1f;
		final float far = 1000f;

		Matrix.setIdentityM(mProjectionMatrix, 0);
		Matrix.frustumM(mProjectionMatrix, 0, left, right, bottom, top, near,
				far);

	}

	public void onDrawFrame(GL10 gl) {

		// Marks the start of this frame's work, for the logged draw time and the frame cap below.
		measure1 = System.nanoTime();

		frameTimeNew = System.nanoTime();
		frameTimeNew = frameTimeNew / 1000;
		// Averages the previous value with the newest interval in microseconds: a previous value
		// of 16000 and a new interval of 18000 give 17000.
		frameTimeDiff = (frameTimeDiff + (frameTimeNew - frameTimeOld)) / 2;
		frameTimeOld = frameTimeNew;

		if (prefs.getBoolean("checkFrameRate", false) == false) {
			// framerate3 moves halfway toward frameTimeDiff, then framePercent moves halfway
			// toward framerate3 / 16666.67. At 60 fps it settles near 1.0 and at 30 fps near 2.0,
			// so per-frame motion doubles and speed per second stays constant.
			framerate3 += (long) (-(framerate3 - frameTimeDiff) * 0.5);
			framePercent += -(framePercent - (framerate3 / (1000000.0 / 60.0))) * 0.5;
		} else {
			framerate3 += (long) (-(framerate3 - frameTimeDiff) * 0.5);
			framePercent += -(framePercent - (framerate3 / (1000000.0 / 60.0))) * 0.5;

			// framerate - (framerate - framerate3) equals framerate3, so in capped mode
			// framePercent is set directly instead of being smoothed.
			framePercent = (framerate - (framerate - framerate3))
					/ (1000000.0 / 60.0);
		}

		if (loading.finished == false) {
			// Draw Loading
			GLES20.glClearColor(colorShift.red, colorShift.green,
					colorShift.blue, 1f);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

			// Only spriteLoad is certain to exist here; the other sprites may still be loading.
			if (loading.loadingSymbolReady) {

				if (initOnceLoading) {
					initOnceLoading = false;

					spriteLoad.setTextureFile("loading.png");
					spriteLoad.setShaderProgram("default_texfullbrightness.fs",
							"default_texfullbrightness.vs");
					spriteLoad.loadTextures();

					spriteLoad.setScale(2.0f, 2.0f, 2.0f);

					spriteLoad.useBlend(true);

					spriteLoad.setDrawElements(false);
					spriteLoad.setDrawWithBuffers(true);
				}
				// Advances the background color for the next frame's glClearColor.
				colorShift.shift(1.0f);

				spriteLoad.setCameraEye(0, 0, 2);
				// The spin is scaled by framePercent so its rate per second stays the same at
				// lower frame rates.
				spriteLoad.addRotation(0, 0, -2f * (float) framePercent);
				spriteLoad.MatrixCalc(mProjectionMatrix);
				spriteLoad.draw(mProjectionMatrix);
			}

		} else if (System.currentTimeMillis() > this.trialTime + trialPeriod && trialActive) {
			GLES20.glClearColor(0f, 0f, 0f, 0f);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

			if (initOnceTrialOver) {
				initOnceTrialOver = false;

				// The second plane mesh gets its own texture name before loadTextures, leaving
				// spriteLoad unchanged.
				spriteOver.getSpritePart(0).object3D.getObject3DPart(0)
						.getMaterial().setTextureFileName("trialover.png");
				spriteOver.loadTextures();

				spriteOver.useBlend(true);

				spriteOver.setCameraEye(0, 0, 5);
				spriteOver.setScale(5f, 5f, 5f);

				spriteOver.setDrawWithBuffers(true);
				spriteOver.setDrawElements(false);

				spriteOver.setShaderProgram(
						"default_texfullbrightness.fs",
						"default_texfullbrightness.vs");
			}

			GLES20.glEnable(GLES20.GL_DEPTH_TEST);
			GLES20.glDisable(GLES20.GL_CULL_FACE);

			spriteOver.MatrixCalc(mProjectionMatrix);
			spriteOver.draw(mProjectionMatrix);

		} else {
			GLES20.glClearColor(0f, 0f, 0f, 1f);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

			// Shader programs are linked here rather than in the Loading thread because GL calls
			// need the render thread's current context.
			if (initOnce) {
				initOnce = false;

				// Shaderprogs
				shaderProgram[2] = GL20_Utils.LoadShaderProgramFromAssets(context,
						"specular_shine_onespec.vs",
						"specular_shine_onespec.fs");

				shaderProgram[3] = GL20_Utils.LoadShaderProgramFromAssets(context,
						"specular_shine_onespecbox.vs",
						"specular_shine_onespecbox.fs");

				shaderProgram[4] = GL20_Utils.LoadShaderProgramFromAssets(context,
						"specular_shine_twospec.vs",
						"specular_shine_twospec.fs");

				shaderProgram[5] = GL20_Utils.LoadShaderProgramFromAssets(context,
						"specular_shine_twospecbox.vs",
						"specular_shine_twospecbox.fs");

				// Deep New
				shaderProgram[6] = GL20_Utils.LoadShaderProgramFromAssets(context,
						"specular_shine_deep.vs",
						"specular_shine_deep.fs");

				shaderProgram[7] = GL20_Utils.LoadShaderProgramFromAssets(context,
						"specular_shine_deepbox.vs",
						"specular_shine_deepbox.fs");

				shaderProgram[0] = GL20_Utils.LoadShaderProgramFromAssets(context,
						"specular_shine_twospecmix.vs",
						"specular_shine_twospecmix.fs");

				shaderProgram[1] = GL20_Utils.LoadShaderProgramFromAssets(context,
						"specular_shine_twospecmixbox.vs",
						"specular_shine_twospecmixbox.fs");

				spriteCubes.setMimap(true);

				spriteCubes.setTextureFile("waterdrops2.png");

				spriteCubes.setSpecularColor(1.0f, 1.0f, 1.0f, 1f);
				spriteCubes.setShine(3.0f);
				spriteCubes.setAlpha(1.0f);

				// Selects the initial program. The check below switches it again whenever the
				// preference differs from shaderSelect.
				spriteCubes.setShaderProgram(shaderProgram[prefs.getInt("Shader", 0)]);

				spriteCubes.setDrawElements(false);
				spriteCubes.setDrawWithBuffers(true);

				spriteCubes.loadTextures();

				spriteCubes.useBlend(true);

				// Additive blending weighted by source alpha.
				spriteCubes.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);

				GLES20.glBlendColor(1.0f, 1.0f, 1.0f, 1.0f);

				spriteCubes.setScale(1, 1, 1);

				// Dome
				spriteDome.getSpritePart(0).object3D.getObject3DPart(0)
						.getMaterial().setTextureFileName("spacestars2_2048.jpg");

				spriteDome.getSpritePart(0).object3D.getObject3DPart(0)
						.getMaterial().setDiffuseColor(1f, 1f, 1f);

				spriteDome.setShaderProgram("default_texfullbrightness.fs",
						"default_texfullbrightness.vs");
				spriteDome.setLightPosition(0, 0, 0, 1);
				spriteDome.setMimap(true);

				// Scales the sphere to 80 so that it encloses the camera's orbit.
				spriteDome.setScale(80, 80, 80);

				spriteDome.useBlend(false);
				spriteDome.setBlendFunction(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

				spriteDome.setDrawElements(false);
				spriteDome.setDrawWithBuffers(true);

				CameraEye.x = 0;
				CameraEye.y = 100;
				CameraEye.z = -350;

				CameraCenter.x = 0;
				CameraCenter.y = 0;
				CameraCenter.z = 0;
			}

			// //// Set Prefs
			if (shaderSelect != prefs.getInt("Shader", 0)) {
				spriteCubes.setShaderProgram(shaderProgram[prefs.getInt("Shader", 0)]);
				shaderSelect = prefs.getInt("Shader", 0);
			}

			// A value of 1000 maps to full brightness 1.0, and 500 to 0.5.
			tmp = prefs.getInt("DomeBrightness", 1000) / 1000f;
			spriteDome.getSpritePart(0).object3D.getObject3DPart(0).getMaterial()
					.setDiffuseColor(tmp, tmp, tmp);

			tmp = (prefs.getInt("shine", 1000) / 1000f);
			// Maps a value of 0 to 1000 onto 10 down to 2: 1000 gives 12 - (8 + 2) = 2 and 0 gives
			// 12 - 2 = 10.
			tmp = 12f - ((tmp * 8f) + 2f);
			spriteCubes.setShine(tmp);

			tmp = (prefs.getInt("shine2", 1000) / 1000f);
			tmp = 12f - ((tmp * 8f) + 2f);
			spriteCubes.setShine2(tmp);

			// The default of 0 gives 1.0 and 1000 gives 2.0. The result also divides the rotation
			// speed below.
			CameraDistance = ((prefs.getInt("CameraDistanceA", 0)/1000f)+1);

			// Rotation
			rotationSpeed = prefs.getInt("Speed", 500) / 1000f * 2.0f
					* (1f/CameraDistance);
			
			VarySpecColSpeed = prefs
					.getInt("skVaryColSpeed", 500) / 1000f * 0.1f;
			VaryCubeColSpeed = prefs
					.getInt("skVaryColSpeed", 500) / 1000f * 0.1f;

			// At rotationSpeed 1 and framePercent 1, the three angles gain 0.225, 0.375 and 0.185
			// degrees per frame. The different rates keep the orbit from repeating quickly.
			deg += 0.45f * rotationSpeed * 0.5f * framePercent;
			deg2 += 0.75f * rotationSpeed * 0.5f * framePercent;
			deg3 += 0.37f * rotationSpeed * 0.5f * framePercent;

			// /////////////
			// Rotate visible Sphere
			CameraEye.x = (float) (Math.sin((Math.PI * deg) / 180) * (6f + (CameraDistance * 10f)));
			CameraEye.y = (float) (Math.sin((Math.PI * deg3) / 180)
					* Math.cos((Math.PI * deg2) / 180) * (6f + (CameraDistance * 10f)));
			CameraEye.z = (float) (Math.cos((Math.PI * deg2) / 180) * (6f + (CameraDistance * 10f)));

			spriteDome.setCameraEye(CameraEye.x, CameraEye.y, CameraEye.z);
			spriteCubes.setCameraEye(CameraEye.x, CameraEye.y, CameraEye.z);


			// Touch Movement New

			if(prefs.getBoolean("TouchActive", true)){
			float touchoffset;
			touchoffset = prefs.getInt("TouchSensivity", 500)/500f;
			spriteCubes.addDelta(
					posXDiff * 0.5f * touchoffset * (float)framePercent,
					posYDiff * 0.5f * touchoffset * (float)framePercent,
					0.0f);}else{
						spriteCubes.resetDeltaRotation();	
					}
			

			// Color Stuff

			if (prefs.getInt("ColorMethod", 3) == 0) {
				colorShift1.shift(VarySpecColSpeed * 1.0f * (float)framePercent);
				colorShift.shift(VaryCubeColSpeed * 1.0f * (float)framePercent);

				spriteCubes.setDiffuseColor(colorShift.red, colorShift.green,
						colorShift.blue);
				spriteCubes.setAlpha(prefs.getInt("CubeColorA", Defs.defCubeColorA)/255f);

				spriteCubes.setSpecularColor(prefs.getInt("SpecColorR", Defs.defSpecColorR)/255f,
						prefs.getInt("SpecColorG", Defs.defSpecColorG)/255f,
						prefs.getInt("SpecColorB", Defs.defSpecColorB)/255f, 0f);
				spriteCubes.setAmbientColor(colorShift1.red, colorShift1.green,
						colorShift1.blue, 1f);

			}

			else if (prefs.getInt("ColorMethod", 3) == 1) {
				colorShift1.shift(VarySpecColSpeed * 1.0f * (float)framePercent);
				colorShift.shift(VaryCubeColSpeed * 1.0f * (float)framePercent);

				spriteCubes.setSpecularColor(prefs.getInt("SpecColorR", Defs.defSpecColorR)/255f,
						prefs.getInt("SpecColorG", Defs.defSpecColorG)/255f,
						prefs.getInt("SpecColorB", Defs.defSpecColorB)/255f, prefs.getInt("SpecColorA", Defs.defSpecColorA)/255f);
				spriteCubes.setDiffuseColor(colorShift.red, colorShift.green,
						colorShift.blue);
				spriteCubes.setAlpha(prefs.getInt("CubeColorA", Defs.defCubeColorA)/255f);

				spriteCubes.setAmbientColor(prefs.getInt("Spec2ColorR", Defs.defSpec2ColorR)/255f,
						prefs.getInt("Spec2ColorG", Defs.defSpec2ColorG)/255f,
						prefs.getInt("Spec2ColorB", Defs.defSpec2ColorB)/255f, prefs.getInt("Spec2ColorA", Defs.defSpec2ColorA)/255f);
			}

			else if (prefs.getInt("ColorMethod", 3) == 2) {
				colorShift1.shift(VarySpecColSpeed * 1.0f * (float)framePercent);
				colorShift.shift(VaryCubeColSpeed * 1.0f * (float)framePercent);

				spriteCubes.setDiffuseColor(prefs.getInt("CubeColorR", Defs.defCubeColorR)/255f,
						prefs.getInt("CubeColorG", Defs.defCubeColorG)/255f,
						prefs.getInt("CubeColorB", Defs.defCubeColorB)/255f);
				spriteCubes.setAlpha(prefs.getInt("CubeColorA", Defs.defCubeColorA)/255f);
				spriteCubes.setSpecularColor(prefs.getInt("SpecColorR", Defs.defSpecColorR)/255f,
						prefs.getInt("SpecColorG", Defs.defSpecColorG)/255f,
						prefs.getInt("SpecColorB", Defs.defSpecColorB)/255f, prefs.getInt("SpecColorA", Defs.defSpecColorA)/255f);
				spriteCubes.setAmbientColor(colorShift1.red, colorShift1.green,
						colorShift1.blue, 1f);
			}

			else if (prefs.getInt("ColorMethod", 3) == 3) {
				spriteCubes.setDiffuseColor(prefs.getInt("CubeColorR", Defs.defCubeColorR)/255f,
						prefs.getInt("CubeColorG", Defs.defCubeColorG)/255f,
						prefs.getInt("CubeColorB", Defs.defCubeColorB)/255f);
				spriteCubes.setAlpha(prefs.getInt("CubeColorA", Defs.defCubeColorA)/255f);
				spriteCubes.setSpecularColor(prefs.getInt("SpecColorR", Defs.defSpecColorR)/255f,
						prefs.getInt("SpecColorG", Defs.defSpecColorG)/255f,
						prefs.getInt("SpecColorB", Defs.defSpecColorB)/255f, prefs.getInt("SpecColorA", Defs.defSpecColorA)/255f);
				spriteCubes.setAmbientColor(prefs.getInt("Spec2ColorR", Defs.defSpec2ColorR)/255f,
						prefs.getInt("Spec2ColorG", Defs.defSpec2ColorG)/255f,
						prefs.getInt("Spec2ColorB", Defs.defSpec2ColorB)/255f, prefs.getInt("Spec2ColorA", Defs.defSpec2ColorA)/255f);
			}

			// Dome
			GLES20.glEnable(GLES20.GL_CULL_FACE);
			// Culling front faces leaves the sphere's inner faces, the side seen from inside it.
			// With depth testing off, the dome acts as a background painted first.
			GLES20.glCullFace(GLES20.GL_FRONT);
			GLES20.glDisable(GLES20.GL_DEPTH_TEST);
			spriteDome.setCameraCenter(CameraCenter.x, CameraCenter.y,
					CameraCenter.x);

			if (prefs.getBoolean("DomeActive", true) == true) {
				spriteDome.MatrixCalc(mProjectionMatrix);
				spriteDome.draw(mProjectionMatrix);
			}
			GLES20.glDisable(GLES20.GL_CULL_FACE);

			// The cubes draw without a depth test. With additive blending the summed result does
			// not depend on face order.
			GLES20.glDisable(GLES20.GL_DEPTH_TEST);
			
			spriteCubes.setCameraCenter(CameraCenter.x, CameraCenter.y,
					CameraCenter.z);
			spriteCubes.MatrixCalc(mProjectionMatrix);
			spriteCubes.draw(mProjectionMatrix);

			// Deltas are consumed once per scene frame so that a drag is not applied again.
			posXDiff = 0;
			posYDiff = 0;
		}

		if (isTouched) {
			isTouched = false;

			// Counts touches whose posY is below 400.
			if (posY < 400)
				thumbcnt += 1;
		}

		measure2 = System.nanoTime();
		measure3 = measure2 - measure1;

		measureTime2 = System.nanoTime();
		// Interval in nanoseconds since the previous frame's end. The added 1 keeps it above zero.
		diffTime = measureTime2 - measureTime1 + 1L;
		measureTime1 = System.nanoTime();
		
		// The default of 30 gives 1e9 / 31, about 32,258,064 ns or roughly 31 fps. The +1 keeps a
		// value of 0 from dividing by zero and gives one frame per second.
		setframerate = (long) (1f / (prefs.getInt("seekFrameRate", 30) + 1) * 1000000000f);

		framerate = diffTime;

		if (prefs.getBoolean("checkFrameRate", false) == true) {

			framerate = setframerate;

			// Parks the thread for the rest of the budget: 5 ms of work against a 32.3 ms budget
			// parks for about 27.3 ms. parkNanos may return early.
			if (measure2 - measure1 < setframerate) {
				LockSupport.parkNanos(setframerate - (measure2 - measure1));
			}

		}

		if (showlog) {
			// Logs once every 121 frames.
			if (updateTimer > 120) {
				updateTimer = 0;
				Log.d("MELBELIO", "framerate: " + Long.toString(framerate));
				Log.d("MELBELIO", "DrawTime=" + Float.toString(measure3));
				Log.d("MELBELIO",
						"FrameTimeDiff="
								+ Float.toString(diffTime / 1000000f));

				Log.d("MELBELIO", Integer.toString(screenwidth) + " "
						+ Integer.toString(screenheight));
			}
			updateTimer += 1;
		}
	}

	// Calculate Framerate
	public long getFrameRate() {
		// Frame interval in nanoseconds, by the same formula the draw loop uses.
		return (long) (1f / (prefs.getInt("seekFrameRate", 30) + 1) * 1000000000f);
	}

	/**
	 * Both bounds are inclusive. minmax(5, 0, 3, 1) returns 1 and minmax(3, 0, 3, 1) returns 3.
	 */
	public int minmax(int var, int min, int max, int def) {
		if (var < min || var > max) {
			return def;
		} else {
			return var;
		}
	}

	/**
	 * Projects the point, offset by the eye-to-center vector, with a view distance of 1. A
	 * Point3D.z of zero gives infinite or NaN coordinates, since float division does not throw.
	 */
	public void Point3DTo2D(Vec3f CameraEye, Vec3f CameraCenter, Vec3f Point3D) {
		float ViewDistance = 1f;

		Vec3f Camera = new Vec3f();
		Camera.sub(CameraEye, CameraCenter);

		Vec3f Point2D = new Vec3f();
		Point2D.x = (Point3D.x - Camera.x) * (ViewDistance / Point3D.z);
		Point2D.y = (Point3D.y - Camera.y) * (ViewDistance / Point3D.z);
	}

	/**
	 * Reads the meshes off the GL thread. The render thread polls loadingSymbolReady and finished,
	 * which are volatile so that it sees them, and the sprites set before them, once they are set.
	 */
	class Loading extends Thread {

		/* Loading Init */
		public String name = "Loading";
		public long fileSize = 0;
		public long filePosition = 0;
		public int percent = 0;
		public volatile boolean finished = false;
		public long allFileSize = 0;
		public long allFilePosition = 0;
		public volatile boolean loadingSymbolReady = false;

		/**
		 * spriteLoad is built and flagged first so that the loading screen can draw while the
		 * larger meshes are read. finished is set last, after every sprite is assigned.
		 */
		public void run() {

			// Cube + Trial

			spriteLoad = meshfilehandler.object3DToSprite(context, meshfilehandler
					.readFromAssets(context, "plane.mesh"));
			loadingSymbolReady = true;

			spriteCubes = meshfilehandler.object3DToSprite(context, meshfilehandler
					.readFromAssets(context, "cubes.mesh"));
			spriteDome = meshfilehandler.object3DToSprite(context, meshfilehandler
					.readFromAssets(context, "sphere.mesh"));
			// A second, separate plane sprite, so that the trial texture and settings do not
			// change the loading sprite.
			spriteOver = meshfilehandler.object3DToSprite(context, meshfilehandler
					.readFromAssets(context, "plane.mesh"));

			finished = true;

		}
	}
}
