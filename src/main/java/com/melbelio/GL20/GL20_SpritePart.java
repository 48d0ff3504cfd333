/*
 * Draws a multi-part 3D model with OpenGL ES 2.0 and keeps all the state it needs: position,
 * rotation, scale, camera, light, fog, blend and shader settings. Callers set values through the
 * setters, call MatrixCalc with a projection matrix each frame, then call draw with the same
 * matrix on a thread where a GL context is current. The first draw compiles the shader from asset
 * files and looks up its attribute and uniform locations; in buffer mode it also uploads every
 * part's arrays to GPU buffers once. The fields partIndex, objpartMaterial and data3D are shared:
 * partLoadTextures, bindTextures and setUniformValues read only the part that the running draw
 * loop last selected.
 */
package com.melbelio.GL20;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.IOException;
import java.nio.Buffer;

import javax.vecmath.Vector3f;

public class GL20_SpritePart implements Cloneable {
	/**
	 * Loop counter shared by every loop over the parts. Because it is a field, starting one of
	 * those loops (setAlpha, say) while a draw loop is running would move the draw loop's
	 * position.
	 */
	private int partIndex;
	/**
	 * Buffer names from glGenBuffers, with six slots per part: slot 0 holds vertices, 1 normals, 2
	 * texture coordinates and 3 tangents. Slots 4 and 5 are generated but not filled here. Part
	 * 2's vertex buffer is therefore buffers[12].
	 */
	private int[] buffers;
	/**
	 * One-element array reused to pass a single texture name to glDeleteTextures.
	 */
	private int[] tex = new int[1];
	public boolean ortho = false;
	public GL20_Object3D object3D = new GL20_Object3D();
	public boolean active = true;
	/**
	 * Read by draw on every call. The buffer path uploads vertex data to the GPU once; the regular
	 * path points the attributes at the client arrays on every frame.
	 */
	public boolean drawWithBuffers = true;// true - drawbuffers: Draws with buffers
											// false - drawregular: Draws from client arrays
	public boolean drawElements = false;

	private float x = 0.0f, y = 0.0f, z = 0.0f;// Position
	private float rx = 0.0f, ry = 0.0f, rz = 0.0f;// Rotation
	private float sx = 1.0f, sy = 1.0f, sz = 1.0f;// Scale
	private float eyeX = 0.0f, eyeY = 0.0f, eyeZ = 0.0f;// Camera eye position
	private float centerX = 0.0f, centerY = 0.0f, centerZ = 0.0f;// Camera
																	// center
																	// position
	private float upX = 0.0f, upY = 1.0f, upZ = 0.0f;// Camera up position
	public float xL = 0.0f, xH = 0.0f;// x Low, high
	public float yL = 0.0f, yH = 0.0f;// y Low, high
	public float zL = 0.0f, zH = 0.0f;// z Low, high
	/**
	 * Pending drag rotation from addDelta. Each MatrixCalc call folds it into
	 * mAccumulatedRotationMatrix and multiplies it by 0.9, so 10 becomes 9, then 8.1, and fades
	 * toward zero without reaching it.
	 */
	private float deltaX = 0.0f, deltaY = 0.0f;
	private float mFogColorR = 1.0f, mFogColorG = 1.0f, mFogColorB = 1.0f,
			mFogColorA = 1.0f;
	/**
	 * Sprite-wide value sent as u_Shine, separate from each material's own shine, which goes out
	 * as u_MatShine.
	 */
	private float mShine = 10.0f;
	private float mFogDensity = 1.0f, mFogFar = 5.0f;
	/**
	 * Sent unchanged as the vec4 uniform u_XYZOFF; the matrix code here does not use it.
	 */
	private float mXYZOFFx = 0.0f, mXYZOFFy = 0.0f, mXYZOFFz = 0.0f, mXYZOFFw = 0.0f;
	private boolean mipmap = true;
	private float time = 0.0f;

	/**
	 * Stays -1 until LoadShaderProgram runs or setShaderProgram(int) supplies a program.
	 */
	private int mProgramHandle = -1;

	private float[] mRotationMatrix = new float[16];
	private float[] mModelMatrix = new float[16];
	private float[] mModel2Matrix = new float[16];
	private float[] mViewMatrix = new float[16];
	private float[] mMVPMatrix = new float[16];
	private float[] mMVMatrix = new float[16];
	private float[] mMV2Matrix = new float[16];
	private float[] mTemporaryMatrix = new float[16];
	/**
	 * Running product of every drag rotation. Both constructors and resetDeltaRotation set it to
	 * identity, and it keeps growing across frames.
	 */
	private float[] mAccumulatedRotationMatrix = new float[16];
	private float[] mCurrentRotationMatrix = new float[16];
	private float[] mNormalMatrix = new float[16];
	private float[] mCameraMatrix = new float[16];
	/**
	 * Light position as x, y, z, w, sent as u_LightPos exactly as given; no matrix is applied to
	 * it here.
	 */
	private float[] mLightPos = new float[] { 0.0f, 0.0f, 0.0f, 0.0f };

	/**
	 * Lazy-load flag for the draw methods. Each flag is cleared just before its load runs, so the
	 * load happens on the next draw after the flag is set and is not repeated even if it yields a
	 * bad handle.
	 */
	private boolean isToLoadShaderProgram = true;
	private boolean isToLoadLocationHandles = true;
	/**
	 * Only drawbuffers reads this, and only the field initializer sets it true. After the first
	 * upload, no code here rebuilds the buffers, so parts changed later keep the data uploaded
	 * first.
	 */
	private boolean isToLoadVBO = true;
	private float alpha = 1.0f;

	private Context context = null;
	private int screenWidth = 0, screenHeight = 0;
	private float angle = 0.0f;

	private boolean mUseBlend = false;
	private int mBlendFunctionSrc = GLES20.GL_SRC_ALPHA;
	private int mBlendFunctionDst = GLES20.GL_ONE_MINUS_SRC_ALPHA;

