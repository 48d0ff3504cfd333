/*
 * Renders a cloud of randomly placed grey points with OpenGL ES 2.0, turned by drag input that
 * dies away over several frames. setup fills CPU-side vertex and color buffers. On the first draw
 * the code loads the shader program from asset files, looks up attribute and uniform locations and
 * uploads both buffers to GPU buffer objects; each of these steps is guarded by a flag so it runs
 * once. Every draw then recomputes the model, view and projection matrices from the position,
 * scale, rotation, camera and drag fields, sets blend state, binds the buffers, draws the points
 * and advances a timer uniform. setup must run before the first draw, and draw needs a current GL
 * context.
 */
package com.melbelio.GL20;

import android.content.Context;
import android.opengl.GLES20;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

public class GL20_PointField
{
	public boolean active	 				= true;
	private Vec3f position					= new Vec3f(0.0f,0.0f,0.0f);
	private Vec3f rotation					= new Vec3f(0.0f,0.0f,0.0f);
	
	private float sx						= 1.0f;
	private float sy						= 1.0f;
	private float sz						= 1.0f;
	
	private float eyeX						= 0.0f;
	private float eyeY						= 0.0f;
	private float eyeZ						= 0.00f;
	
	private float centerX					= 0.0f;
	private float centerY					= 0.0f;
	private float centerZ					= 0.0f;
	
	private float upX						= 0.0f;
	private float upY						= 1.0f;
	private float upZ						= 0.0f;
	
	/**
	 * Drag amounts added by addDelta; each frame MatrixCalc turns them into a rotation and shrinks
	 * them by 10%, so they act as an angular velocity that decays.
	 */
	private float	 deltaX					= 0,
					 deltaY					= 0;
	
	
	private boolean mipmap					= true;
	
	
	private int time						= 0;
	
	private float mMatShininess 			= 50.0f;
	
	private float[] mRotateMatrix 			= new float[16];
	private float[] mModelMatrix 			= new float[16];
	private float[] mViewMatrix 			= new float[16];
	private float[] mMVPMatrix 				= new float[16];
	private float[] mMVMatrix				= new float[16];
	
	private float[] mTemporaryMatrix 		= new float[16];
	/**
	 * Kept across frames: each frame's small drag rotation is multiplied into it, and
	 * resetDeltaRotation sets it back to identity.
	 */
	private float[] mAccumulatedRotationMatrix 	= new float[16];
	private float[] mCurrentRotationMatrix 		= new float[16];
	
	private float[] mNormalMatrix			= new float[16]; 
	private float[] mScaleMatrix			= new float[16]; 
	
	// Light pos
	private float[] mLightPos				= {0.0f,0.0f,0.0f,0.0f}; 
	
	/**
	 * Lazy-setup flags read by draw; each is cleared before its load runs, so a load that fails is
	 * not retried on later frames.
	 */
	private boolean isToLoadShaderProgram = true;
	private boolean isToLoadLocationHandles = true;
	private boolean isToLoadVBO 			= true;
	
	private Vec3f mLightDiffuseColor 		= new Vec3f(1.0f,1.0f,1.0f);
	/**
	 * Sent as the fourth component of u_LightDiffuseColor; nothing in this class changes it from
	 * 1.
	 */
	private float alpha 					= 1.0f;
	private float lightPosX 				= 0,lightPosY = 0,lightPosZ 	= 0;
	private float lightDirX 				= 0,lightDirY = 0,lightDirZ 	= 0;
	
	private Context context					= null;
	private int screenWidth					= 0, 
				screenHeight				= 0;
	

	
	
	private float angle 	= 0.0f;
	/**
	 * Grows by timerSpeed on every drawn frame and is passed to the shader as u_Timer; a speed of
	 * 0 freezes it, and a negative speed makes it run backwards.
	 */
	private float timer 	= 0.0f;
	private float timerSpeed= 1.0f;
	
	// Blend
	private boolean mUseBlend = false;
	private int mBlendFunctionSrc = GLES20.GL_SRC_ALPHA;
	private int mBlendFunctionDst = GLES20.GL_ONE_MINUS_SRC_ALPHA;
	
	private GL20_Matrix mymatrix 				= new GL20_Matrix();
	
