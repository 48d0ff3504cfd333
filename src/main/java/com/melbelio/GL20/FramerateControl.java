/*
 * Measures the nanoseconds between successive measureFrame calls and keeps the last six in a ring
 * buffer. Each call returns a weighted running average of the stored frame times.
 */
package com.melbelio.GL20;

public class FramerateControl {
    
    int count;
    int loopIndex;
    long framerateSet = 1000*1000*1000/60L;
    /**
     * The previous timestamp starts one target frame (1/60 s, 16,666,666 ns) in the past. The
     * first measurement is therefore that frame plus the time since construction.
     */
    long oldFrameMeasure = System.nanoTime() - framerateSet;
    long newFrameMeasure = 0;
    long currentFramerate = 0;
    long[] frameratelist=null;
    int frameratelistsize = 6;
    int frameratelistcnt = 0;
    int frameratelistptr = 0;
    long framerateaverage = 0;

    public FramerateControl(){
        frameratelist=new long[frameratelistsize];
    }
    
    public long measureFrame(){
        newFrameMeasure = System.nanoTime();
        currentFramerate = newFrameMeasure - oldFrameMeasure;
        oldFrameMeasure = newFrameMeasure;
        addFramerate(currentFramerate);
        return calcFramerateAverage();
    }
    
    /**
     * framRate is a frame duration in nanoseconds, since it is subtracted from nanoTime. Like
     * construction, this call moves the previous timestamp back by that duration.
     */
    public void setFramerate(long framRate){
        framerateSet = framRate;
        oldFrameMeasure = System.nanoTime() - framRate;
    }
    
    // stores the frame time in a ring buffer
    private void addFramerate(long xframe){
        // frameratelistptr wraps at six and frameratelistcnt caps at six. Once the buffer is full,
        // each new frame overwrites the slot after the last one written.
        if (frameratelistptr>=frameratelistsize){frameratelistptr=0;}
        if (frameratelistsize>frameratelistptr){
            frameratelist[frameratelistptr]=xframe;
            frameratelistcnt++;
            if(frameratelistcnt>frameratelistsize){frameratelistcnt=frameratelistsize;}
            frameratelistptr++;
            if (frameratelistptr>=frameratelistsize){frameratelistptr=0;}
        }
    }

    private long calcFramerateAverage(){
        // Starts from slot 0, then adds each filled slot in array order and halves after each
        // addition, so later slots weigh more. Example: slots of 16 and 20 ms give (16+16)/2=16,
        // then (16+20)/2=18.
        if (frameratelistcnt>0){
            framerateaverage = frameratelist[0];
            for(loopIndex=0;loopIndex<frameratelistcnt;++loopIndex){
                framerateaverage += frameratelist[loopIndex];
                framerateaverage /= 2;
            }
        }
        return framerateaverage;
    }
}
