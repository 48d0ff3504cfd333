/*
 * Computes tangent-space vectors for one triangle from its three corner positions and their
 * texture coordinates, with several alternative formulas side by side. Each static method stands
 * alone: it forms edge and UV deltas from one corner, mostly solves the 2x2 UV system for a
 * tangent along u and a binormal along v, and packs the result into a new TBN_vectors. The methods
 * differ in which corner is the origin, how a zero UV determinant is handled, what gets
 * normalized, and how many of the three vectors they fill. Vectors a method does not assign keep
 * the zero vectors TBN_vectors starts with.
 */
package com.melbelio.GL20;

import android.util.Log;

import javax.vecmath.Vector2f;
import javax.vecmath.Vector3f;

/**
 * Holds no state; every method allocates its own vectors, so calls may come in any order.
 */
public class TBN_Util 
{
    /**
     * Used only by GenerateTBN2 and GenerateTBN3; GenerateTBN4 and GenerateTBN test for exactly
     * zero instead.
     */
    private static final float ZERO_TOLERANCE = 0.0000001f;
    
    /**
     * Returns only a tangent: the u direction solved from the UV system, minus its component along
     * faceNormal. That projection uses faceNormal.dot(tangent) as its length, so the result is
     * perpendicular to faceNormal only when faceNormal has unit length; the tangent is not
     * normalized.
     */
    public static TBN_vectors GenerateTBN6(Vector3f v0, Vector3f v1, Vector3f v2, Vector2f t0, Vector2f t1, Vector2f t2, Vector3f faceNormal)
    {
    	float x1 = v1.x - v0.x;
        float x2 = v2.x - v0.x;
        float y1 = v1.y - v0.y;
        float y2 = v2.y - v0.y;
        float z1 = v1.z - v0.z;
        float z2 = v2.z - v0.z;
       
        float s1 = t1.x - t0.x;
        float s2 = t2.x - t0.x;
        float t1_ = t1.y - t0.y;
        float t2_ = t2.y - t0.y;
       
        // A zero determinant (collinear UVs) makes r infinite, and the components below then
        // become infinite or NaN under float arithmetic.
        float r = 1.0F / (s1 * t2_ - s2 * t1_);
        Vector3f sdir = new Vector3f((t2_ * x1 - t1_ * x2) * r, (t2_ * y1 - t1_ * y2) * r,
                (t2_ * z1 - t1_ * z2) * r);
        Vector3f tdir = new Vector3f((s1 * x2 - s2 * x1) * r, (s1 * y2 - s2 * y1) * r,
                (s1 * z2 - s2 * z1) * r);
        // tangent is the same object as sdir, so the subtraction below changes it in place before
        // it is stored.
        Vector3f tangent = sdir;

        Vector3f temp1 = new Vector3f(faceNormal);
        temp1.scale(faceNormal.dot(tangent));
        tangent.sub(temp1);

        TBN_vectors TBN = new TBN_vectors();
        
        TBN.InvTangent = tangent;
              
        return TBN;
    }
    
    /**
     * Takes the tangent from edge v0 to v1 divided by that edge's u change, then normalized, so
     * after normalizing the division only sets the sign and the tangent points toward increasing
     * u. Example: edge (2,0,0) with u1 = -0.5 gives (-4,0,0), then (-1,0,0). A u1 of zero yields
     * infinite or NaN components.
     */
    public static TBN_vectors GenerateTBN5(Vector3f v0, Vector3f v1, Vector3f v2, Vector2f t0, Vector2f t1, Vector2f t2)
    {    
        Vector3f tangent = new Vector3f();
        float u1 = t1.x - t0.x;
        tangent.x = (v1.x - v0.x)/u1;
        tangent.y = (v1.y - v0.y)/u1;
        tangent.z = (v1.z - v0.z)/u1;
        tangent.normalize();
        
        TBN_vectors TBN = new TBN_vectors();
        
        TBN.InvTangent = tangent;
              
        return TBN;
    }
    