	private String strFramgmentShader = "default_point_field.fs";
	private String strVertexShader 	= "default_point_field.vs";
	
	
	private int[] buffers;
	private int mProgramHandle;
	private int mPositionHandle;
	private int mNormalsHandle;
	private int i;
	private int mTexCoordinateHandle;
	private int mTextureHandle;
	private int mTextureIDHandle;
	private int mMVPMatrixHandle;
	private int mMVMatrixHandle;
	private int mNormalMatrixHandle;
	private int mLightPosHandle;
	private int mMatAmbientHandle;
	private int mMatSpecularHandle;
	private int mMatDiffuseHandle;
	private int mMatShininessHandle;
	private int mTimerHandle;
	private int mLightDiffuseColorHandle;
	
	
	float[] arrayVertices = null;
	float[] arrayColors = null;
	/**
	 * Fixed point count: setup sizes both arrays from it and draw takes its vertex count from the
	 * array length, so 1500 points give 4500 position floats and 6000 color floats.
	 */
	int NUM_POINTS = 1500;
	Random r = new Random();
	
	// Vertices
	FloatBuffer vertexBuffer = null;
	FloatBuffer colorBuffer = null;
	float color;
	
	// Shader handles
	int mColorHandle = -1;
	
	public GL20_PointField(Context context)
	{
		this.context = context;
		// Only stores the context and resets the accumulated rotation; no GL calls happen here, so
		// the object can be built before a GL context exists.
		mymatrix.setIdentityM(mAccumulatedRotationMatrix, 0);
	}
	
	public GL20_PointField(Context context, GL20_Object3DPart object3D)
	{
		this.context = context;
		mymatrix.setIdentityM(mAccumulatedRotationMatrix, 0);
	}
	
	public void resetDeltaRotation()
	{
		mymatrix.setIdentityM(mAccumulatedRotationMatrix, 0);
	}
	
	public void setMimap(boolean mipmap)
	{
		this.mipmap = mipmap;
	}
	
	public void setXYZ(float x, float y, float z)
	{
		position.x 	= x;
		position.y 	= y;
		position.z 	= z;
	}
	
	public Vec3f getPosition()
	{
		return position;
	}

	public void setTimerSpeed(float timerSpeed)
	{
		this.timerSpeed = timerSpeed;
	}
	
	public void setLightDiffuseColor(float r, float g, float b)
	{
		mLightDiffuseColor.x = r;
		mLightDiffuseColor.y = g;
		mLightDiffuseColor.z = b;
	}
	
	/**
	 * Integer coordinates are widened to float, and the fourth component stays 0.
	 */
	public void setLightPos(int x, int y, int z)
	{
		mLightPos[0] = x;
		mLightPos[1] = y;
		mLightPos[2] = z;
	}
	
	/**
	 * Takes a program that is already built, so the asset-based load is skipped; the location
	 * handles are still looked up again for it on the next draw.
	 */
	public void setShaderProgram(int id)
	{
		mProgramHandle = id;
		isToLoadShaderProgram = false;
		isToLoadLocationHandles = true;
	}
	
	/**
	 * Both names are asset paths, read on the next draw.
	 */
	public void setShaderProgram(String fragmentShader, String vertexShader)
	{
		this.strFramgmentShader = fragmentShader;
		this.strVertexShader = vertexShader;
		isToLoadShaderProgram = true;
		isToLoadLocationHandles = true;
	}
	
	public void setCameraEye(float eyeX, float eyeY, float eyeZ)
	{
		this.eyeX 	= eyeX;
		this.eyeY 	= eyeY;
		this.eyeZ 	= eyeZ;
	}
	
	public void setCameraCenter(float centerX, float centerY, float centerZ)
	{
		this.centerX 	= centerX;
		this.centerY 	= centerY;
		this.centerZ 	= centerZ;
	}
	
	public void setCameraUp(float upX, float upY, float upZ)
	{
		this.upX 	= upX;
		this.upY 	= upY;
		this.upZ 	= upZ;
	}
	
	public void setScale(float sx, float sy, float sz)
	{
		this.sx = sx;
		this.sy = sy;
		this.sz = sz;
	}
	
	
	public Vec3f getRotation()
	{
		return rotation;
	}
	public void setRotation(float rx, float ry, float rz)
	{
		rotation.x = rx;
		rotation.y = ry;
		rotation.z = rz;
	}
	
	public void addRotation(float addrx, float addry, float addrz)
	{
		rotation.x += addrx;
		rotation.y += addry;
		rotation.z += addrz;
	}
	
