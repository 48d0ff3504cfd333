/*
 * An Android settings screen that binds each widget in the buy layout to a key in the app's
 * default SharedPreferences. onCreate inflates the layout, looks up each widget, restores its
 * state from the stored value or a hard-coded default, and attaches a listener that commits every
 * change at once. A spinner picks a preset index, and a separate button turns that index into
 * fixed cube and specular colours, forces ColorMethod to 3 and repaints three colour swatches.
 * Three picker buttons open a ColorPickerDialog seeded with the stored ARGB channels, persist the
 * chosen channels and repaint the matching swatch.
 */
package com.melbelio.GLES20MatrixCubes3.livewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;

/**
 * Holds no state beyond the widget references and the preset index below; all settings live in
 * SharedPreferences and are read back from there whenever they are shown.
 */
public class MyPreferencesActivity extends Activity {

	Button buyButton = null;
	Button butSpecularPicker = null;
	Button butCubeColPicker = null;
	/**
	 * Reused for two seek bars: it first holds the speed bar, then the varying-colour-speed bar,
	 * so after onCreate it refers to the second.
	 */
	SeekBar	sekSpeed = null;
	RadioGroup rgColorMethod = null;
	/**
	 * Assigned at the top of onCreate before any listener is attached; every handler in this class
	 * reads and writes through this one instance.
	 */
	SharedPreferences prefs = null;
	/**
	 * Scratch reference reassigned for each radio button in turn; the click handlers never read it
	 * and cast the view they receive instead.
	 */
	RadioButton tmp = null;
	CheckBox cDomeActive = null;
	CheckBox cTouchActive = null;
	SeekBar sekTouchSensivity = null;
	SeekBar sekDomeBrightness = null;
	Spinner spinnerPresets = null;
	CheckBox checkEnableFrameRate = null;
	SeekBar seekFrameRate = null;
	SeekBar sekCameraDistance = null;
	RadioButton rbRadioStaticColor = null;
	/**
	 * Last id reported by the preset spinner; it changes only in onItemSelected and is read only
	 * by the set-preset button. Until the spinner reports a selection it stays 0, so the button
	 * applies preset 0.
	 */
	int presetSelect = 0;
	Button buttonSetPreset = null;

	
	