    /**
     * Solves the UV system with v0 as origin and fills all three vectors, none normalized; the
     * normal is tangent × binormal, so its length depends on both input lengths.
     */
    public static TBN_vectors GenerateTBN4(Vector3f v0, Vector3f v1, Vector3f v2, Vector2f t0, Vector2f t1, Vector2f t2)
    {
        Vector3f normal = new Vector3f();
        Vector3f tangent = new Vector3f();
        Vector3f binormal = new Vector3f();

        Vector3f p21 = new Vector3f();
        Vector3f p31 = new Vector3f();
        
        Vector2f uv21 = new Vector2f();
        Vector2f uv31 = new Vector2f();
      
        p21.sub(v1, v0);
        p31.sub(v2, v0);
      
        uv21.sub(t1,t0);
        uv31.sub(t2,t0);
       
        float det = uv21.getX()*uv31.getY() - uv21.getY()*uv31.getX();
        // An exact zero is replaced by 1, so a degenerate triangle gets the raw edge combinations
        // instead of a division by zero. Example: uv21 = (1,0) and uv31 = (0,1) give det 1,
        // tangent = p21 and binormal = p31.
        if (det==0.0f) det=1.0f;
        else det = 1.0f/det;
       
        tangent.x  = ( uv31.y*p21.x  + (-uv21.y*p31.x) ) * det;
        tangent.y  = ( uv31.y*p21.y  + (-uv21.y*p31.y) ) * det;
        tangent.z  = ( uv31.y*p21.z  + (-uv21.y*p31.z) ) * det;

        binormal.x = ( (-uv31.x*p21.x) + uv21.x*p31.x ) * det;
        binormal.y = ( (-uv31.x*p21.y) + uv21.x*p31.y ) * det;
        binormal.z = ( (-uv31.x*p21.z) + uv21.x*p31.z ) * det;
       
        normal.cross(tangent, binormal);

        TBN_vectors TBN = new TBN_vectors();
        
        TBN.InvTangent = tangent;
        TBN.InvBinormal = binormal;
        TBN.InvNormal = normal;
        
        return TBN;       
    }
    
    /**
     * Same formulas as GenerateTBN4, but a determinant below ZERO_TOLERANCE in magnitude is
     * replaced by 1, and only in that case are tangent and binormal normalized; the normal is
     * normalized in every case.
     */
    public static TBN_vectors GenerateTBN2(Vector3f v0, Vector3f v1, Vector3f v2, Vector2f t0, Vector2f t1, Vector2f t2)
    {
        // calculate delta vectors
        Vector3f edge1 = new Vector3f();
        Vector3f edge2 = new Vector3f();
        Vector2f edge1uv = new Vector2f();
        Vector2f edge2uv = new Vector2f();

        Vector3f tangent = new Vector3f();
        Vector3f binormal = new Vector3f();
        Vector3f normal = new Vector3f();
       
        edge1uv.sub(t1, t0);
        edge2uv.sub(t2, t0);
        
        float fCross = (edge1uv.x * edge2uv.y - edge1uv.y * edge2uv.x);
        boolean isExtraCalculation = false;
    
        // Example: UV deltas (1e-4, 0) and (0, 1e-4) give fCross 1e-8, below the tolerance, so the
        // inverse is taken as 1 rather than 1e8.
        if (Math.abs(fCross) < ZERO_TOLERANCE)
        {
        	fCross = 1.0f;
        	isExtraCalculation = true;
        }
        
        edge1.sub(v1, v0);
        edge2.sub(v2, v0);
           
        float fInvCross = (1.0f / fCross);
        tangent.x = (edge2uv.y * edge1.x - edge1uv.y * edge2.x) * fInvCross;
        tangent.y = (edge2uv.y * edge1.y - edge1uv.y * edge2.y) * fInvCross;
        tangent.z = (edge2uv.y * edge1.z - edge1uv.y * edge2.z) * fInvCross;
        
        if (isExtraCalculation)
        {
            tangent.normalize();
        }

        binormal.x = (edge1uv.x * edge2.x - edge2uv.x * edge1.x) * fInvCross;
        binormal.y = (edge1uv.x * edge2.y - edge2uv.x * edge1.y) * fInvCross;
        binormal.z = (edge1uv.x * edge2.z - edge2uv.x * edge1.z) * fInvCross;
        
        if (isExtraCalculation)
        {
        	binormal.normalize();
        }
        
        normal.cross(tangent, binormal);
        normal.normalize();
        
        TBN_vectors TBN = new TBN_vectors();
        
        TBN.InvTangent = tangent;
        TBN.InvBinormal = binormal;
        TBN.InvNormal = normal;
              
        return TBN;
    }
    
