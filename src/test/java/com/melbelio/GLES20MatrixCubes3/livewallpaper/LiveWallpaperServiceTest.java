/*
 * Runs the live wallpaper from service start to drawn frames, using settings seeded in the default
 * shared preferences. The test creates the service and its CubesEngine and feeds drag events. It
 * then calls the renderer's surface and frame callbacks with the proxy GL from TestGL. Meshes load
 * on the renderer's loading thread, which is joined before the sprites are checked. Later steps
 * change the Shader setting between frames, create the surface again on a new GL proxy, and hide
 * and show the engine to check what stays.
 */
package com.melbelio.GLES20MatrixCubes3.livewallpaper;

import static com.melbelio.TestGL.GL;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.melbelio.GL20.GL20_Material;
import com.melbelio.GL20.GL20_Sprite;
import com.melbelio.TestGL;
import com.melbelio.glwallpaperservice.GLWallpaperService;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {

	/**
	 * Goes from the sprite's first part to its object's first part to reach the material the
	 * renderer colours. It assumes each of these has at least one part.
	 */
	static GL20_Material material(GL20_Sprite sprite) {
		return sprite.getSpritePart(0).object3D.getObject3DPart(0).getMaterial();
	}

	/**
	 * Reads the private mProgramHandle by reflection; it is the shader program that the part draws
	 * with.
	 */
	static int program(GL20_Sprite sprite) throws Exception {
		return (Integer) TestGL.field(sprite.getSpritePart(0), "mProgramHandle");
	}

	static void touch(LiveWallpaperService.CubesEngine engine, int action, float x, float y) {
		// MotionEvent.obtain takes downTime 0, eventTime 0, the action, x, y and metaState 0.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	// Started as Android starts it, the wallpaper loads its meshes, then draws the dome and the
	// cubes with the colours, dome brightness and shader that the settings hold, and turns the
	// cubes by the drag.
	@Test
	public void wallpaperDrawsWhatTheSettingsSay() throws Exception {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Channels are stored as 0..255 and checked later as 0..1 floats, e.g. CubeColorR 51
		// becomes 0.2 and CubeColorA 204 becomes 0.8.
		prefs.edit().putInt("ColorMethod", 3).putInt("Shader", 2).putInt("DomeBrightness", 250)
				.putInt("CubeColorR", 51).putInt("CubeColorG", 102).putInt("CubeColorB", 153).putInt("CubeColorA", 204)
				.putInt("SpecColorR", 255).putInt("SpecColorG", 0).putInt("SpecColorB", 0).putInt("SpecColorA", 255)
				.putInt("Spec2ColorR", 0).putInt("Spec2ColorG", 0).putInt("Spec2ColorB", 255).putInt("Spec2ColorA", 51)
				.commit();
		LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
		LiveWallpaperService.CubesEngine engine = (LiveWallpaperService.CubesEngine) service.onCreateEngine();
		// The engine gets its own surface holder, as the system would pass it, before the renderer
		// is read from it.
		engine.onCreate(engine.getSurfaceHolder());
		LiveWallpaperRenderer renderer = engine.renderer;

		touch(engine, MotionEvent.ACTION_DOWN, 100, 300);
		touch(engine, MotionEvent.ACTION_MOVE, 130, 320);
		touch(engine, MotionEvent.ACTION_MOVE, 150, 310);
		// The drag goes from (100,300) through (130,320) to (150,310), so x sums to 30+20 = 50 and
		// y to 20-10 = 10. The moves add up rather than keep only the last step.
		assertEquals(50f, renderer.posXDiff, 0f);
		assertEquals(10f, renderer.posYDiff, 0f);

		// The callbacks are called in GLSurfaceView's order: created, changed, then draw.
		renderer.onSurfaceCreated(GL, null);
		renderer.onSurfaceChanged(GL, 480, 800);
		renderer.onDrawFrame(GL);
		// Joining the loading thread makes the meshes finish loading before the parts are counted
		// and the next frame applies the settings.
		renderer.loading.join();
		assertEquals(1, renderer.spriteCubes.getSpritePartsCount());
		renderer.onDrawFrame(GL);

		assertArrayEquals(new float[] {0.2f, 0.4f, 0.6f, 0.8f}, material(renderer.spriteCubes).getDiffuseColor(), 1e-6f);
		assertArrayEquals(new float[] {1, 0, 0, 1}, material(renderer.spriteCubes).getSpecularColor(), 1e-6f);
		assertArrayEquals(new float[] {0, 0, 1, 0.2f}, material(renderer.spriteCubes).getAmbientColor(), 1e-6f);
		// DomeBrightness 250 shows up as the dome's diffuse red 0.25.
		assertEquals(0.25f, material(renderer.spriteDome).getDiffuseColor()[0], 1e-6f);
		assertEquals("waterdrops2.png", material(renderer.spriteCubes).getTextureFileName());
		// The texture name is set and its load flag is cleared, so the texture was loaded during a
		// drawn frame.
		assertFalse(material(renderer.spriteCubes).isToLoadTexture());
		// The stored Shader 2 selects shaderProgram[2].
		assertEquals(renderer.shaderProgram[2], program(renderer.spriteCubes));
		// The frame used up the drag, so both differences are back to zero.
		assertEquals(0f, renderer.posXDiff, 0f);
		assertEquals(0f, renderer.posYDiff, 0f);
		assertTrue(renderer.thumbcnt > 0);

		// A changed Shader setting takes effect on the next frame without a new surface.
		prefs.edit().putInt("Shader", 7).commit();
		renderer.onDrawFrame(GL);
		assertNotEquals(renderer.shaderProgram[2], renderer.shaderProgram[7]);
		assertEquals(renderer.shaderProgram[7], program(renderer.spriteCubes));

		// A surface on a new GL loads the meshes again, and they are set up as the first ones were.
		GL10 newGL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (p, m, a) -> null);
		// A new surface starts loading again, and it has to be joined before drawing so that the
		// sprites have their parts back.
		renderer.onSurfaceCreated(newGL, null);
		renderer.loading.join();
		renderer.onDrawFrame(newGL);
		assertEquals(renderer.shaderProgram[7], program(renderer.spriteCubes));

		// Hidden and shown again, the engine keeps its GL context, so the renderer keeps its
		// loaded meshes and shaders.
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		// glSurfaceView is private to GLWallpaperService.GLEngine, so it is read by reflection.
		Field view = GLWallpaperService.GLEngine.class.getDeclaredField("glSurfaceView");
		view.setAccessible(true);
		// With preserve-on-pause set, hiding the engine does not drop the EGL context or the GL
		// objects made in it.
		assertTrue(((GLSurfaceView) view.get(engine)).getPreserveEGLContextOnPause());
		engine.onDestroy();
	}
}
