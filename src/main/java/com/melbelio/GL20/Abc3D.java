/*
 * Holds one 3D mesh for each character code 0x00–0xff and measures those meshes for text layout.
 * load3DFromAssets fills codes 0x21–0xff from asset files, then calcBoundary merges the bounds of
 * every mesh into xL..zH and derives centerYOff. getCharAValues and getCharBValues fill two
 * separate sets of bounds, offsets and sizes, one per character of a pair. calc3DLength and
 * getCharWidth add up glyph widths. Every method uses index, loopIndex, len and currentObject as
 * shared scratch fields, so each call overwrites them.
 */
package com.melbelio.GL20;

import android.content.Context;
import android.util.Log;

import java.util.Vector;

public class Abc3D {
    private Vector<GL20_Object3D> obj3D = new Vector<GL20_Object3D>();
    private MeshFileHandler meshfilehandler = new MeshFileHandler();
    public float charAXOffToCenter = 0;
    public float charBXOffToCenter = 0;
    public float charAYOffToCenter = 0;
    public float charBYOffToCenter = 0;
    public float charAHeight = 0, charBHeight = 0;
    public float charAWidth = 0, charBWidth = 0;
    public float xLA=0,xHA=0,yLA=0,yHA=0,zLA=0,zHA=0;
    public float xLB=0,xHB=0,yLB=0,yHB=0,zLB=0,zHB=0;
    private int index,loopIndex;
    public float xL=0,xH=0,yL=0,yH=0,zL=0,zH=0;
    private float scale; 
    private float len,len2,tmpfloat;
    private GL20_Object3D currentObject;
    public float centerYOff = 0;
    /**
     * Fills all 256 slots with null so that set and get by character code work before any load.
     * Codes 0x00–0x20 are never loaded and stay null.
     */
    public Abc3D ()
    {
        for(loopIndex=0x00;loopIndex<0x100;++loopIndex)
        {
            obj3D.add(null);
        }
    }
    
    public void load3DFromAssets(Context context, String filenamestart, String filenameend)
    {
        String tmps1 = "";
    
        // character codes are zero-padded to three digits in the asset file names
        for(loopIndex=0x21;loopIndex<0x100;++loopIndex)
        {
            // Padding example: code 0x41 (65) reads filenamestart + "065" + filenameend. Codes
            // start at 33, so only the "0" and "" cases occur.
            if (loopIndex>=100){tmps1="";}
            if (loopIndex<100){tmps1="0";}
            if (loopIndex<10){tmps1="00";} 
            Log.d("MELBELIO", "abc" + tmps1 + loopIndex);
            obj3D.set(loopIndex, meshfilehandler.readFromAssets(context, filenamestart + tmps1 + loopIndex + filenameend));
        }
        // The merge reads the finished bounds of each mesh, so it must run only after every slot
        // has been loaded.
        calcBoundary();
    }
    
    /**
     * Returns the mesh for a code. Returns null for codes above 0xff and for codes with no loaded
     * mesh.
     */
    public GL20_Object3D get3D(int whichChar)
    {
        GL20_Object3D tmp;
        if(whichChar>0xff)
        {
            tmp = null;
        }
        else
        {
            tmp = obj3D.get(whichChar);
        }
        return tmp;
    }

    private void calcBoundary()
    {
        for (loopIndex=0;loopIndex<obj3D.size();++loopIndex)
        {
            if (obj3D.get(loopIndex)!=null){obj3D.get(loopIndex).calcBoundary();}
        }
        // The combined bounds start at 0 and only widen. They therefore always include the origin
        // and keep the extremes from any earlier load.
        for (loopIndex=0;loopIndex<obj3D.size();++loopIndex)
        {
            if (obj3D.get(loopIndex)!=null)
            {
                if (xL>obj3D.get(loopIndex).xL){xL=obj3D.get(loopIndex).xL;}
                if (xH<obj3D.get(loopIndex).xH){xH=obj3D.get(loopIndex).xH;}
                if (yL>obj3D.get(loopIndex).yL){yL=obj3D.get(loopIndex).yL;}
                if (yH<obj3D.get(loopIndex).yH){yH=obj3D.get(loopIndex).yH;}
                if (zL>obj3D.get(loopIndex).zL){zL=obj3D.get(loopIndex).zL;}
                if (zH<obj3D.get(loopIndex).zH){zH=obj3D.get(loopIndex).zH;}
            }
        }
        // This is the negative of the vertical midpoint: yL=-2 and yH=6 give -(6 + (-8)/2) = -2.
        centerYOff = -(yH+(yL-yH)/2);

    }
    