    /**
     * Computes the same values as GenerateTBN2 step for step, under longer variable names.
     */
    public static TBN_vectors GenerateTBN3(Vector3f v0, Vector3f v1, Vector3f v2, Vector2f t0, Vector2f t1, Vector2f t2)
    {
        //edge1 = p1 - p0;
        //edge2 = p2 - p0;
        //edge1uv = t1 - t0;
        //edge2uv = t2 - t0;

        Vector3f tangent = new Vector3f();
        Vector3f binormal = new Vector3f();
        Vector3f normal = new Vector3f();
       
        Vector3f edge1 = new Vector3f();
        Vector3f edge2 = new Vector3f();
        Vector2f edge1uv = new Vector2f();
        Vector2f edge2uv = new Vector2f();
        
        edge1uv.sub(t1, t0);
        edge2uv.sub(t2, t0);

        boolean isExtraCalculation = false;
    
        float fDenominatorUV = (edge1uv.x * edge2uv.y - edge1uv.y * edge2uv.x);
    
        if (Math.abs(fDenominatorUV) < ZERO_TOLERANCE)
        {
        	fDenominatorUV = 1.0f;
        	isExtraCalculation = true;
        }
        
        edge1.sub(v1, v0);
        edge2.sub(v2, v0);
        
        float fInverseDenominatorUV = (1.0f / fDenominatorUV);
    
        tangent.x = (edge2uv.y * edge1.x - edge1uv.y * edge2.x) * fInverseDenominatorUV;
        tangent.y = (edge2uv.y * edge1.y - edge1uv.y * edge2.y) * fInverseDenominatorUV;
        tangent.z = (edge2uv.y * edge1.z - edge1uv.y * edge2.z) * fInverseDenominatorUV;
    
        if (isExtraCalculation)
        {
        	tangent.normalize();
        }
    
        binormal.x = (edge1uv.x * edge2.x - edge2uv.x * edge1.x) * fInverseDenominatorUV;
        binormal.y = (edge1uv.x * edge2.y - edge2uv.x * edge1.y) * fInverseDenominatorUV;
        binormal.z = (edge1uv.x * edge2.z - edge2uv.x * edge1.z) * fInverseDenominatorUV;
    
        if (isExtraCalculation)
        {
        	binormal.normalize();
        }
    
        normal.cross(tangent, binormal);
        normal.normalize();
        
        TBN_vectors TBN = new TBN_vectors();
        
        TBN.InvTangent = tangent;
        TBN.InvBinormal = binormal;
        TBN.InvNormal = normal;
              
        return TBN;
    }
   
    /**
     * Solves the same UV system as GenerateTBN4 but divides by detuv with no check, so a zero
     * determinant yields infinite or NaN components; results go into the vectors TBN_vectors
     * already holds, and none is normalized.
     */
    public static TBN_vectors GenerateTBN11( Vector3f vert0,Vector3f vert1,Vector3f vert2,
  		  Vector2f uv0, Vector2f uv1,Vector2f uv2  )
    {
    	TBN_vectors TBN = new TBN_vectors();
    	
  	  float x0=vert0.x,y0=vert0.y,z0=vert0.z;
  	  float x1=vert1.x,y1=vert1.y,z1=vert1.z;
  	  float x2=vert2.x,y2=vert2.y,z2=vert2.z;

  	  float s0=uv0.x,t0=uv0.y;
  	  float s1=uv1.x,t1=uv1.y;
  	  float s2=uv2.x,t2=uv2.y;

  	  float x1x0=x1-x0,x2x0=x2-x0;
  	  float y1y0=y1-y0,y2y0=y2-y0;
  	  float z1z0=z1-z0,z2z0=z2-z0;

  	  float s2s0=s2-s0,t2t0=t2-t0;
  	  float s1s0=s1-s0,t1t0=t1-t0;

  	  // compute Tinv, Binv, Ninv
  	  float detuv=s1s0*t2t0 - s2s0*t1t0;
  	  TBN.InvTangent.x=(x1x0*t2t0-x2x0*t1t0)/detuv;
  	  TBN.InvTangent.y=(y1y0*t2t0-y2y0*t1t0)/detuv;
  	  TBN.InvTangent.z=(z1z0*t2t0-z2z0*t1t0)/detuv;

  	  TBN.InvBinormal.x=(-x1x0*s2s0+x2x0*s1s0)/detuv;
  	  TBN.InvBinormal.y=(-y1y0*s2s0+y2y0*s1s0)/detuv;
  	  TBN.InvBinormal.z=(-z1z0*s2s0+z2z0*s1s0)/detuv;

  	  // These lines expand binormal × tangent, the reverse of the tangent × binormal order in
  	  // GenerateTBN2 to GenerateTBN4, so for the same inputs this normal points the opposite way.
  	  TBN.InvNormal.x=TBN.InvBinormal.y*TBN.InvTangent.z - TBN.InvTangent.y*TBN.InvBinormal.z;
  	  TBN.InvNormal.y=TBN.InvBinormal.z*TBN.InvTangent.x - TBN.InvTangent.z*TBN.InvBinormal.x;
  	  TBN.InvNormal.z=TBN.InvBinormal.x*TBN.InvTangent.y - TBN.InvTangent.x*TBN.InvBinormal.y;

  	  return TBN;
    }