	/**
	 * deltaZ is accepted but not stored; only X and Y feed the drag rotation.
	 */
	public void addDelta(float deltaX, float deltaY, float deltaZ)
	{
		this.deltaX 	+= deltaX;
		this.deltaY 	+= deltaY;
	}
	
	
	public void setScreenSize(int screenWidth, int screenHeight)
	{
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}
	
	
	public void setBlendFunction(int src, int dst)
	{
		mBlendFunctionSrc = src; 
		mBlendFunctionDst = dst; 
	}
	
	public void useBlend(boolean b)
	{
		mUseBlend = b;
	}
	
	// Load textures
	public void loadTextures()
	{
		
	}
	
	public void setup()
	{
		// Each coordinate is nextFloat() in [0,1) scaled to [0,100) and shifted by -50, giving a
		// cube from -50 inclusive to 50 exclusive on every axis.
		arrayVertices = new float[NUM_POINTS * 3];
		for(int i = 0; i < NUM_POINTS; i++)
		{
			arrayVertices[i * 3 + 0] = r.nextFloat() * 100f - 50f;
			arrayVertices[i * 3 + 1] = r.nextFloat() * 100f - 50f;
			arrayVertices[i * 3 + 2] = r.nextFloat() * 100f - 50f;
		}
		
		//Vertex-Daten ins FloatBuffer schreiben
		ByteBuffer vvBuf = ByteBuffer.allocateDirect(arrayVertices.length * 4);
		// Direct buffers in native byte order are what the GL upload reads; position(0) rewinds
		// after put, so the upload starts at the first float.
		vvBuf.order(ByteOrder.nativeOrder());
		vertexBuffer = vvBuf.asFloatBuffer();
		vertexBuffer.put(arrayVertices);
		vertexBuffer.position(0);
		
		//Vertex-Farben erzeugen
		arrayColors = new float[NUM_POINTS * 4];
		for(int i = 0; i < NUM_POINTS; i++)
		{
			// One random value is used for R, G and B, so every point is a shade of grey; alpha is
			// set to 0 for all of them.
			color = r.nextFloat();
			arrayColors[i * 4 + 0] = color;
			arrayColors[i * 4 + 1] = color;
			arrayColors[i * 4 + 2] = color;
			arrayColors[i * 4 + 3] = 0f;
		}
				
		//Farbdaten ins FloatBuffer schreiben
		ByteBuffer cvBuf = ByteBuffer.allocateDirect(arrayColors.length * 4);
		cvBuf.order(ByteOrder.nativeOrder());
		colorBuffer = cvBuf.asFloatBuffer();
		colorBuffer.put(arrayColors);
		colorBuffer.position(0);
	}
	