	/**
	 * Every matrix in this class is computed through this helper on 16-float arrays.
	 */
	private GL20_Matrix mymatrix = new GL20_Matrix();

	/**
	 * Asset file names that LoadShaderProgram opens through context.getAssets().
	 */
	private String strFragmentShader = "default.fs";
	private String strVertexShader = "default.vs";

	/**
	 * The current part's material and data, set by the draw loops before they call
	 * partLoadTextures, bindTextures and setUniformValues. Those three read only these fields.
	 * They stay null until a draw first reaches a part, so calling the helpers before then
	 * dereferences null.
	 */
	private GL20_Material objpartMaterial = null;
	private GL20_Data3D data3D = null;

	/**
	 * Scratch vector reused on every setUniformValues call to measure the camera distance.
	 */
	Vector3f tmp = new Vector3f();

	/**
	 * Stores the Context used to open shader and texture assets and starts the drag rotation at
	 * identity. All GL work waits until the first draw, so this constructor needs no GL context.
	 */
	public GL20_SpritePart(Context ctx) {
		context = ctx;
		mymatrix.setIdentityM(mAccumulatedRotationMatrix, 0);

	}


	public GL20_SpritePart(Context ctx, GL20_Object3DPart ptr) {
		context = ctx;
		mymatrix.setIdentityM(mAccumulatedRotationMatrix, 0);
	}

	/**
	 * Passes the call on to object3D; does nothing when object3D is null.
	 */
	public void calcBoundary() {
		if (object3D != null) {
			object3D.calcBoundary();

		}
	}

	/**
	 * Drops the rotation built up from earlier drags. Pending deltaX and deltaY are kept and still
	 * apply on the next MatrixCalc.
	 */
	public void resetDeltaRotation() {
		mymatrix.setIdentityM(mAccumulatedRotationMatrix, 0);
	}

	/**
	 * The flag is passed to the texture loader, so it only affects textures loaded after this
	 * call.
	 */
	public void setMimap(boolean b) {
		mipmap = b;
	}

	public void setFogColor(float r, float g, float b) {
		mFogColorR = r;
		mFogColorG = g;
		mFogColorB = b;
	}

	public void setFogAlpha(float a) {
		mFogColorA = a;
	}

	public void setFogDensity(float f) {
		mFogDensity = f;
	}

	public void setFogFar(float f) {
		mFogFar = f;
	}