    /**
     * Uses v2 and TexCoords2 as the origin, builds T, B and N = B × T, then fills each output row
     * from the cofactors of the matrix with rows T, B and N and normalizes it.
     */
    public static TBN_vectors GenerateTBN( Vector3f v0,	Vector3f v1, Vector3f v2, 
  		  Vector2f TexCoords0, Vector2f TexCoords1, Vector2f TexCoords2)
    {
    	TBN_vectors TBN = new TBN_vectors();
    	
  	  Vector3f T = new Vector3f();
  	  Vector3f B = new Vector3f();
  	  Vector3f N = new Vector3f();
  	  
      Vector3f v2v1 = new Vector3f(v0);// = v0 - v2;
      Vector3f v3v1 = new Vector3f(v1);// = v1 - v2;
      
      v2v1.sub(v2);
      v3v1.sub(v2);

      float c2c1_T = TexCoords0.x - TexCoords2.x;
      float c2c1_B = TexCoords0.y - TexCoords2.y;
      
      float c3c1_T = TexCoords1.x - TexCoords2.x;
      float c3c1_B = TexCoords1.y - TexCoords2.y;
      
      float fDenominator;
      fDenominator = c2c1_T * c3c1_B - c3c1_T * c2c1_B;
      
      // Writes the denominator to the debug log under the tag TBN_LOG2 on every call.
      Log.d("TBN_LOG2", Float.toString(fDenominator)); 
      
      // Only an exact zero lands here, and the result is then the x, y and z axes regardless of
      // geometry.
      if( fDenominator == 0.0f )
      {
          // we won't always be able to generate a nice tangent here
      	  TBN.InvTangent   = new Vector3f(1.0f, 0.0f, 0.0f);
          TBN.InvBinormal = new Vector3f(0.0f, 1.0f, 0.0f);
          TBN.InvNormal    = new Vector3f(0.0f, 0.0f, 1.0f);// no normal
      }
      else
      {
          float fScale1 = 1.0f / fDenominator;
    	  
          T = new Vector3f(  ( v2v1.x * c3c1_B - v3v1.x * c2c1_B ) * fScale1,
                  ( v2v1.y * c3c1_B - v3v1.y * c2c1_B ) * fScale1,
                  ( v2v1.z * c3c1_B - v3v1.z * c2c1_B ) * fScale1);

          B = new Vector3f(  ( -c3c1_T * v2v1.x + v3v1.x * c2c1_T ) * fScale1,
                  ( -c3c1_T * v2v1.y + v3v1.y * c2c1_T ) * fScale1,
                  ( -c3c1_T * v2v1.z + v3v1.z * c2c1_T ) * fScale1);
          
          N.cross(B, T);

          // fScale2 is 1 over the scalar triple product T · (B × N), the determinant of the matrix
          // with rows T, B and N. Every row is normalized afterwards, so only its sign matters: a
          // negative determinant reverses all three output vectors.
          float fScale2 = 1.0f / ( T.x *  B.y*N.z -T.z* B.y*N.x + ( B.x*N.y*T.z- B.z*N.y*T.x ) + ( N.x*T.y* B.z-N.z*T.y* B.x ) );

          Vector3f negT = new Vector3f( T );
          negT.scale(-1.f );
          Vector3f negB = new Vector3f( B );
          negB.scale(-1.f );
          Vector3f negN = new Vector3f( N );
          negN.scale(-1.f );

          Vector3f cross_BN = new Vector3f();
   	      cross_BN.cross(B, N);
          Vector3f cross_NT = new Vector3f();
   	      cross_NT.cross(N, T);
          Vector3f cross_TB= new Vector3f();
   	      cross_TB.cross(T, B);

   	      Vector3f cross_intNT = new Vector3f();
   	      cross_intNT.cross(negN, T);
   	      Vector3f cross_invBN = new Vector3f();
   	      cross_invBN.cross(negB, N);
   	      Vector3f cross_invTB= new Vector3f();
   	      cross_invTB.cross(negT, B);

   	      // Each row takes one component from the cross products B × N, N × T and T × B; the
   	      // negated copies flip the middle entry of the first and third rows and the outer entries
   	      // of the second.
   	      TBN.InvTangent.set (  cross_BN.x * fScale2,    cross_intNT.x * fScale2,  cross_TB.x * fScale2  );
   	      TBN.InvTangent.normalize();
          TBN.InvBinormal.set ( cross_invBN.y * fScale2, cross_NT.y * fScale2, cross_invTB.y * fScale2 );
          TBN.InvBinormal.normalize();
          TBN.InvNormal.set (   cross_BN.z * fScale2,    cross_intNT.z * fScale2,    cross_TB.z * fScale2 );
          TBN.InvNormal.normalize();
       }
      
       return TBN;	  
    } //GenerateTBN
    
