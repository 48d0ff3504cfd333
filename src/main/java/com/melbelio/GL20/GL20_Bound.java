/*
 * Computes an axis-aligned bounding box and its center from a flat vertex list. It can pass that
 * center with a rotation to GL20_Rotation3D.
 */
package com.melbelio.GL20;

import java.util.Vector;

public class GL20_Bound {
    public float xLo=0,yLo=0,zLo=0,xHi=0,yHi=0,zHi=0;
    private boolean _isFirst;
    private float _xNew,_yNew,_zNew;
    int loopIndex;
    public Vec3f center = new Vec3f(0,0,0);
    public Vec3f result = new Vec3f(0,0,0);
    GL20_Rotation3D rot3D = new GL20_Rotation3D();
    
    public void calc3D(Vec3f rot)
    {
        // These assignments share references rather than copying: rot3D holds center and rot, and
        // result becomes rot3D.result itself.
        rot3D.position = center;
        rot3D.rotation = rot;
        rot3D.calc();
        result = rot3D.result;
    }
    
    public void fetchFromVertices(Vector<Float> vertices)
    {
        // The flag seeds the low and high bounds from the first vertex, so a box away from the
        // origin is not stretched to include zero. An empty list leaves every bound and the center
        // at 0.
        _isFirst=true;
        xLo=0;yLo=0;zLo=0;
        xHi=0;yHi=0;zHi=0;
        // Values are read as x,y,z triples. Integer division skips one or two trailing floats.
        for(loopIndex=0;loopIndex<vertices.size()/3;++loopIndex)
        {
            _xNew = vertices.get(loopIndex*3+0);
            _yNew = vertices.get(loopIndex*3+1);
            _zNew = vertices.get(loopIndex*3+2);
         
            if (_isFirst)
            {
                xLo=xHi=_xNew;
                yLo=yHi=_yNew;
                zLo=zHi=_zNew;
                _isFirst=false;
            }
            
            if (_xNew<xLo){xLo=_xNew;}
            if (_xNew>xHi){xHi=_xNew;}
            if (_yNew<yLo){yLo=_yNew;}
            if (_yNew>yHi){yHi=_yNew;}
            if (_zNew<zLo){zLo=_zNew;}
            if (_zNew>zHi){zHi=_zNew;}
        }
        // The center is the midpoint on each axis: x from -1 to 3 gives 1.
        center.x = (xHi+xLo)/2.0f;
        center.y = (yHi+yLo)/2.0f;
        center.z = (zHi+zLo)/2.0f;
    }
}
