/*
 * Checks the dialog that MainActivity shows at start. In each of the five cases a new activity is
 * built and its dialog is fetched through ShadowDialog. The test checks the menu text and the dark
 * theme, then clicks one button by its label or presses back. The next started intent is compared
 * with the expected action, data or component, and the dialog must be closed and the activity
 * finishing.
 */
package com.melbelio.GLES20MatrixCubes3.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Depth-first search for the first TextView whose text equals the label; it finds Buttons too,
	 * since they are TextViews, and returns null when no view matches.
	 */
	static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	// The dialog is dark, so its white message reads. Each button starts its screen and closes the
	// dialog; Cancel and back only close it. Closing the dialog finishes the activity.
	@Test
	public void dialogButtonsStartTheirScreensAndFinish() {
		// Each row holds the label to press, the expected action, and then the expected data
		// string, or the target class name when there is no action. Two nulls mean that no
		// activity may start.
		String[][] cases = {
				{"Set Wallpaper", WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, null},
				{"Configure", null, MyPreferencesActivity.class.getName()},
				{"Google Play", Intent.ACTION_VIEW, "market://details?id=com.example.GLES20MatrixCubes3.livewallpaper"},
				{"Cancel", null, null},
				{"back", null, null}};
		for (String[] c : cases) {
			// A new activity is built for each case, since every press finishes the one before.
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			View root = dialog.getWindow().getDecorView();
			assertTrue(find(root, Defs.defMainMenuText) != null);
			TypedValue light = new TypedValue();
			dialog.getContext().getTheme().resolveAttribute(android.R.attr.isLightTheme, light, true);
			// Data 0 for isLightTheme means the dialog's theme is not light.
			assertEquals(0, light.data);
			if (c[0].equals("back")) {
				dialog.onBackPressed();
			} else {
				((Button) find(root, c[0])).performClick();
			}
			// Idling the main looper runs the posted dismissals and activity starts before the
			// checks.
			shadowOf(Looper.getMainLooper()).idle();

			// Returns null when nothing was started, which the Cancel and back cases expect.
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (c[1] == null && c[2] == null) {
				assertNull(c[0], started);
			} else if (c[1] == null) {
				assertEquals(c[2], started.getComponent().getClassName());
			} else {
				assertEquals(c[1], started.getAction());
				assertEquals(c[2], started.getDataString());
			}
			assertFalse(c[0], dialog.isShowing());
			// Every case, Cancel and back included, must leave the activity finishing.
			assertTrue(c[0], activity.isFinishing());
		}
	}
}
