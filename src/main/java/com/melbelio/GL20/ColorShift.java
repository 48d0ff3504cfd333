/*
 * Drifts a color toward randomly chosen rainbow targets, one step per shift call. Each call moves
 * red, green and blue part of the way toward redto, greento and blueto. Once all three channels
 * are within 0.01 of their targets, a new target is built from three independent rainbow samples.
 * The rainbow methods map an index onto phase-shifted sine waves in the range 0 to 1.
 */
package com.melbelio.GL20;

import java.util.Random;

public class ColorShift {

    private boolean update = true;

    private float colorspeed = 0.0005f;
    public float red = 0.0f, green = 0.0f, blue = 0.0f;
    private float redto = 0.0f, greento = 1.0f, blueto = 0.0f;

    Random random = new Random();

    private float updatetimerReload = 240.0f;
    private float updatetimer = -1.0f;
    Vec3f color = new Vec3f();
    int tmpint = 0;
    private double length = 256;
    private double frequency = 2 * Math.PI / length;
    int sampleIndex = 0;

    public ColorShift(float xred, float xgreen, float xblue) {
        red = xred; green = xgreen; blue = xblue;
        // Seeding from nanoTime gives a different sequence of targets on each run.
        random.setSeed(System.nanoTime());
    }

    public void shift(float updateF)
    {
        // pick a new target color once the current one has been reached
        if (red + 0.01 > redto
                && red - 0.01 < redto
                && green + 0.01 > greento
                && green - 0.01 < greento
                && blue + 0.01 > blueto
                && blue - 0.01 < blueto)
        {
            updatetimer = 1;

            color.x = random.nextFloat();
            color.y = random.nextFloat();
            color.z = random.nextFloat();
            color.normalize();

            tmpint = (int) (random.nextFloat()*255.0f);
            // Each channel samples the rainbow at its own random index from 0 to 254. Only this
            // second color becomes the target.
            color.x = rainbowR((int)(random.nextFloat()*255.0f));
            color.y = rainbowG((int)(random.nextFloat()*255.0f));
            color.z = rainbowB((int)(random.nextFloat()*255.0f));
            color.normalize();
            
            redto = color.x;
            greento = color.y;
            blueto = color.z;

        }

        // Exponential easing: with updateF=1, a red of 0 heading for 1 becomes 0.1, then 0.19.
        // With updateF=10 the channel lands exactly on its target.
        red = (float) (red + -(red - redto) * 0.1 * updateF);
        blue = (float) (blue + -(blue - blueto) * 0.1 * updateF);
        green = (float) (green + -(green - greento) * 0.1 * updateF);
    }

    /**
     * A sine with a period of 256 indices and phase 0, scaled to 0..1, so index 64 gives 1.0.
     * Green and blue use phases of 2 and 4 radians.
     */
    public float rainbowR(int index)
    {
        sampleIndex = (int) (index % length);
        return (float) (Math.sin(frequency * sampleIndex + 0.0) * 0.5 + .5);
    }

    public float rainbowG(int index)
    {
        sampleIndex = (int) (index % length);
        return (float) (Math.sin(frequency * sampleIndex + 2.0) * 0.5 + .5);
    }

    public float rainbowB(int index)
    {
        sampleIndex = (int) (index % length);
        return (float) (Math.sin(frequency * sampleIndex + 4.0) * 0.5 + .5);
    }
}
