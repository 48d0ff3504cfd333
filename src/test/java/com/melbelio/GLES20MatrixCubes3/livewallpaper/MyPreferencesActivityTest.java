/*
 * Checks that MyPreferencesActivity shows the default shared preferences in its seek bars, check
 * boxes, radio buttons and colour swatches. It also checks that each control change is written
 * back under its key at once, that a colour preset is applied, and that the buy button opens a
 * market link. Every test opens the activity through open(), which idles the main looper so that
 * posted work has run, and reads the controls through small helpers. Control ids and key names are
 * paired by index in parallel arrays, so the two arrays must change together.
 */
package com.melbelio.GLES20MatrixCubes3.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyPreferencesActivityTest {

	/**
	 * The same default store the activity reads; Robolectric resets app state between tests, so
	 * each test seeds its own values.
	 */
	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static MyPreferencesActivity open() {
		// setup() runs create, start, post-create, resume and visible, and the idle afterwards
		// runs work the activity posted during them.
		MyPreferencesActivity activity = Robolectric.buildActivity(MyPreferencesActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static int progress(MyPreferencesActivity activity, int id) {
		return ((SeekBar) activity.findViewById(id)).getProgress();
	}

	static boolean checked(MyPreferencesActivity activity, int id) {
		return ((CompoundButton) activity.findViewById(id)).isChecked();
	}

	/**
	 * Reads a swatch's colour, assuming its background is a ColorDrawable.
	 */
	static int swatch(MyPreferencesActivity activity, int id) {
		return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
	}

	@Test
	public void controlsShowDefaultsWhenNothingIsStored() {
		MyPreferencesActivity activity = open();
		// With nothing stored, the frame rate is 30, the camera distance 0, the dome brightness
		// 1000 and the three speed bars 500. The frame-rate limit is off, dome and touch are on,
		// and the first shader and static colour are selected.
		assertEquals(30, progress(activity, R.id.seekFrameRate));
		assertEquals(0, progress(activity, R.id.seekCameraDistance));
		assertEquals(1000, progress(activity, R.id.domeBrightness));
		assertEquals(500, progress(activity, R.id.touchSensivity));
		assertEquals(500, progress(activity, R.id.skVaryColSpeed));
		assertEquals(500, progress(activity, R.id.speed));
		assertFalse(checked(activity, R.id.checkEnableFrameRate));
		assertTrue(checked(activity, R.id.cDomeActive));
		assertTrue(checked(activity, R.id.cTouchActive));
		assertTrue(checked(activity, R.id.radioShader1));
		assertTrue(checked(activity, R.id.radioStaticColor));
		// The default swatches are expected at alpha 255 with the Defs RGB values.
		assertEquals(Color.argb(255, Defs.defCubeColorR, Defs.defCubeColorG, Defs.defCubeColorB),
				swatch(activity, R.id.vCubeColor));
		assertEquals(Color.argb(255, Defs.defSpec2ColorR, Defs.defSpec2ColorG, Defs.defSpec2ColorB),
				swatch(activity, R.id.vSpecColor2));
	}

	// Stored values are shown, and every change is stored under its key at once.
	@Test
	public void controlsShowStoredValuesAndStoreChanges() {
		// Shader 5 shows as radioShader6 and ColorMethod 1 as radioVaryingCube, so the stored
		// indices count from 0 while the shader radios are named from 1.
		prefs().edit().putInt("seekFrameRate", 12).putInt("CameraDistanceA", 250).putBoolean("DomeActive", false)
				.putInt("Shader", 5).putInt("ColorMethod", 1).putInt("SpecColorR", 10).putInt("SpecColorG", 20)
				.putInt("SpecColorB", 30).putInt("SpecColorA", 40).commit();
		MyPreferencesActivity activity = open();
		assertEquals(12, progress(activity, R.id.seekFrameRate));
		assertEquals(250, progress(activity, R.id.seekCameraDistance));
		assertFalse(checked(activity, R.id.cDomeActive));
		assertTrue(checked(activity, R.id.radioShader6));
		assertFalse(checked(activity, R.id.radioShader1));
		assertTrue(checked(activity, R.id.radioVaryingCube));
		assertEquals(Color.argb(40, 10, 20, 30), swatch(activity, R.id.vSpecColor));

		// Each pair is a seek bar and the progress to set; barKeys at the same index is the key it
		// must be stored under.
		int[][] bars = {{R.id.seekCameraDistance, 700}, {R.id.seekFrameRate, 45}, {R.id.domeBrightness, 300},
				{R.id.touchSensivity, 900}, {R.id.speed, 100}, {R.id.skVaryColSpeed, 800}};
		String[] barKeys = {"CameraDistanceA", "seekFrameRate", "DomeBrightness", "TouchSensivity", "Speed",
				"skVaryColSpeed"};
		for (int i = 0; i < bars.length; i++) {
			((SeekBar) activity.findViewById(bars[i][0])).setProgress(bars[i][1]);
			// The value must be stored as soon as setProgress runs; the -1 default makes a missing
			// key fail.
			assertEquals(barKeys[i], bars[i][1], prefs().getInt(barKeys[i], -1));
		}
		int[] boxes = {R.id.checkEnableFrameRate, R.id.cDomeActive, R.id.cTouchActive};
		String[] boxKeys = {"checkFrameRate", "DomeActive", "TouchActive"};
		for (int i = 0; i < boxes.length; i++) {
			CheckBox box = (CheckBox) activity.findViewById(boxes[i]);
			// performClick flips the box. The default passed to getBoolean is the opposite of the
			// new state, so a key that was not written fails the check.
			box.performClick();
			assertEquals(boxKeys[i], box.isChecked(), prefs().getBoolean(boxKeys[i], !box.isChecked()));
		}
		// radioShader8 stores Shader 7, again one below the radio's number.
		activity.findViewById(R.id.radioShader8).performClick();
		assertEquals(7, prefs().getInt("Shader", -1));
		activity.findViewById(R.id.radioVaryingSpec).performClick();
		assertEquals(2, prefs().getInt("ColorMethod", -1));
	}

	// A preset writes its twelve colour keys and ColorMethod 3, checks the static-colour radio and
	// repaints the swatches.
	@Test
	public void presetButtonStoresThePresetColours() {
		// ColorMethod starts at 0, so a 3 read later can only come from the preset.
		prefs().edit().putInt("ColorMethod", 0).commit();
		MyPreferencesActivity activity = open();
		((Spinner) activity.findViewById(R.id.spPresets)).setSelection(4);
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.btSetPreset).performClick();

		SharedPreferences p = prefs();
		// The chosen preset's index is stored as spPreset.
		assertEquals(4, p.getInt("spPreset", -1));
		assertEquals(3, p.getInt("ColorMethod", -1));
		assertEquals(Color.argb(255, 216, 46, 79), Color.argb(p.getInt("CubeColorA", -1), p.getInt("CubeColorR", -1),
				p.getInt("CubeColorG", -1), p.getInt("CubeColorB", -1)));
		assertEquals(Color.WHITE, Color.argb(p.getInt("SpecColorA", -1), p.getInt("SpecColorR", -1),
				p.getInt("SpecColorG", -1), p.getInt("SpecColorB", -1)));
		assertEquals(Color.argb(255, 47, 61, 235), Color.argb(p.getInt("Spec2ColorA", -1),
				p.getInt("Spec2ColorR", -1), p.getInt("Spec2ColorG", -1), p.getInt("Spec2ColorB", -1)));
		// Applying the preset checks the static-colour radio and repaints all three swatches with
		// the stored preset colours.
		assertTrue(((RadioButton) activity.findViewById(R.id.radioStaticColor)).isChecked());
		assertEquals(Color.argb(255, 216, 46, 79), swatch(activity, R.id.vCubeColor));
		assertEquals(Color.WHITE, swatch(activity, R.id.vSpecColor));
		assertEquals(Color.argb(255, 47, 61, 235), swatch(activity, R.id.vSpecColor2));
	}

	@Test
	public void buyOpensTheMarketLink() {
		MyPreferencesActivity activity = open();
		activity.findViewById(R.id.buy).performClick();
		// The started intent is only recorded and not launched, so its action and data can be
		// checked.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://details?id=com.example.matrixcubes.livewallpaper", started.getDataString());
	}
}
