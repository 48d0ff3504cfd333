package com.melbelio.GLES20MatrixCubes3.livewallpaper;

import android.view.MotionEvent;

import com.melbelio.glwallpaperservice.GLWallpaperService;

/**
 * The wallpaper the Android picker starts: each engine draws the cubes with a
 * LiveWallpaperRenderer on OpenGL ES 2.0 and hands it the finger's moves.
 */
public class LiveWallpaperService extends GLWallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new CubesEngine();
	}

	class CubesEngine extends GLEngine {
		LiveWallpaperRenderer renderer;

		CubesEngine() {
			renderer = new LiveWallpaperRenderer(LiveWallpaperService.this);
			setEGLContextClientVersion(2);
			setRenderer(renderer);
			setTouchEventsEnabled(true);
		}

		/**
		 * A drag adds its moves to posXDiff and posYDiff; the renderer uses them up each frame.
		 */
		@Override
		public void onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				renderer.posXDiff += event.getX() - renderer.posX;
				renderer.posYDiff += event.getY() - renderer.posY;
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				renderer.isTouched = true;
			}
			renderer.posX = event.getX();
			renderer.posY = event.getY();
			super.onTouchEvent(event);
		}
	}
}
