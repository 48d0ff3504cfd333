package com.melbelio.GL20;

import javax.vecmath.Vector3f;

/**
 * One triangle's tangent-space axes. Every field starts as a zero vector, never null.
 */
public class TBN_vectors 
{
	//Inverterade vektorer fr\u00E5n local space till tangent space
	Vector3f InvNormal = new Vector3f();
	Vector3f InvTangent = new Vector3f();
	Vector3f InvBinormal = new Vector3f();

} //TBN_vectors
