/*
 * Opens the settings activity under Robolectric and drives its seek bar, text field, toggles,
 * spinner and buttons. It checks the labels the activity shows and what it writes to stored
 * preferences on pause or back. The preferences singleton is cleared before each test and again
 * inside stored(), so each read through stored() reloads from storage, not from the instance the
 * activity holds. To test loading, a test writes through stored(), clears the singleton and only
 * then opens the activity.
 */
package com.ixvalia.formulaonelwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperSettingsTest {

	private ActivityController<LiveWallpaperSettings> controller;
	private LiveWallpaperSettings activity;

	/** The singleton outlives a test's application, so each test starts it anew. */
	static void resetPreferences() throws Exception {
		// Reflection on the private static field INSTANCE; null lets the next getInstance() start
		// over. If that field is renamed, getDeclaredField throws NoSuchFieldException.
		final Field instance = LiveWallpaperPreferences.class.getDeclaredField("INSTANCE");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** The settings as a wallpaper started afresh reads them from the stored preferences. */
	private static LiveWallpaperPreferences stored() throws Exception {
		resetPreferences();
		LiveWallpaperPreferences.getInstance().initPreferences(RuntimeEnvironment.getApplication());
		return LiveWallpaperPreferences.getInstance();
	}

	@Before
	public void setUp() throws Exception {
		resetPreferences();
	}

	private void open() {
		// setup() takes the activity through create, start and resume, so its views are filled
		// from the preferences.
		controller = Robolectric.buildActivity(LiveWallpaperSettings.class).setup();
		activity = controller.get();
	}

	private <T extends android.view.View> T view(final int pId) {
		return activity.findViewById(pId);
	}

	private void pressBack() {
		// A down and an up event together make one full back press.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void opensShowingTheStoredSettings() throws Exception {
		// Each stored() call clears the singleton first, so each setter acts on a fresh instance
		// and the four values add up in storage; the reset after them makes the activity load from
		// storage too.
		stored().setRainCount(0.7f);
		stored().setBackTime(30);
		stored().setTeam(2);
		stored().setEnabledScenes(true, false);
		resetPreferences();
		open();

		assertEquals("Rain amount: 70%", this.<TextView>view(R.id.textViewRainCount).getText().toString());
		// Progress is the rain percentage minus 50: 70% shows as 20, and further on 80 shows 130%
		// and 30 saves 0.8.
		assertEquals(20, this.<SeekBar>view(R.id.seekBarRain).getProgress());
		assertEquals("30", this.<EditText>view(R.id.editTextTimeBackground).getText().toString());
		assertTrue(this.<ToggleButton>view(R.id.toggleButtonScene1).isChecked());
		assertFalse(this.<ToggleButton>view(R.id.toggleButtonScene2).isChecked());
		final Spinner team = view(R.id.spinnerTeam);
		assertEquals(3, team.getCount());
		assertEquals("Mercedes", team.getItemAtPosition(0));
		assertEquals("Ferrari", team.getItemAtPosition(1));
		assertEquals("Renault", team.getItemAtPosition(2));
		// Spinner positions match team numbers, so stored team 2 selects the third entry.
		assertEquals(2, team.getSelectedItemPosition());
	}

	@Test
	public void movingTheRainSeekBarUpdatesTheLabelAtOnce() {
		open();
		this.<SeekBar>view(R.id.seekBarRain).setProgress(80);

		assertEquals("Rain amount: 130%", this.<TextView>view(R.id.textViewRainCount).getText().toString());
	}

	@Test
	public void leavingSavesRainTimeAndTeam() throws Exception {
		open();
		this.<SeekBar>view(R.id.seekBarRain).setProgress(30);
		this.<EditText>view(R.id.editTextTimeBackground).setText("20");
		this.<Spinner>view(R.id.spinnerTeam).setSelection(1);
		// Pausing is what saves rain amount, switch time and team.
		controller.pause();

		assertEquals(0.8f, stored().getRainCount(), 0);
		assertEquals(20, stored().getBackTime());
		assertEquals(1, stored().getTeam());

		for(final String time : new String[] {"", "0"}) {
			controller.resume();
			this.<EditText>view(R.id.editTextTimeBackground).setText(time);
			controller.pause();
			// An empty or zero switch time saves 45 instead; the message names the input that was
			// tried.
			assertEquals(time, 45, stored().getBackTime());
		}
	}

	@Test
	public void theRainFractionSurvivesARoundTrip() throws Exception {
		stored().setRainCount(1.37f);
		resetPreferences();
		open();
		controller.pause();

		// Delta 0: opening and pausing without touching the seek bar must give back exactly the
		// stored 1.37f.
		assertEquals(1.37f, stored().getRainCount(), 0);
	}

	@Test
	public void backNeedsAtLeastOneSceneThenSavesTheChoiceAndCloses() throws Exception {
		open();
		this.<ToggleButton>view(R.id.toggleButtonScene1).setChecked(false);
		this.<ToggleButton>view(R.id.toggleButtonScene2).setChecked(false);
		pressBack();
		assertEquals("Choose at least one scene", ShadowToast.getTextOfLatestToast());
		// With both scenes off, back shows this toast and leaves the activity open.
		assertFalse(activity.isFinishing());

		this.<ToggleButton>view(R.id.toggleButtonScene2).setChecked(true);
		pressBack();
		// Once a scene is on, back closes the activity and stores both scene flags and their
		// count.
		assertTrue(activity.isFinishing());
		assertFalse(stored().getIs1SceneEnable());
		assertTrue(stored().getIs2SceneEnable());
		assertEquals(1, stored().getEnabledScenesCount());
	}

	@Test
	public void rateOpensTheStorePage() {
		open();
		this.<TextView>view(R.id.buttonRate).performClick();

		final Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The store link is a market URI carrying this app's package id.
		assertEquals("market://details?id=com.ixvalia.formulaonelwp", intent.getDataString());
	}
}