    public void getCharAValues(int xchar,float spaceing)
    {
        // Codes above 0xff and the space character are measured as 0x21, so a space takes the size
        // of that glyph.
        index = xchar;
        if (index>0xff){index=0x21;}
        if (index==0x20){index=0x21;}
        currentObject = obj3D.get(index);
        if (currentObject != null)
        {
            xLA = currentObject.xL;
            xHA = currentObject.xH;
            yLA = currentObject.yL;
            yHA = currentObject.yH;
        }
        else
        {
            // A code without a mesh gets a square from -spaceing to +spaceing. Its centre offsets
            // are then 0, and its width and height are 3×spaceing.
            xLA=-spaceing;
            xHA=+spaceing;
            yLA=-spaceing;
            yHA=+spaceing;        
        }
        // The offsets move the glyph's centre to the origin: xLA=-1 and xHA=3 give -(3 + (-4)/2) =
        // -1, and a width of 4 + spaceing.
        charAYOffToCenter = -(yHA+(yLA-yHA)/2);
        charAXOffToCenter = -(xHA+(xLA-xHA)/2);
        charAHeight=Math.abs(yLA-yHA)+spaceing;
        charAWidth=Math.abs(xLA-xHA)+spaceing;
    }

    public void getCharBValues(int xchar,float spaceing)
    {
        // Uses the same lookup and rules as getCharAValues but writes to the B fields, so the A
        // values survive this call.
        index = xchar;
        if (index>0xff){index=0x21;}
        if (index==0x20){index=0x21;}
        currentObject = obj3D.get(index);
        if (currentObject != null)
        {
            xLB = currentObject.xL;
            xHB = currentObject.xH;
            yLB = currentObject.yL;
            yHB = currentObject.yH;
        }
        else
        {
            xLB=-spaceing;
            xHB=+spaceing;
            yLB=-spaceing;
            yHB=+spaceing;        
        }
        charBXOffToCenter = -(xHB+(xLB-xHB)/2);
        charBYOffToCenter = -(yHB+(yLB-yHB)/2);
        charBHeight=Math.abs(yLB-yHB)+spaceing;
        charBWidth=Math.abs(xLB-xHB)+spaceing;
    }
    
    /**
     * Adds width plus spaceing for each char that has a mesh. Chars without a mesh add nothing,
     * not even spacing. Codes above 0xff and space (0x20) are measured as 0x21.
     */
    public float calc3DLength(String instr,float spaceing)
    {
        len = 0;
        for(loopIndex=0;loopIndex<instr.length();++loopIndex)
        {
            index= instr.charAt(loopIndex);
            if (index>0xff){index=0x21;}
            if (index==0x20){index=0x21;}
            currentObject = obj3D.get(index);
            if (currentObject !=null){len += Math.abs(currentObject.xL - currentObject.xH);len+=spaceing;}
        }
        return len;
    }
    
    /**
     * Returns the width of one glyph plus spaceing, or 0 for a code with no mesh. This equals one
     * step of calc3DLength.
     */
    public float getCharWidth(int xchar,float spaceing)
    {
        len = 0;
        index = xchar;
        if (index>0xff){index=0x21;}
        if (index==0x20){index=0x21;}
        currentObject = obj3D.get(index);
        if (currentObject !=null){len += Math.abs(currentObject.xL - currentObject.xH);len+=spaceing;}
        return len;
    }    
    
    public void setScale(float xscale)
    {
        scale = xscale;
    }

}
