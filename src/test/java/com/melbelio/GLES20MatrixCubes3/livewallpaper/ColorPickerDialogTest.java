/*
 * Drives the preferences screen's three colour buttons and checks the ColorPickerDialog each one
 * opens. For every case the test clicks the button, reads the dialog's preview, moves the red bar,
 * cancels and checks that no preference changed. It then reopens the picker, moves the green and
 * alpha bars, presses OK and checks both the four stored channel keys and the activity's swatch.
 * Only SpecColor is seeded, so that case covers the stored-value path and the other two cover the
 * Defs defaults.
 */
package com.melbelio.GLES20MatrixCubes3.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerDialogTest {

	/**
	 * The cast assumes the preview's background is a ColorDrawable; any other drawable fails the
	 * test with a ClassCastException.
	 */
	static int color(ColorPickerDialog dialog) {
		return ((ColorDrawable) dialog.findViewById(R.id.color_preview).getBackground()).getColor();
	}

	// Each colour button opens the picker on its stored colour (or the Defs default); OK stores
	// the four keys and repaints the swatch, Cancel stores nothing.
	@Test
	public void colourButtonsPickAndStoreTheirColour() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// SpecColor is stored as A=200, R=1, G=2, B=3, so its case expects argb(200, 1, 2, 3).
		// commit() writes at once, so the activity sees the values when it is set up.
		prefs.edit().putInt("SpecColorA", 200).putInt("SpecColorR", 1).putInt("SpecColorG", 2).putInt("SpecColorB", 3)
				.commit();
		MyPreferencesActivity activity = Robolectric.buildActivity(MyPreferencesActivity.class).setup().get();
		// Each row holds the button id, the activity's swatch id, the key prefix and the colour
		// the picker must open on.
		Object[][] cases = {
				{R.id.bCubeColor, R.id.vCubeColor, "CubeColor",
						Color.argb(Defs.defCubeColorA, Defs.defCubeColorR, Defs.defCubeColorG, Defs.defCubeColorB)},
				{R.id.bSpecularColor, R.id.vSpecColor, "SpecColor", Color.argb(200, 1, 2, 3)},
				{R.id.bSpecularColor2, R.id.vSpecColor2, "Spec2Color",
						Color.argb(Defs.defSpec2ColorA, Defs.defSpec2ColorR, Defs.defSpec2ColorG, Defs.defSpec2ColorB)}};
		for (Object[] c : cases) {
			String key = (String) c[2];
			int start = (Integer) c[3];

			// Snapshot of every stored preference, compared after Cancel to show that nothing was
			// written.
			Map<String, ?> before = prefs.getAll();
			activity.findViewById((Integer) c[0]).performClick();
			// The latest dialog is the one this click just showed, so each step checks a fresh
			// dialog.
			ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
			assertEquals(key, start, color(dialog));
			((SeekBar) dialog.findViewById(R.id.red_bar)).setProgress(77);
			assertEquals("77", ((TextView) dialog.findViewById(R.id.red_text)).getText().toString());
			// Only the red channel changes, e.g. SpecColor's preview becomes argb(200, 77, 2, 3).
			assertEquals(Color.argb(Color.alpha(start), 77, Color.green(start), Color.blue(start)), color(dialog));
			dialog.findViewById(R.id.cancel).performClick();
			// Idling the main looper runs any posted dismiss work before isShowing is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
			assertEquals(key, before, prefs.getAll());

			// Cancel closed the first dialog, so the button is clicked again to get a new one.
			activity.findViewById((Integer) c[0]).performClick();
			dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
			((SeekBar) dialog.findViewById(R.id.green_bar)).setProgress(99);
			((SeekBar) dialog.findViewById(R.id.alpha_bar)).setProgress(128);
			dialog.findViewById(R.id.ok).performClick();
			// Red and blue keep their start values, green is 99 and alpha is 128, e.g. argb(128,
			// 1, 99, 3) for SpecColor.
			int picked = Color.argb(128, Color.red(start), 99, Color.blue(start));
			assertFalse(dialog.isShowing());
			assertEquals(key, picked, Color.argb(prefs.getInt(key + "A", -1), prefs.getInt(key + "R", -1),
					prefs.getInt(key + "G", -1), prefs.getInt(key + "B", -1)));
			// The activity's swatch for this button shows the same picked colour.
			assertEquals(key, picked, ((ColorDrawable) activity.findViewById((Integer) c[1]).getBackground()).getColor());
		}
	}
}
