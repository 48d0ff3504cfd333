package com.melbelio.GLES20MatrixCubes3.livewallpaper;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
