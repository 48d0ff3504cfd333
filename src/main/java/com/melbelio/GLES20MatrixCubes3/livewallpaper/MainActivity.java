/*
 * Shows a cancelable dialog with no title, built in code over an activity that sets no content
 * view of its own. The dialog has four buttons: open the system live-wallpaper chooser, open
 * MyPreferencesActivity, open a market: store link, or just close. Each button starts its target,
 * if it has one, and then cancels the dialog. The cancel listener finishes the activity, so every
 * button, and the back key, ends this screen. The dialog field is shared by onCreate, the click
 * handlers and onDestroy.
 */
package com.melbelio.GLES20MatrixCubes3.livewallpaper;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;


public class MainActivity extends Activity{
	Dialog dialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScrollView sv = new ScrollView(getApplicationContext());
		// The dialog takes the activity as its context, unlike the views, which use the
		// application context, because a dialog window needs an activity window token.
		dialog = new Dialog(MainActivity.this);

	    LinearLayout llMain = new LinearLayout(getApplicationContext());
	    llMain.setOrientation(LinearLayout.VERTICAL);
	    TextView tvHead = new TextView(getApplicationContext());
		tvHead.setText(Defs.defMainMenuText);
		tvHead.setTextColor(Color.WHITE);
		tvHead.setTextSize(20);
		tvHead.setPadding(20, 20, 20, 20);
		
		llMain.addView(tvHead);

	    LinearLayout llButtons = new LinearLayout(getApplicationContext());
	    llButtons.setOrientation(LinearLayout.VERTICAL);
		Button buttonSetWallpaper = new Button(getApplicationContext());
		Button buttonCancel = new Button(getApplicationContext());
		buttonSetWallpaper.setText("Set Wallpaper");
		buttonCancel.setText("Cancel");
		buttonSetWallpaper.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
		        // The intent names only an action, so the system resolves it to its live-wallpaper
		        // chooser. Cancelling afterwards runs the cancel listener, which finishes this
		        // activity.
		        startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
		        dialog.cancel();
			}
		});
		buttonCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		
	    Button buttonConfigureWallpaper = new Button(getApplicationContext());
	    buttonConfigureWallpaper.setText("Configure");
	    buttonConfigureWallpaper.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, MyPreferencesActivity.class));
				dialog.cancel();
			}
		});
	    
	    Button buttonGooglePlay = new Button(getApplicationContext());
	    buttonGooglePlay.setText("Google Play");
	    buttonGooglePlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				  // A market: URI is resolved by the installed store app to the listing for the
				  // package id given in the query.
				  Intent intent = new Intent(Intent.ACTION_VIEW)
				    .setData(Uri.parse("market://details?id=com.example.GLES20MatrixCubes3.livewallpaper"));
				  startActivity(intent);
				  dialog.cancel();
			}
		});
	    
		llButtons.addView(buttonSetWallpaper);
		llButtons.addView(buttonConfigureWallpaper);
		llButtons.addView(buttonGooglePlay);
		llButtons.addView(buttonCancel);
		llMain.addView(llButtons, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
        sv.addView(llMain, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Cancelable lets the back key cancel the dialog, which goes through the same finish()
		// path as the buttons.
		dialog.setCancelable(true);
		// Window features must be requested before setContentView, otherwise Android throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(sv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		dialog.show();
		// Setting the listener after show() still works, because cancellation only happens later,
		// from a click or the back key.
		dialog.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialogInterface) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The dialog's window belongs to this activity, so it goes when the activity does.
		dialog.dismiss();
		super.onDestroy();
	}
}