	// Draw
	public void draw(float mProjectionMatrix[])
	{	
		// An inactive field returns before any GL work, so it skips the lazy loads and the timer
		// does not advance.
		if (!active)
		{
			return;
		}
		
		GLES20.glFrontFace(GLES20.GL_CCW);
		
		// Load shader program
		if (isToLoadShaderProgram)
		{
			isToLoadShaderProgram = false;
			LoadShaderProgram();
		}
		
		// Load location handles
		if (isToLoadLocationHandles)
		{
			isToLoadLocationHandles = false;
			LoadLocationHandles();
		}
	    
		// Load VBO.
    	if (isToLoadVBO)
    	{
			isToLoadVBO = false;
			// Runs once: nothing in this class sets isToLoadVBO back to true, so a later setup
			// call changes the draw count but not the uploaded data.
			buffers = new int[4];
			
			GLES20.glGenBuffers(4, buffers, 0);
			// position
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER,buffers[0]);
			// Size in bytes is the float count times 4, so 4500 floats give 18000 bytes.
			GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertexBuffer.capacity() * 4, vertexBuffer, GLES20.GL_STATIC_DRAW);
			// colors
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER,buffers[1]);
			GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, colorBuffer.capacity() * 4, colorBuffer, GLES20.GL_STATIC_DRAW);	
			
		   	// Unbinding after the upload keeps later GL calls from writing into these buffers by
		   	// accident.
		   	GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER,0);
		   	GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER,0);
		}
		
		MatrixCalc(mProjectionMatrix);
		
		if (mUseBlend)
		{
			// With blending on, depth testing is turned off, so points drawn later blend over
			// earlier ones instead of being rejected by depth.
			GLES20.glDisable(GLES20.GL_DEPTH_TEST);
			GLES20.glEnable(GLES20.GL_BLEND); 
			GLES20.glBlendFunc(mBlendFunctionSrc, mBlendFunctionDst);
		}
		else
		{
			GLES20.glDisable(GLES20.GL_BLEND);
			GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		}
		
		GLES20.glUseProgram(mProgramHandle);

		// The material diffuse is always sent as opaque white.
		GLES20.glUniform4f(mMatDiffuseHandle, 1,1,1,1);
		
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER,buffers[0]);
		// A stride and offset of 0 with a bound buffer mean tightly packed floats read from the
		// start of the buffer: 3 per vertex for positions here, 4 for colors below.
		GLES20.glVertexAttribPointer(mPositionHandle, 3, GLES20.GL_FLOAT, false,0,0);
		GLES20.glEnableVertexAttribArray(mPositionHandle);
        
		// colors
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER,buffers[1]);
		GLES20.glVertexAttribPointer(mColorHandle, 4, GLES20.GL_FLOAT, false,0,0);
		GLES20.glEnableVertexAttribArray(mColorHandle);
       
    	
    	GLES20.glUniformMatrix4fv(mMVPMatrixHandle, 1, false, mMVPMatrix, 0);
    	GLES20.glUniformMatrix4fv(mMVMatrixHandle, 1, false, mMVMatrix, 0);
    	GLES20.glUniformMatrix4fv(mNormalMatrixHandle, 1, false, mNormalMatrix, 0);
    	
    	GLES20.glUniform4f(mLightDiffuseColorHandle, mLightDiffuseColor.x,mLightDiffuseColor.y,mLightDiffuseColor.z,alpha);
    	GLES20.glUniform1f(mTimerHandle, timer);
    	
    	// The count equals NUM_POINTS, which is 1500 by default.
    	GLES20.glDrawArrays(GLES20.GL_POINTS,0,arrayVertices.length/3);
		
  
    	GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER,0);	
    	GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER,0);
    	
    	// Advanced after the draw, so the shader sees 0 on the first frame.
    	timer += timerSpeed;
	}
	
	
	
	// Matrix Calc
	private void MatrixCalc(float[] mProjectionMatrix)
	{
		// Builds model = translate × scale × accumulated drag rotation × XYZ rotation from the
		// rotation field; a vertex is rotated first and translated last.
		mymatrix.setIdentityM(mModelMatrix, 0);
		mymatrix.translateM(mModelMatrix, 0, position.x, position.y, position.z);

		mymatrix.scaleM(mModelMatrix, 0, sx, sy, sz);
		
		mymatrix.setIdentityM(mCurrentRotationMatrix, 0);
		// Horizontal drag turns the cloud about the Y axis and vertical drag about the X axis,
		// each scaled by 0.2 and negated.
		mymatrix.rotateM(mCurrentRotationMatrix, 0, -deltaX * 0.2f, 0.0f, 1.0f, 0.0f);
		mymatrix.rotateM(mCurrentRotationMatrix, 0,  -deltaY * 0.2f, 1.0f, 0.0f, 0.0f);
		
		// Decay example: a deltaX of 10 gives steps of 2, 1.8, 1.62 and so on, about 20 in total,
		// so one drag keeps turning the cloud while it slows down.
		deltaX *= 0.9f;
		deltaY *= 0.9f;
		
		// Multiply the current rotation by the accumulated rotation, and then set the accumulated rotation to the result.
		mymatrix.setIdentityM(mTemporaryMatrix, 0);
		// This frame's rotation goes on the left of the accumulated one; the product is written to
		// the temporary and copied back, so the result array stays separate from the operands
		// during the multiply.
		mymatrix.multiplyMM(mTemporaryMatrix, 0, mCurrentRotationMatrix, 0, mAccumulatedRotationMatrix, 0);
		System.arraycopy(mTemporaryMatrix, 0, mAccumulatedRotationMatrix, 0, 16);

		// Rotate the model taking the overall rotation into account.     
		mymatrix.multiplyMM(mTemporaryMatrix, 0, mModelMatrix, 0, mAccumulatedRotationMatrix, 0);
		System.arraycopy(mTemporaryMatrix, 0, mModelMatrix, 0, 16);
		
		// Rotate
		mymatrix.setIdentityM(mRotateMatrix, 0);
		mymatrix.rotateM(mRotateMatrix, 0, rotation.x, 1.0f, 0.0f, 0.0f);
		mymatrix.rotateM(mRotateMatrix, 0, rotation.y,  0.0f, 1.0f, 0.0f);
		mymatrix.rotateM(mRotateMatrix, 0, rotation.z, 0.0f, 0.0f, 1.0f);
		mymatrix.multiplyMM(mTemporaryMatrix, 0, mModelMatrix, 0, mRotateMatrix, 0);
		System.arraycopy(mTemporaryMatrix, 0, mModelMatrix, 0, 16);
		
		// View Matrix
		mymatrix.setLookAtM(mViewMatrix,0,eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
		
		// View x Model
		mymatrix.multiplyMM(mMVMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
		
		// Projection x View Matrix
		mymatrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVMatrix, 0);
		
		// Normal Matrix
		mymatrix.invertM(mNormalMatrix, 0, mMVPMatrix, 0);
		// The normal matrix becomes the transpose of the inverse of mMVPMatrix, transposed in
		// place.
		mymatrix.transposeM(mNormalMatrix, 0, mNormalMatrix, 0);
		
	}
	
	// Load shader program
	private int LoadShaderProgram()
	{
		//-- Shaders prepare
		String strV2Shader = null;
		// If an asset cannot be read, the stack trace is printed and that stage's source stays
		// null before it is passed to LoadProgram.
		try
		{
			strV2Shader 	= GL20_Utils.readTextFile(context.getAssets().open(strVertexShader));
		}
		catch (IOException e2)
		{
			e2.printStackTrace();
		}
		
		String strF2Shader = null;
		try
		{
			strF2Shader 	= GL20_Utils.readTextFile(context.getAssets().open(strFramgmentShader));
		}
		catch (IOException e2)
		{
			e2.printStackTrace();
		}
		
		// The handle is also stored in mProgramHandle, which is the field draw uses.
		mProgramHandle =  GL20_Utils.LoadProgram(strV2Shader,strF2Shader);
		
		return mProgramHandle;
	}

	
	// Load location handles
	private void LoadLocationHandles()
	{
		// Locations are looked up by name; a name the program does not have yields -1, and GL
		// ignores uniform uploads to location -1.
		mPositionHandle 		= GLES20.glGetAttribLocation(mProgramHandle, "a_Position");
    	mNormalsHandle 			= GLES20.glGetAttribLocation(mProgramHandle, "a_Normal");
    	mTexCoordinateHandle 	= GLES20.glGetAttribLocation(mProgramHandle, "a_TexCoordinate");
    	mColorHandle 			= GLES20.glGetAttribLocation(mProgramHandle, "a_Color");
    				
    	mMVPMatrixHandle 		= GLES20.glGetUniformLocation(mProgramHandle, "u_MVPMatrix");
     	mMVMatrixHandle 		= GLES20.glGetUniformLocation(mProgramHandle, "u_MVMatrix");
    	mNormalMatrixHandle 	= GLES20.glGetUniformLocation(mProgramHandle, "u_NormalMatrix");
    	mLightPosHandle 		= GLES20.glGetUniformLocation(mProgramHandle, "u_LightPos");
    	mTextureHandle 			= GLES20.glGetUniformLocation(mProgramHandle, "u_Texture");
    	mMatAmbientHandle 		= GLES20.glGetUniformLocation(mProgramHandle, "u_MatAmbient");
    	mMatDiffuseHandle 		= GLES20.glGetUniformLocation(mProgramHandle, "u_MatDiffuse");
    	mMatSpecularHandle 		= GLES20.glGetUniformLocation(mProgramHandle, "u_MatSpecular");
    	mMatShininessHandle 	= GLES20.glGetUniformLocation(mProgramHandle, "u_MatShininess");
    	mTextureIDHandle 		= GLES20.glGetUniformLocation(mProgramHandle, "u_TextureID");
    	mTimerHandle 			= GLES20.glGetUniformLocation(mProgramHandle, "u_Timer");
    	mLightDiffuseColorHandle= GLES20.glGetUniformLocation(mProgramHandle, "u_LightDiffuseColor");
    
    	// Also clears the shader flag, which draw has already cleared before calling.
    	isToLoadShaderProgram 	= false;
	}
	
}
