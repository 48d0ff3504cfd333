package com.melbelio.GL20;

import android.opengl.Matrix;

/**
 * Instance front for android.opengl.Matrix, with the same arguments. Matrices are column-major
 * float[16] arrays read from an offset.
 */
public class GL20_Matrix {

	private float[] mTemp = new float[16];

	public void setIdentityM(float[] sm, int smOffset) {
		Matrix.setIdentityM(sm, smOffset);
	}

	public void rotateM(float[] m, int mOffset, float a, float x, float y, float z) {
		Matrix.rotateM(m, mOffset, a, x, y, z);
	}

	public void translateM(float[] m, int mOffset, float x, float y, float z) {
		Matrix.translateM(m, mOffset, x, y, z);
	}

	public void scaleM(float[] m, int mOffset, float x, float y, float z) {
		Matrix.scaleM(m, mOffset, x, y, z);
	}

	public void multiplyMM(float[] result, int resultOffset, float[] lhs, int lhsOffset, float[] rhs, int rhsOffset) {
		Matrix.multiplyMM(result, resultOffset, lhs, lhsOffset, rhs, rhsOffset);
	}

	public void setLookAtM(float[] rm, int rmOffset, float eyeX, float eyeY, float eyeZ, float centerX, float centerY,
			float centerZ, float upX, float upY, float upZ) {
		Matrix.setLookAtM(rm, rmOffset, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
	}

	public boolean invertM(float[] mInv, int mInvOffset, float[] m, int mOffset) {
		return Matrix.invertM(mInv, mInvOffset, m, mOffset);
	}

	/**
	 * Callers transpose in place (the same array in and out). Matrix.transposeM writes while it
	 * reads, so the source is copied first.
	 */
	public void transposeM(float[] mTrans, int mTransOffset, float[] m, int mOffset) {
		System.arraycopy(m, mOffset, mTemp, 0, 16);
		Matrix.transposeM(mTrans, mTransOffset, mTemp, 0);
	}
}