	/**
	 * Filled from findViewById after the spinner lookup and read by the set-preset handler; near
	 * the end of onCreate, locals with the same names shadow these fields for the first painting
	 * of the swatches.
	 */
	View vCubeColor, vSpecColor, vSpec2Color;
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy);
        
        // Must be set before any listener below can fire, because each handler dereferences prefs
        // without a check.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    
        
        sekCameraDistance = (SeekBar) findViewById(R.id.seekCameraDistance);
        if (sekCameraDistance != null) {
	        // The listener is attached before the progress is restored, so setProgress can call
	        // onProgressChanged with fromUser false and commit back the value just read.
	        sekCameraDistance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	        	 @Override
	 		    public void onStopTrackingTouch(SeekBar seekBar) {
	 	    	}
	
	 		    @Override
	 		    public void onStartTrackingTouch(SeekBar seekBar) {
	 	    	}
	
	 		    @Override
	 		    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	 	    		// fromUser is ignored, so programmatic changes are stored as well as drags,
	 	    		// and every intermediate step of a drag does its own synchronous commit; the
	 	    		// boolean result of commit is not checked.
	 	    		SharedPreferences.Editor prefsEditor = prefs.edit();
	 				prefsEditor.putInt("CameraDistanceA", progress);
	 				prefsEditor.commit();
	 	    	}
	        });
			// With no stored value the bar starts at 0.
			sekCameraDistance.setProgress(prefs.getInt("CameraDistanceA", 0));		
        }

        checkEnableFrameRate = (CheckBox) findViewById(R.id.checkEnableFrameRate);
        if (checkEnableFrameRate != null) {
	    	// The checkbox is restored before its click listener exists, and setChecked does not
	    	// invoke an OnClickListener, so nothing is written at startup; the default is
	    	// unchecked.
	    	checkEnableFrameRate.setChecked(prefs.getBoolean("checkFrameRate", false));        		
			checkEnableFrameRate.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
		    		CheckBox c = (CheckBox)view;
		    		SharedPreferences.Editor prefsEditor = prefs.edit();
					// By the time onClick runs the checkbox has already toggled, so isChecked is
					// the new state.
					prefsEditor.putBoolean("checkFrameRate", c.isChecked());        		
					prefsEditor.commit();
		    	}
		    });
        }

        seekFrameRate = (SeekBar) findViewById(R.id.seekFrameRate);
        if (seekFrameRate != null) {
        	// Unlike the other seek bars, this one is restored before its listener is attached, so
        	// startup does not write the value back; the default is 30.
        	seekFrameRate.setProgress(prefs.getInt("seekFrameRate", 30));
	        seekFrameRate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	        	 @Override
	 		    public void onStopTrackingTouch(SeekBar seekBar) {
	 	    	}
	
	 		    @Override
	 		    public void onStartTrackingTouch(SeekBar seekBar) {
	 	    	}
	
	 		    @Override
	 		    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	 	    		SharedPreferences.Editor prefsEditor = prefs.edit();
	 				prefsEditor.putInt("seekFrameRate", progress);
	 				prefsEditor.commit();
	 	    	}
	        });			
        }


        
        cDomeActive = (CheckBox) findViewById(R.id.cDomeActive);
        if (cDomeActive != null) {
	    	// Defaults to checked when the key has never been stored.
	    	cDomeActive.setChecked(prefs.getBoolean("DomeActive", true));        		
			cDomeActive.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
		    		CheckBox c = (CheckBox)view;
		    		SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putBoolean("DomeActive", c.isChecked());        		
					prefsEditor.commit();
		    	}
		    });
        }
        
        spinnerPresets = (Spinner) findViewById(R.id.spPresets);
        // The three swatch views are looked up unconditionally because the set-preset button
        // repaints them; each may be null and is checked before use.
        vCubeColor = findViewById(R.id.vCubeColor);
        vSpecColor = findViewById(R.id.vSpecColor);
        vSpec2Color = findViewById(R.id.vSpecColor2);
        
        if (spinnerPresets != null) {
        	// This only runs when the spinner exists; the same view is looked up again
        	// unconditionally further down, so the preset button can reach it either way.
        	rbRadioStaticColor = (RadioButton) findViewById(R.id.radioStaticColor);
        	// setSelection runs before the listener is attached and does not set presetSelect
        	// itself; presetSelect changes only when onItemSelected is delivered.
        	spinnerPresets.setSelection(prefs.getInt("spPreset", 0));
		    spinnerPresets.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
		    	
		    	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		    		SharedPreferences.Editor prefsEditor = prefs.edit();
					// The row id, not the position, is stored and kept, so the preset numbering
					// follows the ids the spinner's adapter reports.
					prefsEditor.putInt("spPreset", (int)id);
					// An in-memory copy lets the set-preset handler branch without reading the
					// preference back.
					presetSelect = (int)id;
					prefsEditor.commit();
		    	}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
		    });
        }
        

        sekDomeBrightness = (SeekBar) findViewById(R.id.domeBrightness);
        if (sekDomeBrightness != null) {
	        // Listener first, restore second, so startup can commit the restored brightness back
	        // through onProgressChanged.
	        sekDomeBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	        	 @Override
	 		    public void onStopTrackingTouch(SeekBar seekBar) {
	 	    	}
	
	 		    @Override
	 		    public void onStartTrackingTouch(SeekBar seekBar) {
	 	    	}
	
	 		    @Override
	 		    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	 	    		SharedPreferences.Editor prefsEditor = prefs.edit();
	 				prefsEditor.putInt("DomeBrightness", progress);
	 				prefsEditor.commit();

	 	    	}
	        });
			// With no stored value the bar starts at 1000.
			sekDomeBrightness.setProgress(prefs.getInt("DomeBrightness", 1000));		
        }
        
        rbRadioStaticColor = (RadioButton) findViewById(R.id.radioStaticColor);
        
        //btSetPreset
        buttonSetPreset = (Button) findViewById(R.id.btSetPreset);
        // Applying a preset needs two steps: the spinner only records the choice, and the colours
        // are written only when this button is clicked.
        if (buttonSetPreset != null) {
	        buttonSetPreset.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// One editor gathers the colour channels and the ColorMethod change, so all of
					// them land in a single commit.
					SharedPreferences.Editor prefsEditor = prefs.edit();
					// Indices 0 through 13 each write all twelve channel keys, with every alpha at
					// 255. Any other index writes no colour keys but still sets ColorMethod and
					// repaints from whatever is stored. For example, presetSelect 0 gives cube
					// colour argb(255, 0, 71, 224).
					if (presetSelect == 0) {
						prefsEditor.putInt("CubeColorR", 0);
						prefsEditor.putInt("CubeColorG", 71);
						prefsEditor.putInt("CubeColorB", 224);
						prefsEditor.putInt("CubeColorA", 255);
						
						// The first specular colour is opaque white (255, 255, 255, 255) in every
						// branch; only the cube colour and the second specular colour differ
						// between presets.
						prefsEditor.putInt("SpecColorR", 255);
						prefsEditor.putInt("SpecColorG", 255);
						prefsEditor.putInt("SpecColorB", 255);
						prefsEditor.putInt("SpecColorA", 255);

						prefsEditor.putInt("Spec2ColorR", 51);
						prefsEditor.putInt("Spec2ColorG", 160);
						prefsEditor.putInt("Spec2ColorB", 186);
						prefsEditor.putInt("Spec2ColorA", 255);
					} else if (presetSelect == 1) {
						prefsEditor.putInt("CubeColorR", 152);
						prefsEditor.putInt("CubeColorG", 145);
						prefsEditor.putInt("CubeColorB", 143);
						prefsEditor.putInt("CubeColorA", 255);

						prefsEditor.putInt("SpecColorR", 255);
						prefsEditor.putInt("SpecColorG", 255);
						prefsEditor.putInt("SpecColorB", 255);
						prefsEditor.putInt("SpecColorA", 255);
						
						prefsEditor.putInt("Spec2ColorR", 211);
						prefsEditor.putInt("Spec2ColorG", 116);
						prefsEditor.putInt("Spec2ColorB", 77);
						prefsEditor.putInt("Spec2ColorA", 255);
					} else if (presetSelect == 2) {
						prefsEditor.putInt("CubeColorR", 36);
						prefsEditor.putInt("CubeColorG", 159);
						prefsEditor.putInt("CubeColorB", 191);
						prefsEditor.putInt("CubeColorA", 255);
						
						prefsEditor.putInt("SpecColorR", 255);
						prefsEditor.putInt("SpecColorG", 255);
						prefsEditor.putInt("SpecColorB", 255);
						prefsEditor.putInt("SpecColorA", 255);
						
						prefsEditor.putInt("Spec2ColorR", 66);
						prefsEditor.putInt("Spec2ColorG", 169);
						prefsEditor.putInt("Spec2ColorB", 176);
						prefsEditor.putInt("Spec2ColorA", 255);
					} else if (presetSelect == 3) {
						prefsEditor.putInt("CubeColorR", 135);
						prefsEditor.putInt("CubeColorG", 143);
						prefsEditor.putInt("CubeColorB", 159);
						prefsEditor.putInt("CubeColorA", 255);
						
						prefsEditor.putInt("SpecColorR", 255);
						prefsEditor.putInt("SpecColorG", 255);
						prefsEditor.putInt("SpecColorB", 255);
						prefsEditor.putInt("SpecColorA", 255);
						
						prefsEditor.putInt("Spec2ColorR", 187);
						prefsEditor.putInt("Spec2ColorG", 62);
						prefsEditor.putInt("Spec2ColorB", 156);
						prefsEditor.putInt("Spec2ColorA", 255);						
					} else if (presetSelect == 4) {
						prefsEditor.putInt("CubeColorR", 216);
						prefsEditor.putInt("CubeColorG", 46);
						prefsEditor.putInt("CubeColorB", 79);
						prefsEditor.putInt("CubeColorA", 255);
						
						prefsEditor.putInt("SpecColorR", 255);
						prefsEditor.putInt("SpecColorG", 255);
						prefsEditor.putInt("SpecColorB", 255);
						prefsEditor.putInt("SpecColorA", 255);
						
						prefsEditor.putInt("Spec2ColorR", 47);
						prefsEditor.putInt("Spec2ColorG", 61);
						prefsEditor.putInt("Spec2ColorB", 235);
						prefsEditor.putInt("Spec2ColorA", 255);						
					} else if (presetSelect == 5) {
						prefsEditor.putInt("CubeColorR", 68);
						prefsEditor.putInt("CubeColorG", 220);
						prefsEditor.putInt("CubeColorB", 95);
						prefsEditor.putInt("CubeColorA", 255);
						
						prefsEditor.putInt("SpecColorR", 255);
						prefsEditor.putInt("SpecColorG", 255);
						prefsEditor.putInt("SpecColorB", 255);
						prefsEditor.putInt("SpecColorA", 255);
						
						prefsEditor.putInt("Spec2ColorR", 6);
						prefsEditor.putInt("Spec2ColorG", 28);
						prefsEditor.putInt("Spec2ColorB", 235);
						prefsEditor.putInt("Spec2ColorA", 255);						
					} else if (presetSelect == 6) {
						prefsEditor.putInt("CubeColorR", 160);
						prefsEditor.putInt("CubeColorG", 193);
						prefsEditor.putInt("CubeColorB", 21);
						prefsEditor.putInt("CubeColorA", 255);
						
						prefsEditor.putInt("SpecColorR", 255);
						prefsEditor.putInt("SpecColorG", 255);
						prefsEditor.putInt("SpecColorB", 255);
						prefsEditor.putInt("SpecColorA", 255);
						
						prefsEditor.putInt("Spec2ColorR", 196);
						prefsEditor.putInt("Spec2ColorG", 36);
						prefsEditor.putInt("Spec2ColorB", 145);
						prefsEditor.putInt("Spec2ColorA", 255);						
					} else if (presetSelect == 7) {
						prefsEditor.putInt("CubeColorR", 0);
						prefsEditor.putInt("CubeColorG", 100);
						prefsEditor.putInt("CubeColorB", 255);
						prefsEditor.putInt("CubeColorA", 255);
						
						prefsEditor.putInt("SpecColorR", 255);
						prefsEditor.putInt("SpecColorG", 255);
						prefsEditor.putInt("SpecColorB", 255);
						prefsEditor.putInt("SpecColorA", 255);
						
						prefsEditor.putInt("Spec2ColorR", 233);
						prefsEditor.putInt("Spec2ColorG", 19);
						prefsEditor.putInt("Spec2ColorB", 52);
						prefsEditor.putInt("Spec2ColorA", 255);						
					} else if (presetSelect == 8) {
						prefsEditor.putInt("CubeColorR", 104);
						prefsEditor.putInt("CubeColorG", 95);
						prefsEditor.putInt("CubeColorB", 171);
						prefsEditor.putInt("CubeColorA", 255);
						
						prefsEditor.putInt("SpecColorR", 255);
						prefsEditor.putInt("SpecColorG", 255);
						prefsEditor.putInt("SpecColorB", 255);
						prefsEditor.putInt("SpecColorA", 255);
						
						prefsEditor.putInt("Spec2ColorR", 48);
						prefsEditor.putInt("Spec2ColorG", 10);
						prefsEditor.putInt("Spec2ColorB", 246);
						prefsEditor.putInt("Spec2ColorA", 255);						
					} else if (presetSelect == 9) {
						prefsEditor.putInt("CubeColorR", 235);
						prefsEditor.putInt("CubeColorG", 78);
						prefsEditor.putInt("CubeColorB", 14);
						prefsEditor.putInt("CubeColorA", 255);
						
						prefsEditor.putInt("SpecColorR", 255);
						prefsEditor.putInt("SpecColorG", 255);
						prefsEditor.putInt("SpecColorB", 255);
						prefsEditor.putInt("SpecColorA", 255);
						
						prefsEditor.putInt("Spec2ColorR", 129);
						prefsEditor.putInt("Spec2ColorG", 152);
						prefsEditor.putInt("Spec2ColorB", 75);
						prefsEditor.putInt("Spec2ColorA", 255);						
					} else if (presetSelect == 10) {
						prefsEditor.putInt("CubeColorR", 19);
						prefsEditor.putInt("CubeColorG", 249);
						prefsEditor.putInt("CubeColorB", 4);
						prefsEditor.putInt("CubeColorA", 255);
						
						prefsEditor.putInt("SpecColorR", 255);
						prefsEditor.putInt("SpecColorG", 255);
						prefsEditor.putInt("SpecColorB", 255);
						prefsEditor.putInt("SpecColorA", 255);
						
						prefsEditor.putInt("Spec2ColorR", 182);
						prefsEditor.putInt("Spec2ColorG", 175);
						prefsEditor.putInt("Spec2ColorB", 3);
						prefsEditor.putInt("Spec2ColorA", 255);						
					} else if (presetSelect == 11) {
						prefsEditor.putInt("CubeColorR", 1);
						prefsEditor.putInt("CubeColorG", 196);
						prefsEditor.putInt("CubeColorB", 144);
						prefsEditor.putInt("CubeColorA", 255);
						
						prefsEditor.putInt("SpecColorR", 255);
						prefsEditor.putInt("SpecColorG", 255);
						prefsEditor.putInt("SpecColorB", 255);
						prefsEditor.putInt("SpecColorA", 255);
						
						prefsEditor.putInt("Spec2ColorR", 1);
						prefsEditor.putInt("Spec2ColorG", 250);
						prefsEditor.putInt("Spec2ColorB", 36);
						prefsEditor.putInt("Spec2ColorA", 255);						
					} else if (presetSelect == 12) {
						prefsEditor.putInt("CubeColorR", 136);
						prefsEditor.putInt("CubeColorG", 189);
						prefsEditor.putInt("CubeColorB", 27);
						prefsEditor.putInt("CubeColorA", 255);
						
						prefsEditor.putInt("SpecColorR", 255);
						prefsEditor.putInt("SpecColorG", 255);
						prefsEditor.putInt("SpecColorB", 255);
						prefsEditor.putInt("SpecColorA", 255);
						
						prefsEditor.putInt("Spec2ColorR", 146);
						prefsEditor.putInt("Spec2ColorG", 180);
						prefsEditor.putInt("Spec2ColorB", 73);
						prefsEditor.putInt("Spec2ColorA", 255);						
					} else if (presetSelect == 13) {
						prefsEditor.putInt("CubeColorR", 92);
						prefsEditor.putInt("CubeColorG", 216);
						prefsEditor.putInt("CubeColorB", 15);
						prefsEditor.putInt("CubeColorA", 255);
						
						prefsEditor.putInt("SpecColorR", 255);
						prefsEditor.putInt("SpecColorG", 255);
						prefsEditor.putInt("SpecColorB", 255);
						prefsEditor.putInt("SpecColorA", 255);
						
						prefsEditor.putInt("Spec2ColorR", 62);
						prefsEditor.putInt("Spec2ColorG", 90);
						prefsEditor.putInt("Spec2ColorB", 202);
						prefsEditor.putInt("Spec2ColorA", 255);						
					}
					// A preset always switches ColorMethod to 3, whichever colour method was
					// active before.
					prefsEditor.putInt("ColorMethod", 3);
					prefsEditor.commit();
					
					// setChecked only updates the radio display and does not fire its
					// OnClickListener, so the ColorMethod written above is not overwritten by the
					// button's tag.
					if (rbRadioStaticColor != null) {
						rbRadioStaticColor.setChecked(true);
					}
					// The swatches are repainted from prefs after the commit rather than from the
					// branch values, so the Defs fallbacks apply only when a key is still absent,
					// such as an out-of-range index on a fresh install.
					if (vCubeColor != null) {
						vCubeColor.setBackgroundColor(Color.argb(prefs.getInt("CubeColorA", Defs.defCubeColorA), prefs.getInt("CubeColorR", Defs.defCubeColorR), prefs.getInt("CubeColorG", Defs.defCubeColorG), prefs.getInt("CubeColorB", Defs.defCubeColorB)));
					}
					if (vSpecColor != null) {
						vSpecColor.setBackgroundColor(Color.argb(prefs.getInt("SpecColorA", Defs.defSpecColorA), prefs.getInt("SpecColorR", Defs.defSpecColorR), prefs.getInt("SpecColorG", Defs.defSpecColorG), prefs.getInt("SpecColorB", Defs.defSpecColorB)));
					}
					if (vSpec2Color != null) {
						vSpec2Color.setBackgroundColor(Color.argb(prefs.getInt("Spec2ColorA", Defs.defSpec2ColorA), prefs.getInt("Spec2ColorR", Defs.defSpec2ColorR), prefs.getInt("Spec2ColorG", Defs.defSpec2ColorG), prefs.getInt("Spec2ColorB", Defs.defSpec2ColorB)));
					}
				}
			});
        }
        
        cTouchActive = (CheckBox) findViewById(R.id.cTouchActive);
        if (cTouchActive != null) {
	    	// Restored before the click listener is attached and defaults to checked; the listener
	    	// then stores the toggled state on each click.
	    	cTouchActive.setChecked(prefs.getBoolean("TouchActive", true));        		
			cTouchActive.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
		    		CheckBox c = (CheckBox)view;
		    		SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putBoolean("TouchActive", c.isChecked());        		
					prefsEditor.commit();
		    	}
		    });
        }
        
        sekSpeed = (SeekBar) findViewById(R.id.speed);
        if (sekSpeed != null) {
	        // Listener first, then restore, so the stored speed (default 500) may be committed
	        // back at startup.
	        sekSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	        	 @Override
	 		    public void onStopTrackingTouch(SeekBar seekBar) {
	 	    	}
	
	 		    @Override
	 		    public void onStartTrackingTouch(SeekBar seekBar) {
	 	    	}
	
	 		    @Override
	 		    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	 	    		SharedPreferences.Editor prefsEditor = prefs.edit();
	 				prefsEditor.putInt("Speed", progress);
	 				prefsEditor.commit();
	 	    	}
	        });
			sekSpeed.setProgress(prefs.getInt("Speed", 500));
        }
        
        // Varying color speed
        sekSpeed = (SeekBar) findViewById(R.id.skVaryColSpeed);
        if (sekSpeed != null) {
	        sekSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	        	 @Override
	 		    public void onStopTrackingTouch(SeekBar seekBar) {
	 	    	}
	
	 		    @Override
	 		    public void onStartTrackingTouch(SeekBar seekBar) {
	 	    	}
	
	 		    @Override
	 		    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	 	    		SharedPreferences.Editor prefsEditor = prefs.edit();
	 				prefsEditor.putInt("skVaryColSpeed", progress);
	 				prefsEditor.commit();
	 	    	}
	        });
			sekSpeed.setProgress(prefs.getInt("skVaryColSpeed", 500));
        }
        
        sekTouchSensivity = (SeekBar) findViewById(R.id.touchSensivity);
        if (sekTouchSensivity != null) {
	        // Same listen-then-restore order as above; the key is stored with its spelling as
	        // written, and other readers must use that exact string.
	        sekTouchSensivity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	        	 @Override
	 		    public void onStopTrackingTouch(SeekBar seekBar) {
	 	    	}
	
	 		    @Override
	 		    public void onStartTrackingTouch(SeekBar seekBar) {
	 	    	}
	
	 		    @Override
	 		    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	 	    		SharedPreferences.Editor prefsEditor = prefs.edit();
	 				prefsEditor.putInt("TouchSensivity", progress);
	 				prefsEditor.commit();
	 	    	}
	        });
			sekTouchSensivity.setProgress(prefs.getInt("TouchSensivity", 500));
        }
        
        // Each shader radio carries its value in its tag, which must be a String holding a decimal
        // integer: a non-String tag throws ClassCastException and non-numeric text throws
        // NumberFormatException, both from onCreate at the restore step.
        tmp = (RadioButton) findViewById(R.id.radioShader1);
        if (tmp != null) { 
	 		tmp.setOnClickListener(new View.OnClickListener() {
		    	public void onClick(View view) {
					RadioButton r = (RadioButton)view; 
		    		// The value is parsed from the clicked view's tag on every click instead of
		    		// being captured once, so the handler body is identical across all eight
		    		// shader buttons.
		    		Integer i = Integer.valueOf((String)r.getTag());
		    		SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putInt("Shader", i);
					prefsEditor.commit();
		    		// Only the view id is logged, not the stored value.
		    		Log.d("CubePrefs", " " + view.getId());
		    	}
		    });
			// At startup the button whose tag equals the stored Shader value (default 0) is
			// checked. The Integer is unboxed for ==, so this is a numeric comparison; if no tag
			// matches, no shader button starts checked.
			Integer i = Integer.valueOf((String)tmp.getTag());
	        if (i == prefs.getInt("Shader", 0)) {
	        	tmp.setChecked(true);
	        }
        }
        
        // Same wiring as the first shader button; only the tag in the layout decides which Shader
        // value this button writes and when it starts checked.
        tmp = (RadioButton) findViewById(R.id.radioShader2);
        if (tmp != null) { 
	 		tmp.setOnClickListener(new View.OnClickListener() {
		    	public void onClick(View view) {
					RadioButton r = (RadioButton)view; 
		    		Integer i = Integer.valueOf((String)r.getTag());
		    		SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putInt("Shader", i);
					prefsEditor.commit();
		    		Log.d("CubePrefs", " " + view.getId());
		    	}
		    });
			Integer i = Integer.valueOf((String)tmp.getTag());
	        if (i == prefs.getInt("Shader", 0)) {
	        	tmp.setChecked(true);
	        }
        }
        
        tmp = (RadioButton) findViewById(R.id.radioShader3);
        if (tmp != null) { 
	 		tmp.setOnClickListener(new View.OnClickListener() {
		    	public void onClick(View view) {
					RadioButton r = (RadioButton)view; 
		    		Integer i = Integer.valueOf((String)r.getTag());
		    		SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putInt("Shader", i);
					prefsEditor.commit();
		    		Log.d("CubePrefs", " " + view.getId());
		    	}
		    });
			Integer i = Integer.valueOf((String)tmp.getTag());
	        if (i == prefs.getInt("Shader", 0)) {
	        	tmp.setChecked(true);
	        }
        }
        
        // Same tag-driven pattern; the buttons are not exclusive in this code, so any grouping
        // comes from the layout's RadioGroup.
        tmp = (RadioButton) findViewById(R.id.radioShader4);
        if (tmp != null) { 
	 		tmp.setOnClickListener(new View.OnClickListener() {
		    	public void onClick(View view) {
					RadioButton r = (RadioButton)view; 
		    		Integer i = Integer.valueOf((String)r.getTag());
		    		SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putInt("Shader", i);
					prefsEditor.commit();
		    		Log.d("CubePrefs", " " + view.getId());
		    	}
		    });
			Integer i = Integer.valueOf((String)tmp.getTag());
	        if (i == prefs.getInt("Shader", 0)) {
	        	tmp.setChecked(true);
	        }
        }
	        
        tmp = (RadioButton) findViewById(R.id.radioShader5);
        if (tmp != null) { 
	 		tmp.setOnClickListener(new View.OnClickListener() {
		    	public void onClick(View view) {
					RadioButton r = (RadioButton)view; 
		    		Integer i = Integer.valueOf((String)r.getTag());
		    		SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putInt("Shader", i);
					prefsEditor.commit();
		    		Log.d("CubePrefs", " " + view.getId());
		    	}
		    });
			Integer i = Integer.valueOf((String)tmp.getTag());
		        if (i == prefs.getInt("Shader", 0)) {
		        	tmp.setChecked(true);
		        }
        }
        
        tmp = (RadioButton) findViewById(R.id.radioShader6);
        if (tmp != null) { 
	 		tmp.setOnClickListener(new View.OnClickListener() {
		    	public void onClick(View view) {
					RadioButton r = (RadioButton)view; 
		    		Integer i = Integer.valueOf((String)r.getTag());
		    		SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putInt("Shader", i);
					prefsEditor.commit();
		    		Log.d("CubePrefs", " " + view.getId());
		    	}
		    });
			Integer i = Integer.valueOf((String)tmp.getTag());
	        if (i == prefs.getInt("Shader", 0)) {
	        	tmp.setChecked(true);
	        }
        }
        
        tmp = (RadioButton) findViewById(R.id.radioShader7);
        if (tmp != null) { 
	 		tmp.setOnClickListener(new View.OnClickListener() {
		    	public void onClick(View view) {
					RadioButton r = (RadioButton)view; 
		    		Integer i = Integer.valueOf((String)r.getTag());
		    		SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putInt("Shader", i);
					prefsEditor.commit();
		    		Log.d("CubePrefs", " " + view.getId());
		    	}
		    });
			Integer i = Integer.valueOf((String)tmp.getTag());
	        if (i == prefs.getInt("Shader", 0)) {
	        	tmp.setChecked(true);
	        }
        }
        
        // Last of the eight shader buttons, wired exactly like the others.
        tmp = (RadioButton) findViewById(R.id.radioShader8);
        if (tmp != null) { 
	 		tmp.setOnClickListener(new View.OnClickListener() {
		    	public void onClick(View view) {
					RadioButton r = (RadioButton)view; 
		    		Integer i = Integer.valueOf((String)r.getTag());
		    		SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putInt("Shader", i);
					prefsEditor.commit();
		    		Log.d("CubePrefs", " " + view.getId());
		    	}
		    });
			Integer i = Integer.valueOf((String)tmp.getTag());
	        if (i == prefs.getInt("Shader", 0)) {
	        	tmp.setChecked(true);
	        }
        }
       
        
        
        // The colour-method radios write ColorMethod from their tags the same way; reads here
        // default to 3, the value the preset button also writes, so on a fresh install the button
        // tagged 3 starts checked.
        tmp = (RadioButton) findViewById(R.id.radioVaryingBoth);
        if (tmp != null) { 
	 		tmp.setOnClickListener(new View.OnClickListener() {
		    	public void onClick(View view) {
					RadioButton r = (RadioButton)view; 
		    		Integer i = Integer.valueOf((String)r.getTag());
		    		SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putInt("ColorMethod", i);
					prefsEditor.commit();
		    		Log.d("CubePrefs", " " + view.getId());
		    	}
		    });
			Integer i = Integer.valueOf((String)tmp.getTag());
	        if (i == prefs.getInt("ColorMethod", 3)) {
	        	tmp.setChecked(true);
	        }
        }
        
        // Same tag-driven ColorMethod wiring as the button above.
        tmp = (RadioButton) findViewById(R.id.radioVaryingCube);
        if (tmp != null) { 
	 		tmp.setOnClickListener(new View.OnClickListener() {
		    	public void onClick(View view) {
					RadioButton r = (RadioButton)view; 
		    		Integer i = Integer.valueOf((String)r.getTag());
		    		SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putInt("ColorMethod", i);
					prefsEditor.commit();
		    		Log.d("CubePrefs", " " + view.getId());
		    	}
		    });
			Integer i = Integer.valueOf((String)tmp.getTag());
	        if (i == prefs.getInt("ColorMethod", 3)) {
	        	tmp.setChecked(true);
	        }
        }
        
        tmp = (RadioButton) findViewById(R.id.radioVaryingSpec);
        if (tmp != null) { 
	 		tmp.setOnClickListener(new View.OnClickListener() {
		    	public void onClick(View view) {
					RadioButton r = (RadioButton)view; 
		    		Integer i = Integer.valueOf((String)r.getTag());
		    		SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putInt("ColorMethod", i);
					prefsEditor.commit();
		    		Log.d("CubePrefs", " " + view.getId());
		    	}
		    });
			Integer i = Integer.valueOf((String)tmp.getTag());
	        if (i == prefs.getInt("ColorMethod", 3)) {
	        	tmp.setChecked(true);
	        }
        }
        
        // This is the same view held in rbRadioStaticColor, which the preset handler checks
        // directly; here it gets the normal tag-driven click handler as well.
        tmp = (RadioButton) findViewById(R.id.radioStaticColor);
        if (tmp != null) { 
	 		tmp.setOnClickListener(new View.OnClickListener() {
		    	public void onClick(View view) {
					RadioButton r = (RadioButton)view; 
		    		Integer i = Integer.valueOf((String)r.getTag());
		    		SharedPreferences.Editor prefsEditor = prefs.edit();
					prefsEditor.putInt("ColorMethod", i);
					prefsEditor.commit();
		    		Log.d("CubePrefs", " " + view.getId());
		    	}
		    });
			Integer i = Integer.valueOf((String)tmp.getTag());
	        if (i == prefs.getInt("ColorMethod", 3)) {
	        	tmp.setChecked(true);
	        }
        }
        
        // These locals shadow the fields of the same names and paint each swatch once at startup.
        // Color.argb packs the four channels, each expected to be 0 to 255, and uses the Defs
        // defaults for any key not yet stored.
        View vCubeColor = findViewById(R.id.vCubeColor);
        if (vCubeColor != null) {
        	vCubeColor.setBackgroundColor(Color.argb(prefs.getInt("CubeColorA", Defs.defCubeColorA), prefs.getInt("CubeColorR", Defs.defCubeColorR), prefs.getInt("CubeColorG", Defs.defCubeColorG), prefs.getInt("CubeColorB", Defs.defCubeColorB)));
        }
        
        View vSpecColor = findViewById(R.id.vSpecColor);
        if (vSpecColor != null) {
        	vSpecColor.setBackgroundColor(Color.argb(prefs.getInt("SpecColorA", Defs.defSpecColorA), prefs.getInt("SpecColorR", Defs.defSpecColorR), prefs.getInt("SpecColorG", Defs.defSpecColorG), prefs.getInt("SpecColorB", Defs.defSpecColorB)));
        }
        
        View vSpec2Color = findViewById(R.id.vSpecColor2);
        if (vSpec2Color != null) {
        	vSpec2Color.setBackgroundColor(Color.argb(prefs.getInt("Spec2ColorA", Defs.defSpec2ColorA), prefs.getInt("Spec2ColorR", Defs.defSpec2ColorR), prefs.getInt("Spec2ColorG", Defs.defSpec2ColorG), prefs.getInt("Spec2ColorB", Defs.defSpec2ColorB)));
        }
        
        // This lookup is used without a null check, so the layout must contain this id or onCreate
        // throws. The click sends an ACTION_VIEW intent for a market: URI; if no installed app
        // handles that scheme, startActivity throws ActivityNotFoundException.
        buyButton = (Button) findViewById(R.id.buy);
        buyButton.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.example.matrixcubes.livewallpaper"));
        		startActivity(intent);
        	}
        });
        
        // The picker is seeded with the stored channels as one "A,R,G,B" string, for example
        // "255,0,71,224" after preset 0. The callback returns alpha first, and all four channels
        // are committed before the swatch is repainted.
        butCubeColPicker = (Button) findViewById(R.id.bCubeColor);
        if (butCubeColPicker != null) {
		    butCubeColPicker.setOnClickListener(new View.OnClickListener() {
	
		        @Override
		        public void onClick(View v) {
		        	// MyPreferencesActivity.this is needed because inside the anonymous listener
		        	// plain this would refer to the listener, not the activity.
		        	new ColorPickerDialog(MyPreferencesActivity.this, new ColorPickerDialog.OnColorChangedListener() {
		 	            public void colorChanged(int a, int r, int g, int b) {
		 	            	SharedPreferences.Editor prefsEditor = prefs.edit();
		         			prefsEditor.putInt("CubeColorR", r);
		         			prefsEditor.putInt("CubeColorG", g);
		         			prefsEditor.putInt("CubeColorB", b);
		         			prefsEditor.putInt("CubeColorA", a);
		         			prefsEditor.commit();
		         			// The swatch is looked up again instead of using the field, and it is
		         			// repainted from the callback's values rather than reread from prefs.
		         			View v = findViewById(R.id.vCubeColor);
		         			if (v != null) {
		         				v.setBackgroundColor(Color.argb(a, r, g, b));
		         			}
		 	        	}
		 	        },
		 	        prefs.getInt("CubeColorA", Defs.defCubeColorA) + ","
		 	        				   + prefs.getInt("CubeColorR", Defs.defCubeColorR) + ","
		         				   	   + prefs.getInt("CubeColorG", Defs.defCubeColorG) + ","
		        					   + prefs.getInt("CubeColorB", Defs.defCubeColorB),
		        					   true).show();
		        }
		    });
        }
        // Same picker flow for the first specular colour, seeded from and written to the SpecColor
        // keys.
        butSpecularPicker = (Button) findViewById(R.id.bSpecularColor);
        if (butSpecularPicker != null) {
		    butSpecularPicker.setOnClickListener(new View.OnClickListener() {
	
		        @Override
		        public void onClick(View v) {
		        	new ColorPickerDialog(MyPreferencesActivity.this, new ColorPickerDialog.OnColorChangedListener() {
		 	            public void colorChanged(int a, int r, int g, int b) {
		 	            	SharedPreferences.Editor prefsEditor = prefs.edit();
		         			prefsEditor.putInt("SpecColorR", r);
		         			prefsEditor.putInt("SpecColorG", g);
		         			prefsEditor.putInt("SpecColorB", b);
		         			prefsEditor.putInt("SpecColorA", a);
		         			prefsEditor.commit();
		         			View v = findViewById(R.id.vSpecColor);
		         			if (v != null) {
		         				v.setBackgroundColor(Color.argb(a, r, g, b));
		         			}
		 	        	}
		 	        },
		 	        prefs.getInt("SpecColorA", Defs.defSpecColorA) + ","
		 	        				   + prefs.getInt("SpecColorR", Defs.defSpecColorR) + ","
		         				   	   + prefs.getInt("SpecColorG", Defs.defSpecColorG) + ","
		        					   + prefs.getInt("SpecColorB", Defs.defSpecColorB),
		        					   true).show();
		        }
		    });
        }
        
        // butSpecularPicker is reused, so afterwards it holds the second specular button; that
        // picker reads and writes the Spec2Color keys and repaints the vSpecColor2 swatch.
        butSpecularPicker = (Button) findViewById(R.id.bSpecularColor2);
        if (butSpecularPicker != null) {
		    butSpecularPicker.setOnClickListener(new View.OnClickListener() {
	
		        @Override
		        public void onClick(View v) {
		        	new ColorPickerDialog(MyPreferencesActivity.this, new ColorPickerDialog.OnColorChangedListener() {
		 	            public void colorChanged(int a, int r, int g, int b) {
		 	            	SharedPreferences.Editor prefsEditor = prefs.edit();
		         			prefsEditor.putInt("Spec2ColorR", r);
		         			prefsEditor.putInt("Spec2ColorG", g);
		         			prefsEditor.putInt("Spec2ColorB", b);
		         			prefsEditor.putInt("Spec2ColorA", a);
		         			// All four channels are committed before the repaint, so a dialog
		         			// reopened later is seeded with the colour chosen here.
		         			prefsEditor.commit();
		         			View v = findViewById(R.id.vSpecColor2);
		         			if (v != null) {
		         				v.setBackgroundColor(Color.argb(a, r, g, b));
		         			}
		 	        	}
		 	        },
		 	        prefs.getInt("Spec2ColorA", Defs.defSpec2ColorA) + ","
		 	        				   + prefs.getInt("Spec2ColorR", Defs.defSpec2ColorR) + ","
		         				   	   + prefs.getInt("Spec2ColorG", Defs.defSpec2ColorG) + ","
		        					   + prefs.getInt("Spec2ColorB", Defs.defSpec2ColorB),
		        					   true).show();
		        }
		    });
        }
    }
}