	public void setXYZ(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
	public void setXYZOFF(final float x, final float y, final float z, final float w) {
		mXYZOFFx = x;
		mXYZOFFy = y;
		mXYZOFFz = z;
		mXYZOFFw = w;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setZ(float z) {
		this.z = z;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getZ() {
		return z;
	}

	/**
	 * Sent as u_Time on each draw; addTime accumulates, so adding 0.5 on each of four frames gives
	 * 2.0.
	 */
	public void setTime(float t) {
		time = t;
	}

	public void addTime(float t) {
		time += t;
	}

	/**
	 * Writes the colour into every part's material; the shader receives it on the next draw
	 * through setUniformValues. Does nothing when object3D is null.
	 */
	public void setDiffuseColor(float r, float g, float b) {
		if (object3D != null) {
			for (partIndex = 0; partIndex < object3D.getObject3DPartCount(); partIndex++) {
				object3D.getObject3DPart(partIndex).getMaterial().setDiffuseColor(r, g, b);

			}
		}
	}

	public void setAmbientColor(float r, float g, float b, float a) {
		if (object3D != null) {
			for (partIndex = 0; partIndex < object3D.getObject3DPartCount(); partIndex++) {
				object3D.getObject3DPart(partIndex).getMaterial().setAmbientColor(r, g, b, a);
			}
		}
	}

	public void setSpecularColor(float r, float g, float b, float a) {
		if (object3D != null) {
			for (partIndex = 0; partIndex < object3D.getObject3DPartCount(); partIndex++) {
				object3D.getObject3DPart(partIndex).getMaterial().setSpecularColor(r, g, b, a);
			}
		}
	}

	/**
	 * Applies to every part's material, as the other material setters do.
	 */
	public void setAlpha(float alpha) {
		if (object3D != null) {
			for (partIndex = 0; partIndex < object3D.getObject3DPartCount(); partIndex++) {
				object3D.getObject3DPart(partIndex).getMaterial().setAlpha(alpha);
			}
		}
	}

	/**
	 * Per-part material shine, sent as u_MatShine; setShine2 below sets the separate sprite-wide
	 * u_Shine instead.
	 */
	public void setShine(float a) {
		if (object3D != null) {
			for (partIndex = 0; partIndex < object3D.getObject3DPartCount(); partIndex++) {
				object3D.getObject3DPart(partIndex).getMaterial().setShine(a);
			}
		}
	}

	public void setShine2(float a) {
		mShine = a;
	}

	/**
	 * Gives every part the same texture name. Whether a pending asset load replaces it depends on
	 * the material's load flag, which partLoadTextures checks on each draw.
	 */
	public void setTextureID(int id) {
		if (object3D != null) {
			for (partIndex = 0; partIndex < object3D.getObject3DPartCount(); partIndex++) {
				object3D.getObject3DPart(partIndex).getMaterial().setTextureID(id);
			}
		}
	}

	/**
	 * For each part, deletes the main texture from GL, then sets its name to -1 so bindTextures
	 * skips it. It also flags the texture for loading, so the next draw loads it from assets again
	 * through partLoadTextures. Bump and displacement textures are left alone. This needs a
	 * current GL context.
	 */
	public void delTextures() {
		if (object3D != null) {
			for (partIndex = 0; partIndex < object3D.getObject3DPartCount(); partIndex++) {
				tex[0] = object3D.getObject3DPart(partIndex).getMaterial().getTextureID();
				GLES20.glDeleteTextures(1, tex, 0);
				object3D.getObject3DPart(partIndex).getMaterial().setTextureID(-1);
				object3D.getObject3DPart(partIndex).getMaterial().isToLoadTexture(true);
			}
		}
	}

	public void setTextureBumpID(int id) {
		if (object3D != null) {
			for (partIndex = 0; partIndex < object3D.getObject3DPartCount(); partIndex++) {
				object3D.getObject3DPart(partIndex).getMaterial().setTextureBumpID(id);
			}
		}
	}

	/**
	 * Uses an already linked program instead of loading one from assets. Location handles belong
	 * to a program, so they are looked up again on the next draw.
	 */
	public void setShaderProgram(int program) {
		mProgramHandle = program;
		isToLoadShaderProgram = false;
		isToLoadLocationHandles = true;
	}

	/**
	 * Only records the file names. The next draw compiles and links them, then refreshes the
	 * location handles for the new program.
	 */
	public void setShaderProgram(String fShader, String vShader) {
		strFragmentShader = fShader;
		strVertexShader = vShader;
		isToLoadShaderProgram = true;
		isToLoadLocationHandles = true;
	}

	/**
	 * MatrixCalc reads the camera values when it builds the view matrix, and setUniformValues
	 * reads them for u_CameraPos and the camera distance. The matrices only change after
	 * MatrixCalc runs again.
	 */
	public void setCameraEye(float eyeX, float eyeY, float eyeZ) {
		this.eyeX = eyeX;
		this.eyeY = eyeY;
		this.eyeZ = eyeZ;
	}

	public void setCameraCenter(float centerX, float centerY, float centerZ) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.centerZ = centerZ;
	}

	public void setCameraUp(float upX, float upY, float upZ) {
		this.upX = upX;
		this.upY = upY;
		this.upZ = upZ;
	}

	public void setScale(float sx, float sy, float sz) {
		this.sx = sx;
		this.sy = sy;
		this.sz = sz;
	}

	/**
	 * Absolute angles about X, Y and Z, applied in that order in MatrixCalc. With rx set to 30,
	 * addRotation(15, 0, 0) gives 45.
	 */
	public void setRotation(float rx, float ry, float rz) {
		this.rx = rx;
		this.ry = ry;
		this.rz = rz;
	}

	public void addRotation(float rx, float ry, float rz) {
		this.rx += rx;
		this.ry += ry;
		this.rz += rz;
	}

	public void setLightPosition(float x, float y, float z, float w) {
		mLightPos[0] = x;
		mLightPos[1] = y;
		mLightPos[2] = z;
		mLightPos[3] = w;
	}

	/**
	 * Adds drag input to the pending rotation that MatrixCalc decays. Calling it twice with x = 5
	 * before a frame gives deltaX = 10.
	 */
	public void addDelta(float x, float y, float z) {
		this.deltaX += x;
		this.deltaY += y;
	}

	public void setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	/**
	 * Applied at the start of each draw. Blend state is global GL state, so whatever this draw
	 * leaves enabled or disabled also holds for later draws by other code.
	 */
	public void setBlendFunction(int src, int dst) {
		mBlendFunctionSrc = src;
		mBlendFunctionDst = dst;
	}

	public void useBlend(boolean b) {
		mUseBlend = b;
	}

	/**
	 * Loads the main and bump textures for every part whose material flags them, storing the
	 * returned GL texture names. Displacement textures are loaded only by partLoadTextures. This
	 * must run where the GL context is current.
	 */
	public void loadTextures() {
		if (object3D != null) {
			for (partIndex = 0; partIndex < object3D.getObject3DPartCount(); partIndex++) {
				if (object3D.getObject3DPart(partIndex).getMaterial().isToLoadTexture()) {
					object3D.getObject3DPart(partIndex).getMaterial()
							.setTextureID(
									GL20_Utils.GLES20_LoadTextureFromAssets(context, object3D.getObject3DPart(partIndex)
											.getMaterial().getTextureFileName(), mipmap));
				}
				if (object3D.getObject3DPart(partIndex).getMaterial().isToLoadTextureBump()) {

					object3D.getObject3DPart(partIndex).getMaterial()
							.setTextureBumpID(
									GL20_Utils.GLES20_LoadTextureFromAssets(context, object3D.getObject3DPart(partIndex)
											.getMaterial().getTextureBumpFileName(), mipmap));
				}
			}
		}
	}

	// per part texture load
	public void partLoadTextures() {
		// Works only on objpartMaterial, so it must follow a draw loop's choice of part. It runs
		// every frame, but loads only when the material's flags ask for it, and it logs each load.
		if (objpartMaterial.isToLoadTexture()) {
			objpartMaterial.setTextureID(GL20_Utils.GLES20_LoadTextureFromAssets(context,
					objpartMaterial.getTextureFileName(), mipmap));
			Log.d("MELBELIO", "Loading textures #" + objpartMaterial.getTextureFileName());
		}

		if (objpartMaterial.isToLoadTextureBump()) {
			objpartMaterial.setTextureBumpID(GL20_Utils.GLES20_LoadTextureFromAssets(context,
					objpartMaterial.getTextureBumpFileName(), mipmap));
			Log.d("MELBELIO", "Loading texture bump #" + objpartMaterial.getTextureBumpFileName());
		}
		if (objpartMaterial.isToLoadTextureDisplace()) {
			objpartMaterial.setTextureDisplaceID(GL20_Utils.GLES20_LoadTextureFromAssets(context,
					objpartMaterial.getTextureDisplaceFileName(), mipmap));
			Log.d("MELBELIO", "Loading texture Displace #" + objpartMaterial.getTextureDisplaceFileName());
		}
	}

	/**
	 * The texture units match the sampler values set in setUniformValues: main on unit 0, bump on
	 * 1, displacement on 2. A name of -1 skips the bind, so that unit keeps whatever texture an
	 * earlier part bound.
	 */
	public void bindTextures() {

		if (objpartMaterial.getTextureID() != -1) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, objpartMaterial.getTextureID());
		}
		if (objpartMaterial.getTextureBumpID() != -1) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, objpartMaterial.getTextureBumpID());
		}
		if (objpartMaterial.getTextureDisplaceID() != -1) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, objpartMaterial.getTextureDisplaceID());
		}
	}

	/**
	 * Must follow the program load, because locations belong to mProgramHandle. A name the shader
	 * lacks or does not use gives -1, and GL ignores uniform calls on location -1, so a shader may
	 * leave out any of these uniforms.
	 */
	public void LoadLocationHandles() {
		// location handles
		Log.d("MELBELIO", "Getting location handels");
		mPositionHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Position");
		mNormalsHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_Normal");
		mTexCoordinateHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_TexCoordinate");
		mTBN_TangentsHandle = GLES20.glGetAttribLocation(mProgramHandle, "a_TBN_Tangent");

		mTextureHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_Texture");
		mTextureBumpHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_TextureBump");
		mTextureDisplaceHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_TextureDisplace");

		mMVPMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MVPMatrix");
		mMVMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MVMatrix");
		mNormalMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_NormalMatrix");
		mModelMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_ModelMatrix");
		mRotationMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_RotationMatrix");
		mViewMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_ViewMatrix");
		mProjectionMatrixHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_ProjectionMatrix");

		mLightPosHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_LightPos");
		mCameraPosHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_CameraPos");
		mXYZOFFHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_XYZOFF");
		mCameraPosLengthHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_CameraPosLength");

		mMatAmbientHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MatAmbient");
		mMatDiffuseHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MatDiffuse");
		mMatSpecularHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MatSpecular");
		mMatShininessHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_MatShine");

		mShineHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_Shine");

		mTextureIDHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_TextureID");
		mTimeHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_Time");

		mFogColorHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_FogColor");
		mFogDensityHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_FogDensity");
		mFogFarHandle = GLES20.glGetUniformLocation(mProgramHandle, "u_FogFar");

	}

	/**
	 * Must run after glUseProgram, because glUniform writes to the program in use. It also needs
	 * MatrixCalc to have filled this frame's matrices. Samplers are fixed to units 0, 1 and 2 to
	 * match bindTextures.
	 */
	public void setUniformValues(float mProjectionMatrix[]) {

		// set texture handle
		GLES20.glUniform1i(mTextureHandle, 0);
		GLES20.glUniform1i(mTextureBumpHandle, 1);
		GLES20.glUniform1i(mTextureDisplaceHandle, 2);

		// Sends the GL texture name itself, not a unit index.
		GLES20.glUniform1i(mTextureIDHandle, objpartMaterial.getTextureID());

		// set matrix handles
		GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mMVPMatrix, 0);
		GLES20.glUniformMatrix4fv(mMVMatrixHandle, 1, false, mMVMatrix, 0);
		GLES20.glUniformMatrix4fv(mNormalMatrixHandle, 1, false, mNormalMatrix, 0);
		GLES20.glUniformMatrix4fv(mViewMatrixHandle, 1, false, mViewMatrix, 0);
		// set model handle
		GLES20.glUniformMatrix4fv(mModelMatrixHandle, 1, false, mModelMatrix, 0);
		// set rotation handle
		GLES20.glUniformMatrix4fv(mRotationMatrixHandle, 1, false, mRotationMatrix, 0);

		// set light position handle
		GLES20.glUniform4f(mLightPosHandle, mLightPos[0], mLightPos[1], mLightPos[2], mLightPos[3]);
		 // calculate the length of vector camera position to object position
		tmp.setX(eyeX - x);// x is object position
		tmp.setY(eyeY - y);// y is object position
		tmp.setZ(eyeZ - z);// z is object position
		// For example, eye (0, 0, 5) and position (3, 0, 1) give the vector (-3, 0, 4), so
		// u_CameraPosLength is 5.
		GLES20.glUniform1f(mCameraPosLengthHandle, tmp.length());
		
		GLES20.glUniform3f(mCameraPosHandle, eyeX, eyeY, eyeZ);
		GLES20.glUniform4f(mXYZOFFHandle, mXYZOFFx, mXYZOFFy, mXYZOFFz, mXYZOFFw);

		// Reads indices 0 to 3 of each material colour array, so every array must hold four
		// values.
		GLES20.glUniform4f(mMatAmbientHandle, objpartMaterial.getAmbientColor()[0],
				objpartMaterial.getAmbientColor()[1], objpartMaterial.getAmbientColor()[2],
				objpartMaterial.getAmbientColor()[3]);
		GLES20.glUniform4f(mMatDiffuseHandle, objpartMaterial.getDiffuseColor()[0],
				objpartMaterial.getDiffuseColor()[1], objpartMaterial.getDiffuseColor()[2],
				objpartMaterial.getDiffuseColor()[3]);
		GLES20.glUniform4f(mMatSpecularHandle, objpartMaterial.getSpecularColor()[0],
				objpartMaterial.getSpecularColor()[1], objpartMaterial.getSpecularColor()[2],
				objpartMaterial.getSpecularColor()[3]);
		GLES20.glUniform1f(mMatShininessHandle, objpartMaterial.getShine());

		GLES20.glUniform1f(mShineHandle, mShine);

		GLES20.glUniform1f(mTimeHandle, time);

		GLES20.glUniform4f(mFogColorHandle, mFogColorR, mFogColorG, mFogColorB, mFogColorA);
		GLES20.glUniform1f(mFogDensityHandle, mFogDensity);
		GLES20.glUniform1f(mFogFarHandle, mFogFar);

	}

	/**
	 * Does nothing when object3D is null. draw does not call MatrixCalc, so the caller must run it
	 * first each frame or the previous matrices are drawn.
	 */
	public void draw(float[] mProjectionMatrix) {
		if (object3D != null) {
			if (drawWithBuffers) {
				drawbuffers(mProjectionMatrix);
			} else {
				drawregular(mProjectionMatrix);

			}
		}
	}

	// global texture handles
	private int mTextureHandle;
	/**
	 * Filled by LoadLocationHandles for the current program; any of them may be -1 when the shader
	 * lacks that name.
	 */
	private int mTextureBumpHandle;
	private int mTextureDisplaceHandle;

	// global attrib handles
	private int mPositionHandle;
	private int mNormalsHandle;
	private int mTexCoordinateHandle;
	private int mTBN_TangentsHandle;
	private int mCameraPosLengthHandle;

	// global matrix handles
	private int mMVPMatrixHandle;
	private int mMVMatrixHandle;
	private int mNormalMatrixHandle;
	private int mModelMatrixHandle;
	private int mRotationMatrixHandle;
	private int mViewMatrixHandle;
	private int mProjectionMatrixHandle;
	private int mLightPosHandle;
	private int mCameraPosHandle;
	private int mXYZOFFHandle;

	// global material handles
	private int mMatAmbientHandle;
	private int mMatDiffuseHandle;
	private int mMatSpecularHandle;
	private int mMatShininessHandle;
	private int mShineHandle;
	private int mTextureIDHandle;
	private int mTimeHandle;
	private int mFogColorHandle;
	private int mFogDensityHandle;
	private int mFogFarHandle;

	/**
	 * Draw path through GPU buffers. The first call compiles the shader, looks up the locations
	 * and uploads every part's arrays; later calls only bind and draw.
	 */
	public void drawbuffers(float[] mProjectionMatrix) {
		if (active == true) {

			// Counter-clockwise triangles are front-facing. Dithering is turned off globally and
			// stays off after this draw.
			GLES20.glFrontFace(GLES20.GL_CCW);
			GLES20.glDisable(GLES20.GL_DITHER);

			// Do Once
			if (isToLoadShaderProgram) {
				isToLoadShaderProgram = false;
				LoadShaderProgram();
				Log.d("MELBELIO", "Loading shader program #" + Integer.toString(mProgramHandle) + ":"
						+ strFragmentShader + strVertexShader);
			}
			// Do Once
			if (isToLoadLocationHandles) {
				isToLoadLocationHandles = false;
				LoadLocationHandles();
				Log.d("MELBELIO", "Loading location handles = #" + Integer.toString(mProgramHandle));
			}
			// Do Once - Load VBO
			if (isToLoadVBO) {
				isToLoadVBO = false;
				// Six names per part, so three parts generate 18 buffers, indexed as partIndex * 6
				// + slot.
				buffers = new int[object3D.getObject3DPartCount() * 6];
				GLES20.glGenBuffers(object3D.getObject3DPartCount() * 6, buffers, 0);
				Log.d("MELBELIO", "obj3DPartCount = " + Integer.toString(object3D.getObject3DPartCount()));

				for (partIndex = 0; partIndex < object3D.getObject3DPartCount(); partIndex++) {
					objpartMaterial = object3D.getObject3DPart(partIndex).getMaterial();
					data3D = object3D.getObject3DPart(partIndex).getData3D();
					// A part without data gets no buffers and is skipped when drawing.
					if (data3D == null) {
						continue;
					}

					if (data3D.getVertexBuffer() != null) {
						// Rewinds the buffer so glBufferData reads from its start.
						data3D.getVertexBuffer().position(0);

						Log.d("MELBELIO", "Loading vertex buffer #" + Integer.toString(buffers[partIndex * 6 + 0])
								+ " Capacity" + data3D.getVertexBuffer().capacity());
						GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[partIndex * 6 + 0]);
						// Size in bytes: capacity counts four-byte floats, so 36 floats upload 144
						// bytes.
						GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, data3D.getVertexBuffer().capacity() * 4,
								data3D.getVertexBuffer(), GLES20.GL_STATIC_DRAW);
					}

					if (data3D.getNormalBuffer() != null) {
						data3D.getNormalBuffer().position(0);

						Log.d("MELBELIO", "Loading normal buffer #" + Integer.toString(buffers[partIndex * 6 + 1])
								+ " Capaticy=" + data3D.getNormalBuffer().capacity());
						GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[partIndex * 6 + 1]);
						GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, data3D.getNormalBuffer().capacity() * 4,
								data3D.getNormalBuffer(), GLES20.GL_STATIC_DRAW);
					}

					if (data3D.getTexCoordBuffer() != null) {
						data3D.getTexCoordBuffer().position(0);

						Log.d("MELBELIO", "Loading texture coord buffer #"
								+ Integer.toString(buffers[partIndex * 6 + 2]));
						GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[partIndex * 6 + 2]);
						GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, data3D.getTexCoordBuffer().capacity() * 4,
								data3D.getTexCoordBuffer(), GLES20.GL_STATIC_DRAW);
					}

					if (data3D.getTBN_TangentBuffer() != null) {
						Log.d("MELBELIO",
								"Loading tangent buffer #" + Integer.toString(buffers[partIndex * 6 + 3]));
						data3D.getTBN_TangentBuffer().position(0);
						GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[partIndex * 6 + 3]);
						GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, data3D.getTBN_TangentBuffer().capacity() * 4,
								data3D.getTBN_TangentBuffer(), GLES20.GL_STATIC_DRAW);
					}
				}

			}

			if (mUseBlend) {
				GLES20.glEnable(GLES20.GL_BLEND);
				GLES20.glBlendFunc(mBlendFunctionSrc, mBlendFunctionDst);
			} else {
				GLES20.glDisable(GLES20.GL_BLEND);
			}
			// For each part with data: use the program, load any pending textures, set uniforms,
			// bind the attributes, bind textures, draw, then disable the attributes again.
			for (partIndex = 0; partIndex < object3D.getObject3DPartCount(); partIndex++) {
				// Connect data to objpartMaterial and data3D
				objpartMaterial = object3D.getObject3DPart(partIndex).getMaterial();
				data3D = object3D.getObject3DPart(partIndex).getData3D();
				if (data3D == null) {
					continue;
				}

				// set shader program
				GLES20.glUseProgram(mProgramHandle);

				// Load textures
				partLoadTextures();

				// Prepare the uniform values
				this.setUniformValues(mProjectionMatrix);

				// A stride of 12 is three four-byte floats per vertex, with offset 0 into the
				// bound buffer; texture coordinates below use a stride of 8, two floats.
				if (data3D.getVertexBuffer() != null) {
					GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[partIndex * 6 + 0]);
					GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 12, 0);
					GLES20.glEnableVertexAttribArray(mPositionHandle);
				}

				if (data3D.getNormalBuffer() != null) {
					GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[partIndex * 6 + 1]);
					GLES20.glVertexAttribPointer(mNormalsHandle, 3, GLES20.GL_FLOAT, false, 12, 0);
					GLES20.glEnableVertexAttribArray(mNormalsHandle);
				}

				if (data3D.getTexCoordBuffer() != null) {
					GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[partIndex * 6 + 2]);
					GLES20.glVertexAttribPointer(mTexCoordinateHandle, 2, GLES20.GL_FLOAT, false, 8, 0);
					GLES20.glEnableVertexAttribArray(mTexCoordinateHandle);
				}

				if (data3D.getTBN_TangentBuffer() != null) {
					GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[partIndex * 6 + 3]);
					GLES20.glVertexAttribPointer(mTBN_TangentsHandle, 3, GLES20.GL_FLOAT, false, 12, 0);
					GLES20.glEnableVertexAttribArray(mTBN_TangentsHandle);
				}

				bindTextures();

				// With drawElements, the count comes from getIndiceCount. Otherwise the vertex
				// count is capacity / 3, so 36 floats give 12 vertices, which is four triangles.
				if (drawElements) {
					// The indices are read from the client array; only the vertex data is in VBOs.
					GLES20.glDrawElements(GLES20.GL_TRIANGLES, data3D.getIndiceCount(), GLES20.GL_UNSIGNED_SHORT,
							data3D.getIndiceBuffer());
				} else if (data3D.getVertexBuffer() != null) {
					// Draw the triangle
					GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, data3D.getVertexBuffer().capacity() / 3 );
				}

				// Disable vertex array
				if (data3D.getVertexBuffer() != null) {
					// Each attribute is disabled after its part, so a later part without, say,
					// normals does not keep reading this part's array.
					GLES20.glDisableVertexAttribArray(mPositionHandle);
				}
				if (data3D.getNormalBuffer() != null) {
					GLES20.glDisableVertexAttribArray(mNormalsHandle);
				}
				if (data3D.getTexCoordBuffer() != null) {
					GLES20.glDisableVertexAttribArray(mTexCoordinateHandle);
				}
				if (data3D.getTBN_TangentBuffer() != null) {
					GLES20.glDisableVertexAttribArray(mTBN_TangentsHandle);
				}

				// unbind buffers
				GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

			}
		}
	}

	/**
	 * Client-array draw path. The attribute pointers are set from the part's arrays every frame,
	 * and stride 0 means tightly packed. No GPU buffers are created here.
	 */
	public void drawregular(float[] mProjectionMatrix) {
		if (active == true) {
			GLES20.glFrontFace(GLES20.GL_CCW);
			// Do Once
			if (isToLoadShaderProgram) {
				isToLoadShaderProgram = false;
				LoadShaderProgram();
			}
			// Do Once
			if (isToLoadLocationHandles) {
				isToLoadLocationHandles = false;
				LoadLocationHandles();
			}

			if (mUseBlend) {
				GLES20.glEnable(GLES20.GL_BLEND);
				GLES20.glBlendFunc(mBlendFunctionSrc, mBlendFunctionDst);
			} else {
				GLES20.glDisable(GLES20.GL_BLEND);
			}
			if (object3D != null) {
				for (partIndex = 0; partIndex < object3D.getObject3DPartCount(); partIndex++) {
					// Connect data to objpartMaterial and data3D
					objpartMaterial = object3D.getObject3DPart(partIndex).getMaterial();
					data3D = object3D.getObject3DPart(partIndex).getData3D();

					// check for empty
					if (data3D == null) {
						// A part without data ends the whole call here, so the parts after it are
						// not drawn this frame; drawbuffers skips such a part instead.
						return;
					}

					// set shader program
					GLES20.glUseProgram(mProgramHandle);

					if (data3D.getVertexBuffer() != null) {
						// Position is reset to 0 because the pointer is taken from the buffer's
						// current position.
						data3D.getVertexBuffer().position(0);
						GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false, 0,
								data3D.getVertexBuffer());
						GLES20.glEnableVertexAttribArray(mPositionHandle);
					}

					if (data3D.getNormalBuffer() != null) {
						data3D.getNormalBuffer().position(0);
						GLES20.glVertexAttribPointer(mNormalsHandle, 3, GLES20.GL_FLOAT, false, 0,
								data3D.getNormalBuffer());
						GLES20.glEnableVertexAttribArray(mNormalsHandle);
					}

					if (data3D.getTexCoordBuffer() != null) {
						data3D.getTexCoordBuffer().position(0);
						GLES20.glVertexAttribPointer(mTexCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0,
								data3D.getTexCoordBuffer());
						GLES20.glEnableVertexAttribArray(mTexCoordinateHandle);
					}

					if (data3D.getTBN_TangentBuffer() != null) {
						data3D.getTBN_TangentBuffer().position(0);
						GLES20.glVertexAttribPointer(mTBN_TangentsHandle, 3, GLES20.GL_FLOAT, false, 0,
								data3D.getTBN_TangentBuffer());
						GLES20.glEnableVertexAttribArray(mTBN_TangentsHandle);
					}

					// Load and bind textures
					partLoadTextures();
					bindTextures();

					// Prepare the uniform values
					this.setUniformValues(mProjectionMatrix);

					// Draw the triangle
					if (drawElements) {
						GLES20.glDrawElements(GLES20.GL_TRIANGLES, data3D.getIndiceCount(), GLES20.GL_UNSIGNED_SHORT,
								data3D.getIndiceBuffer());
					} else if (data3D.getVertexBuffer() != null) {
						GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, data3D.getVertexBuffer().capacity() / 3);
					}

					// unbind buffers
					GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
					GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
					GLES20.glDisable(GLES20.GL_TEXTURE_2D);
				}
			}
		}
	}

	/**
	 * Must run before draw each frame. It fills mRotationMatrix, mModelMatrix and mMVPMatrix, and
	 * outside ortho mode also the view, model-view and normal matrices.
	 */
	public void MatrixCalc(float[] mProjectionMatrix) {
		// Ortho mode uses no view matrix and no drag rotation. mMVMatrix, mViewMatrix and
		// mNormalMatrix keep their previous values, yet setUniformValues still sends them.
		if (ortho) {
			// Rotation matrix
			mymatrix.setIdentityM(mRotationMatrix, 0);
			// Rotation about X by rx first, then Y by ry, then Z by rz.
			mymatrix.rotateM(mRotationMatrix, 0, rx, 1.0f, 0.0f, 0.0f);
			mymatrix.rotateM(mRotationMatrix, 0, ry, 0.0f, 1.0f, 0.0f);
			mymatrix.rotateM(mRotationMatrix, 0, rz, 0.0f, 0.0f, 1.0f);

			// Model matrix
			mymatrix.setIdentityM(mModelMatrix, 0);
			mymatrix.translateM(mModelMatrix, 0, x, y, z);
			mymatrix.scaleM(mModelMatrix, 0, sx, sy, sz);
			mymatrix.setIdentityM(mTemporaryMatrix, 0);
			// The product goes into mTemporaryMatrix and is copied back, so the result is never
			// written into one of its own inputs.
			mymatrix.multiplyMM(mTemporaryMatrix, 0, mModelMatrix, 0, mRotationMatrix, 0);
			System.arraycopy(mTemporaryMatrix, 0, mModelMatrix, 0, 16);
			mymatrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mModelMatrix, 0);
		} else {
			// Rotation matrix
			mymatrix.setIdentityM(mRotationMatrix, 0);
			mymatrix.rotateM(mRotationMatrix, 0, rx, 1.0f, 0.0f, 0.0f);
			mymatrix.rotateM(mRotationMatrix, 0, ry, 0.0f, 1.0f, 0.0f);
			mymatrix.rotateM(mRotationMatrix, 0, rz, 0.0f, 0.0f, 1.0f);

			// Calculate delta rotation
			mymatrix.setIdentityM(mCurrentRotationMatrix, 0);
			// deltaX turns about the Y axis and deltaY about the Z axis, both negated.
			mymatrix.rotateM(mCurrentRotationMatrix, 0, -deltaX, 0.0f, 1.0f, 0.0f);
			mymatrix.rotateM(mCurrentRotationMatrix, 0, -deltaY, 0.0f, 0.0f, 1.0f);
			// Decay by 10 percent per call: a delta of 10 adds 10 this frame, 9 the next, then
			// 8.1, so a single drag coasts to a stop.
			deltaX *= 0.90f;
			deltaY *= 0.90f;
			// Accumulate delta rotation matrix
			mymatrix.setIdentityM(mTemporaryMatrix, 0);
			// Combines this frame's delta rotation with the stored accumulation, then copies the
			// result back into mAccumulatedRotationMatrix.
			mymatrix.multiplyMM(mTemporaryMatrix, 0, mCurrentRotationMatrix, 0, mAccumulatedRotationMatrix, 0);
			System.arraycopy(mTemporaryMatrix, 0, mAccumulatedRotationMatrix, 0, 16);
			// Model matrix
			mymatrix.setIdentityM(mModelMatrix, 0);
			mymatrix.translateM(mModelMatrix, 0, x, y, z);
			mymatrix.scaleM(mModelMatrix, 0, sx, sy, sz);
			mymatrix.setIdentityM(mTemporaryMatrix, 0);
			mymatrix.multiplyMM(mTemporaryMatrix, 0, mModelMatrix, 0, mRotationMatrix, 0);
			System.arraycopy(mTemporaryMatrix, 0, mModelMatrix, 0, 16);
			// The model chain is multiplied in the order translate, scale, rx/ry/rz rotation,
			// accumulated drag rotation.
			mymatrix.multiplyMM(mTemporaryMatrix, 0, mModelMatrix, 0, mAccumulatedRotationMatrix, 0);
			System.arraycopy(mTemporaryMatrix, 0, mModelMatrix, 0, 16);

			// View matrix
			mymatrix.setIdentityM(mViewMatrix, 0);
			mymatrix.setLookAtM(mViewMatrix, 0, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);

			mymatrix.multiplyMM(mMVMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
			mymatrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVMatrix, 0);

			// Normal matrix
			mymatrix.setIdentityM(mNormalMatrix, 0);
			// The normal matrix is the transpose of the inverse of the model-view matrix, which
			// keeps normals perpendicular under non-uniform scale.
			mymatrix.invertM(mNormalMatrix, 0, mMVMatrix, 0);
			mymatrix.transposeM(mNormalMatrix, 0, mNormalMatrix, 0);

		}
	}

	/**
	 * Variant of the matrix setup. It rotates the model directly after translate and scale and
	 * turns deltaY about X rather than Z. It updates the accumulated drag rotation without
	 * multiplying it into the model, and it leaves mNormalMatrix as identity.
	 */
	private void MatrixCalc2(float[] mProjectionMatrix) {
		// Calculate delta rotation
		mymatrix.setIdentityM(mCurrentRotationMatrix, 0);
		mymatrix.rotateM(mCurrentRotationMatrix, 0, -deltaX, 0.0f, 1.0f, 0.0f);
		mymatrix.rotateM(mCurrentRotationMatrix, 0, -deltaY, 1.0f, 0.0f, 0.0f);
		deltaX *= 0.90f;
		deltaY *= 0.90f;
		// Accumulate delta rotation matrix
		mymatrix.setIdentityM(mTemporaryMatrix, 0);
		mymatrix.multiplyMM(mTemporaryMatrix, 0, mCurrentRotationMatrix, 0, mAccumulatedRotationMatrix, 0);
		System.arraycopy(mTemporaryMatrix, 0, mAccumulatedRotationMatrix, 0, 16);
		// Model matrix
		mymatrix.setIdentityM(mModelMatrix, 0);
		mymatrix.translateM(mModelMatrix, 0, x, y, z);
		mymatrix.scaleM(mModelMatrix, 0, sx, sy, sz);
		mymatrix.rotateM(mModelMatrix, 0, rx, 1.0f, 0.0f, 0.0f);
		mymatrix.rotateM(mModelMatrix, 0, ry, 0.0f, 1.0f, 0.0f);
		mymatrix.rotateM(mModelMatrix, 0, rz, 0.0f, 0.0f, 1.0f);

		// View matrix
		mymatrix.setIdentityM(mViewMatrix, 0);
		mymatrix.setIdentityM(mCameraMatrix, 0);
		mymatrix.setLookAtM(mViewMatrix, 0, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);

		// Rotation matrix
		mymatrix.setIdentityM(mRotationMatrix, 0);
		mymatrix.rotateM(mRotationMatrix, 0, rx, 1.0f, 0.0f, 0.0f);
		mymatrix.rotateM(mRotationMatrix, 0, ry, 0.0f, 1.0f, 0.0f);
		mymatrix.rotateM(mRotationMatrix, 0, rz, 0.0f, 0.0f, 1.0f);

		mymatrix.multiplyMM(mMVMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);

		mymatrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVMatrix, 0);

		// Normal matrix
		mymatrix.setIdentityM(mNormalMatrix, 0);

	}

	/**
	 * Variant that writes into the caller's projection array: it replaces it with a look-at matrix
	 * translated by the position. It uses mViewMatrix as an earlier call left it. Drag deltas are
	 * scaled by 0.2, so a delta of 10 turns by 2 this frame.
	 */
	private void MatrixCalc1(float[] mProjectionMatrix) {

		// Model matrix	
		mymatrix.setIdentityM(mModelMatrix, 0);
		mymatrix.scaleM(mModelMatrix, 0, sx, sy, sz);

		// Calculate delta rotation
		mymatrix.setIdentityM(mCurrentRotationMatrix, 0);
		mymatrix.rotateM(mCurrentRotationMatrix, 0, -deltaX * 0.2f, 0.0f, 1.0f, 0.0f);
		mymatrix.rotateM(mCurrentRotationMatrix, 0, -deltaY * 0.2f, 1.0f, 0.0f, 0.0f);
		deltaX *= 0.90f;
		deltaY *= 0.90f;

		// Accumulate delta rotation matrix
		mymatrix.setIdentityM(mTemporaryMatrix, 0);
		mymatrix.multiplyMM(mTemporaryMatrix, 0, mCurrentRotationMatrix, 0, mAccumulatedRotationMatrix, 0);
		System.arraycopy(mTemporaryMatrix, 0, mAccumulatedRotationMatrix, 0, 16);

		// Rotation matrix
		mymatrix.setIdentityM(mRotationMatrix, 0);
		mymatrix.rotateM(mRotationMatrix, 0, rx, 1.0f, 0.0f, 0.0f);
		mymatrix.rotateM(mRotationMatrix, 0, ry, 0.0f, 1.0f, 0.0f);
		mymatrix.rotateM(mRotationMatrix, 0, rz, 0.0f, 0.0f, 1.0f);

		// Accumulate rotation matrix
		mymatrix.setIdentityM(mTemporaryMatrix, 0);
		// The rx/ry/rz rotation is folded into mAccumulatedRotationMatrix on every call, so a
		// fixed angle adds up across calls.
		mymatrix.multiplyMM(mTemporaryMatrix, 0, mAccumulatedRotationMatrix, 0, mRotationMatrix, 0);
		System.arraycopy(mTemporaryMatrix, 0, mAccumulatedRotationMatrix, 0, 16);

		// View matrix * model matrix
		mymatrix.setIdentityM(mTemporaryMatrix, 0);
		mymatrix.multiplyMM(mTemporaryMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);

		// Normal matrix
		mymatrix.invertM(mNormalMatrix, 0, mTemporaryMatrix, 0);
		mymatrix.transposeM(mNormalMatrix, 0, mNormalMatrix, 0);

		// Add rotation to model matrix
		mymatrix.multiplyMM(mTemporaryMatrix, 0, mModelMatrix, 0, mRotationMatrix, 0);
		System.arraycopy(mTemporaryMatrix, 0, mModelMatrix, 0, 16);

		// Projection matrix
		mymatrix.setIdentityM(mProjectionMatrix, 0);
		mymatrix.setLookAtM(mProjectionMatrix, 0, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
		mymatrix.translateM(mProjectionMatrix, 0, x, y, z);

		// new mv matrix
		mymatrix.multiplyMM(mMVMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
		mymatrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVMatrix, 0);

	}

	/**
	 * Reads both shader sources from assets and links them through GL20_Utils.LoadProgram. A
	 * missing asset prints its stack trace, and that source is passed on as null. The handle is
	 * stored in mProgramHandle as well as returned.
	 */
	private int LoadShaderProgram() {
		// initialize shaders
		Log.d("MELBELIO", "Loading shader!!!!!!!!!!");

		String strV2Shader = null;
		try {
			strV2Shader = GL20_Utils.readTextFile(context.getAssets().open(strVertexShader));
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		String strF2Shader = null;
		try {
			strF2Shader = GL20_Utils.readTextFile(context.getAssets().open(strFragmentShader));
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		mProgramHandle = GL20_Utils.LoadProgram(strV2Shader, strF2Shader);

		return mProgramHandle;
	}

	/**
	 * Object.clone copies fields only, so the copy shares every array (matrices, buffers, tex,
	 * light position), object3D and the Context with the original. setLightPosition or a
	 * MatrixCalc on one therefore writes into arrays the other also uses, while primitive fields
	 * such as x or rx stay separate. If cloning fails, the original itself is returned.
	 */
	@Override
	public Object clone() {

		Object o = this;

		try {
			// No need to cast because super.clone() is of type Object, and once
			// we have a reference to it we can return it as any object we want
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			System.out.println("Cloning not allowed.");
		}
		return o;
	}

}