    /**
     * Builds T and B from two edges meeting at pP1, weighting each edge by the other edge's v
     * change (for T) or u change (for B); only the normalized T is stored, leaving the normal and
     * binormal of the result as zero vectors.
     */
    public static TBN_vectors GenerateTBN10(Vector3f pP1, Vector3f pP2, Vector3f pP3, Vector2f pUV1, Vector2f pUV2, Vector2f pUV3) 
    {
    	TBN_vectors TBN = new TBN_vectors();
    	
    	Vector3f T = new Vector3f();
    	Vector3f B = new Vector3f();
    	Vector3f N = new Vector3f();
    	
        Vector3f tmp1 = new Vector3f();
        Vector3f tmp2 = new Vector3f();
        Vector3f side0 = new Vector3f();
        Vector3f side1 = new Vector3f();
        Vector3f tangentCross = new Vector3f();

        // Compute face normal. side1 runs from pP3 to pP1 so that, with the v deltas below, T
        // points along increasing u; N therefore points to the back of the face.
        side0.sub(pP2, pP1);
        side1.sub(pP1, pP3);
        N.cross(side0, side1);
        N.normalize();

        // Compute tangent T
        float deltaV0 = pUV1.y - pUV2.y;
        float deltaV1 = pUV3.y - pUV1.y;
        // tmp1 and tmp2 are reused for the binormal, so T is finished here before they are
        // overwritten.
        tmp1.scale(deltaV1, side0);
        tmp2.scale(deltaV0, side1);
        T.sub(tmp1, tmp2);
        T.normalize();

        // Compute binormal B
        float deltaU0 = pUV1.x - pUV2.x;
        float deltaU1 = pUV3.x - pUV1.x;
        tmp1.scale(deltaU1, side0);
        tmp2.scale(deltaU0, side1);
        B.sub(tmp1, tmp2);
    	B.normalize();
        
        // Cross product of T and B
        tangentCross.cross(T, B);
        tangentCross.normalize();

        // Determine whether the right axis is represented by the cross product.
        if (tangentCross.dot(N) > 0)
        {
        	B.sub(B);
        }

        TBN.InvTangent = T;
        TBN.InvTangent.normalize();
        
        return TBN;

    }//GenerateTBN10
    
}
