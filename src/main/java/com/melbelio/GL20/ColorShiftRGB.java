/*
 * Cycles a color continuously around the same phase-shifted sine rainbow as ColorShift, without
 * random targets.
 */
package com.melbelio.GL20;

import java.util.Random;

public class ColorShiftRGB
{
    public float red = 0.0f, green = 1.0f, blue = 0.0f;
    Random random = new Random();

    private float colorcnt = 0;
    private double length = 256;
    private double frequency = 2 * Math.PI / length;
    int sampleIndex = 0;

    public void shift(float updateF)
    {
        // At colorcnt 0 the color is about (0.5, 0.95, 0.12).
        red = rainbowR((int) colorcnt);
        green = rainbowG((int) colorcnt);
        blue = rainbowB((int) colorcnt);
        // colorcnt grows by 0.2×updateF and is truncated to an int. At updateF=1 the color
        // therefore steps every 5 calls and repeats every 1280 calls.
        colorcnt += (0.2f) * updateF;
    }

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
