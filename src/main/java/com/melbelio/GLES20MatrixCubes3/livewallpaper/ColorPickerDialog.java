/*
 * The constructor turns the "A,R,G,B" string into startColor before any view exists; onCreate then
 * finds the four bars and texts, puts each bar at its start value, and only after that attaches
 * the listeners, so showColor runs from then on for every bar move. The arrays bars and texts
 * share one index order, and showColor and the OK handler both read the colour back from the bars,
 * never from startColor.
 */
package com.melbelio.GLES20MatrixCubes3.livewallpaper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Picks a colour with one bar per channel (0 to 255). It starts on the colour given as "A,R,G,B",
 * shows each value and a preview, and reports the channels on OK. Cancel closes it unchanged.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int a, int r, int g, int b);
	}

	OnColorChangedListener listener;
	boolean useAlpha;
	int[] startColor = new int[4];
	SeekBar[] bars = new SeekBar[4];
	TextView[] texts = new TextView[4];
	View preview;

	public ColorPickerDialog(Context context, OnColorChangedListener listener, String argb, boolean alpha) {
		super(context);
		this.listener = listener;
		useAlpha = alpha;
		// With "255, 0,128,64" the trim gives startColor {255, 0, 128, 64}; fewer than four fields
		// throws ArrayIndexOutOfBoundsException and a field that is not a whole number throws
		// NumberFormatException.
		String[] values = argb.split(",");
		for (int i = 0; i < 4; i++) {
			startColor[i] = Integer.parseInt(values[i].trim());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.color_layout);

		// Index 0 to 3 hold alpha, red, green and blue, the order of the "A,R,G,B" string.
		bars[0] = (SeekBar) findViewById(R.id.alpha_bar);
		bars[1] = (SeekBar) findViewById(R.id.red_bar);
		bars[2] = (SeekBar) findViewById(R.id.green_bar);
		bars[3] = (SeekBar) findViewById(R.id.blue_bar);
		texts[0] = (TextView) findViewById(R.id.alpha_text);
		texts[1] = (TextView) findViewById(R.id.red_text);
		texts[2] = (TextView) findViewById(R.id.green_text);
		texts[3] = (TextView) findViewById(R.id.blue_text);
		preview = findViewById(R.id.color_preview);

		// The alpha bar is only hidden: it keeps startColor[0], which still tints the preview and
		// is still passed to the listener on OK.
		if (!useAlpha) {
			findViewById(R.id.alpha_label).setVisibility(View.GONE);
			bars[0].setVisibility(View.GONE);
			texts[0].setVisibility(View.GONE);
		}

		for (int i = 0; i < 4; i++) {
			// Progress is set before the listener is attached, so these four calls trigger no
			// showColor; the single call after the loop paints the start state.
			bars[i].setProgress(startColor[i]);
			bars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					showColor();
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
		}
		showColor();

		((Button) findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only OK calls the listener, with the bars' values in alpha, red, green, blue
				// order; cancel never reaches it.
				listener.colorChanged(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress(),
						bars[3].getProgress());
				dismiss();
			}
		});
		((Button) findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancel();
			}
		});
	}

	void showColor() {
		for (int i = 0; i < 4; i++) {
			texts[i].setText(Integer.toString(bars[i].getProgress()));
		}
		// Color.argb packs the four bar values into one int, e.g. (255, 0, 128, 64) gives
		// 0xFF008040.
		preview.setBackgroundColor(Color.argb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress(),
				bars[3].getProgress()));
	}
}
