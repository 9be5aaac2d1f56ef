/*
 * Shows the wallpaper settings screen, fills its controls from the shared preferences instance and
 * writes them back. onCreate loads the stored values, turns the stored rain fraction into a seek
 * bar position, and fills the time field, scene toggles and team spinner. onPause saves the rain,
 * background time and team. The scene toggles are saved only when the back key is released and at
 * least one of them is on.
 */
package com.ixvalia.formulaonelwp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import org.andengine.util.adt.pool.RunnablePoolItem;

//*********************************************************

public class LiveWallpaperSettings extends Activity {

	// ************************Variables********************
	private SeekBar mRainSeekBar;
	private TextView mRainTextView;
	/**
	 * Seek bar position, equal to the stored fraction times 100 minus 50; the label shows it as
	 * the position plus 50 percent.
	 */
	private int mRainCount;
	private int backTime;
	private boolean is1SceneEnabled;
	private boolean is2SceneEnabled;
	private EditText backgroundTimeEdit;
	private ToggleButton toggle1Scene;
	private ToggleButton toggle2Scene;
	private Spinner teamSpinner;
	
	// ************************Variables********************
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings_main);
		mRainTextView = (TextView) findViewById(R.id.textViewRainCount);
		
		final RunnablePoolItem mUpdateTextRunnable = new RunnablePoolItem() {

			@Override
			public void run() {
				// For example, position 50 reads as 100% and position 0 reads as 50%.
				mRainTextView.setText(LiveWallpaperSettings.this
						.getString(R.string.rain_count_text) + " "
						+ String.valueOf(mRainCount + 50) + "%");
			}
		};
		
		// This must run before the getters below, which return only the fields it loads.
		LiveWallpaperPreferences.getInstance().initPreferences(
				LiveWallpaperSettings.this);
		// The cast truncates toward zero; the default fraction 1.0 gives position 50.
		mRainCount = (int) ((LiveWallpaperPreferences.getInstance()
				.getRainCount() * 100) - 50);
		backTime = LiveWallpaperPreferences.getInstance().getBackTime();
		is1SceneEnabled = LiveWallpaperPreferences.getInstance().getIs1SceneEnable();
		is2SceneEnabled = LiveWallpaperPreferences.getInstance().getIs2SceneEnable();
		

		LiveWallpaperSettings.this.runOnUiThread(mUpdateTextRunnable);
		
		backgroundTimeEdit = (EditText) findViewById(R.id.editTextTimeBackground);
		backgroundTimeEdit.setText(String.valueOf(backTime));
		
		toggle1Scene = (ToggleButton) findViewById(R.id.toggleButtonScene1);
		toggle2Scene = (ToggleButton) findViewById(R.id.toggleButtonScene2);
		
		toggle1Scene.setChecked(this.is1SceneEnabled);
		toggle2Scene.setChecked(this.is2SceneEnabled);
		
		mRainSeekBar = (SeekBar) findViewById(R.id.seekBarRain);
		
		LiveWallpaperSettings.this.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mRainSeekBar.setProgress(mRainCount);
			}
		});
		
		SeekBar.OnSeekBarChangeListener seekListner = new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Only the rain seek bar changes the value, but the label is refreshed for any
				// bar.
				switch (seekBar.getId()) {
				case R.id.seekBarRain:
					mRainCount = progress;
					break;

			
				default:
					break;
				}

				LiveWallpaperSettings.this.runOnUiThread(mUpdateTextRunnable);
				
				if(!mUpdateTextRunnable.isRecycled()){
					mUpdateTextRunnable.recycle();
				}

			}
		};
		mRainSeekBar.setOnSeekBarChangeListener(seekListner);
		
		Button btn = (Button) findViewById(R.id.buttonRate);
		btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
			    intent.setData(Uri.parse("market://details?id=com.ixvalia.formulaonelwp"));
			    startActivity(intent);
			}
		});
		
		teamSpinner = (Spinner) findViewById(R.id.spinnerTeam);
		
		String[] data = {this.getString(R.string.select_mersedes), this.getString(R.string.select_ferrari), this.getString(R.string.select_renault)};
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, data);
		 adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 teamSpinner.setAdapter(adapter);
		 
		 // The stored team is a spinner position, so it indexes the data array above in that
		 // order.
		 teamSpinner.setSelection(LiveWallpaperPreferences.getInstance().getTeam());

	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean stat = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// With both scenes off, the toast is shown and true is returned, which consumes the
			// key, so the screen stays open and nothing is saved.
			if(!this.toggle1Scene.isChecked() && !this.toggle2Scene.isChecked()){
				Toast.makeText(this.getApplicationContext(), R.string.error_scen_selection, Toast.LENGTH_SHORT).show();
				stat = true;
			} else {
				LiveWallpaperPreferences.getInstance().setEnabledScenes(this.toggle1Scene.isChecked(), this.toggle2Scene.isChecked());
				// After saving, the key is passed on to the default handling.
				stat = super.onKeyUp(keyCode, event);
			}
		} else {
			stat = super.onKeyUp(keyCode, event);
		}
		return stat;
	}

	@Override
	protected void onPause() {
		// This is the inverse of the mapping in onCreate; position 25 is saved as 0.75.
		LiveWallpaperPreferences.getInstance().setRainCount(
				(mRainCount + 50) / 100f);
		try {
			backTime = Integer.parseInt(backgroundTimeEdit.getText().toString());
		} catch (NumberFormatException e) {
			// Empty or non-numeric input falls back to the default time
			backTime = 45;
		}
		// Zero and negative times are replaced with the default too, so an input of 0 is saved as
		// 45.
		if(backTime < 1){
			backTime = 45;
		}
		LiveWallpaperPreferences.getInstance().setBackTime(backTime);
		// Saves the selected position, 0 to 2 in the order of the data array.
		LiveWallpaperPreferences.getInstance().setTeam(teamSpinner.getSelectedItemPosition());
		super.onPause();
	}
}
