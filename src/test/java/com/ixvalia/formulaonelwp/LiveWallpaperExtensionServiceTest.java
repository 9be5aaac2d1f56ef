/*
 * Drives the wallpaper service under Robolectric through the engine callbacks: surface creation,
 * visibility, home-screen offsets and configuration changes. It advances the main looper's clock
 * so the stub Engine ticks, then checks the scene graph by child index. setUp clears the
 * preferences singleton and reseeds the random generator, so settings and particle placement
 * repeat on each run. Settings are written through preferences() before start(), or before
 * resume() once running. Scene child 0 is the background layer, with one sprite per enabled scene.
 * Child 1 is the foreground, whose first child holds the rain.
 */
package com.ixvalia.formulaonelwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import java.time.Duration;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.util.math.MathUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperExtensionServiceTest {

	// Children of each scene's background sprite, in the order buildScene attaches them.
	private static final int GLASS_DROPS = 0, BULB = 2, THROTTLE = 4, FLASHES = 5;

	/**
	 * Both are set by start(); every callback the tests make goes to this engine.
	 */
	private LiveWallpaperExtensionService service;
	private WallpaperService.Engine engine;

	@Before
	public void setUp() throws Exception {
		LiveWallpaperSettingsTest.resetPreferences();
		// A fixed seed makes the particle systems spawn the same drops and flashes on each run, so
		// the counts and positions asserted below repeat.
		MathUtils.RANDOM.setSeed(7);
	}

	/** What the settings screen stores, before the wallpaper starts or while it is hidden. */
	private LiveWallpaperPreferences preferences() {
		// Binds the singleton to the Robolectric application so the setters write to stored
		// preferences.
		LiveWallpaperPreferences.getInstance().initPreferences(RuntimeEnvironment.getApplication());
		return LiveWallpaperPreferences.getInstance();
	}

	private void start() {
		// create() runs onCreate; the engine is then asked for its surface first and its
		// visibility second, the order Android uses.
		service = Robolectric.buildService(LiveWallpaperExtensionService.class).create().get();
		engine = service.onCreateEngine();
		engine.onSurfaceCreated(null);
		engine.onVisibilityChanged(true);
	}

	private void resume() {
		// Hiding and showing again is the path by which the tests expect changed settings to take
		// effect.
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
	}

	private static void run(final double pSeconds) {
		// Advances the looper clock and runs what falls due; the stub Engine posts a tick every 16
		// ms, so run(2) gives about 125 updates and run(0.016) one. Seconds are rounded to whole
		// milliseconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(pSeconds * 1000)));
	}

	private Scene scene() {
		return service.getEngine().getScene();
	}

	private Entity backgroundLayer() {
		return scene().getChildByIndex(0);
	}

	private Entity foregroundLayer() {
		return scene().getChildByIndex(1);
	}

	private Entity background(final int pIndex) {
		return backgroundLayer().getChildByIndex(pIndex);
	}

	private Entity rain() {
		// The rain system is the first child of the foreground layer's first child.
		return foregroundLayer().getChildByIndex(0).getChildByIndex(0);
	}

	private static float scaleRate() {
		// Display height over 1080; expected positions below are multiplied by it, e.g. 1 for a
		// 1080-pixel-high display and 0.5 for a 540-pixel one.
		return RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels / 1080f;
	}

	@Test
	public void startShowsTheFirstSceneWithItsEffectsAndBuildsTheSecondHidden() {
		start();
		run(2);

		assertEquals(320, service.getEngine().getCamera().getWidth(), 0);
		assertEquals(470, service.getEngine().getCamera().getHeight(), 0);
		assertEquals(2, backgroundLayer().getChildCount());
		assertEquals(1, background(0).getAlpha(), 0);
		assertEquals(0, background(1).getAlpha(), 0);
		// The hidden second scene waits at scale 0 as well as alpha 0 and already holds its 7
		// children.
		assertEquals(0, background(1).getScaleX(), 0);
		assertEquals(7, background(1).getChildCount());
		assertTrue(rain().getChildCount() > 500);
		assertTrue(background(0).getChildByIndex(GLASS_DROPS).getChildCount() > 0);
		assertTrue(background(0).getChildByIndex(FLASHES).getChildCount() > 0);
		// Two seconds into the 1.2 s throttle cycle is 0.8 s, inside the fourth frame's long hold.
		assertEquals(3, ((AnimatedSprite) background(0).getChildByIndex(THROTTLE)).getCurrentTileIndex());
	}

	@Test
	public void scenesCrossFadeEverySwitchTime() {
		// With a 10 s switch time the first scene is still shown at 9.5 s, the fade to the second
		// is complete by 12.5 s, and the first is fully back by 22.5 s.
		preferences().setBackTime(10);
		start();

		run(9.5);
		assertEquals(1, background(0).getAlpha(), 0);
		assertEquals(0, background(1).getAlpha(), 0);
		run(3);
		assertEquals(0, background(0).getAlpha(), 0);
		assertEquals(1, background(1).getAlpha(), 0);
		assertEquals(1, background(1).getScaleX(), 0);
		run(10);
		assertEquals(1, background(0).getAlpha(), 0);
		assertEquals(0, background(1).getAlpha(), 0);
	}

	@Test
	public void theFirstScenesParticlesRunWhenItComesBackIn() {
		preferences().setBackTime(10);
		start();
		// At 12.5 s the second scene is shown, and after resume() the foreground rain is kept from
		// updating.
		run(12.5);
		preferences().setRainCount(0.8f);
		resume();
		run(0.1);
		assertTrue(rain().isIgnoreUpdate());

		// Ten seconds later the first scene is back, and its rain and flashes update again.
		run(10);
		assertFalse(rain().isIgnoreUpdate());
		assertFalse(background(0).getChildByIndex(FLASHES).isIgnoreUpdate());
	}

	@Test
	public void oneEnabledSceneNeverSwitches() {
		preferences().setBackTime(5);
		// With only the second scene enabled the layer holds just its sprite, which stays fully
		// shown through four 5 s switch times.
		preferences().setEnabledScenes(false, true);
		start();
		run(20);

		assertEquals(1, backgroundLayer().getChildCount());
		assertEquals(1, background(0).getAlpha(), 0);
		assertEquals(7, background(0).getChildCount());
	}

	@Test
	public void layersFollowTheHomeScreenOffsetTheForegroundFurther() {
		start();
		run(0.1);
		final float backgroundX = backgroundLayer().getX();
		final float foregroundX = foregroundLayer().getX();

		// Arguments: x offset 0.5, y offset 0, x step 0.25, y step 0, x pixels -100, y pixels 0.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -100, 0);
		run(0.016);
		// The background eases toward the new offset: one 16 ms tick covers 30 of the 100 pixels,
		// and a further second covers all of them.
		assertEquals(backgroundX - 30, backgroundLayer().getX(), 0.01);
		run(1);
		assertEquals(backgroundX - 100, backgroundLayer().getX(), 0.01);
		// The foreground moves further, by 100 × (1 + 0.4 × scaleRate), e.g. 140 when scaleRate is
		// 1.
		assertEquals(foregroundX - 100 * (1 + 0.4f * scaleRate()), foregroundLayer().getX(), 0.01);
	}

	@Test
	public void theBackgroundPansInPortraitOnly() {
		RuntimeEnvironment.setQualifiers("+land");
		start();
		run(0.1);
		final float backgroundX = backgroundLayer().getX();
		final float foregroundX = foregroundLayer().getX();

		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -100, 0);
		run(1);
		// In landscape the same offset leaves the background where it was, while the foreground
		// still moves by the scaled amount.
		assertEquals(backgroundX, backgroundLayer().getX(), 0);
		assertEquals(foregroundX - 100 * (1 + 0.4f * scaleRate()), foregroundLayer().getX(), 0.01);
	}

	@Test
	public void changedSettingsRebuildTheSceneOnResume() {
		start();
		run(0.1);
		// Team 0 puts the bulb at 0.525 of a 1920-wide layout scaled by scaleRate; team 1 moves it
		// to 0.5115.
		assertEquals(1920 * scaleRate() * 0.525f, background(0).getChildByIndex(BULB).getX(), 0.01);

		preferences().setTeam(1);
		preferences().setEnabledScenes(true, false);
		preferences().setRainCount(0.5f);
		resume();
		run(1);
		assertEquals(1, backgroundLayer().getChildCount());
		assertEquals(1920 * scaleRate() * 0.5115f, background(0).getChildByIndex(BULB).getX(), 0.01);
		// A rain amount of 0.5 leaves fewer than 400 particles, against more than 500 at the
		// default.
		assertTrue(rain().getChildCount() < 400);
	}

	@Test
	public void unchangedSettingsDoNotRebuild() {
		start();
		run(0.1);
		final Entity before = backgroundLayer();

		resume();
		run(0.1);
		assertSame(before, backgroundLayer());
	}

	@Test
	public void rotationRebuildsTheSceneAtTheNewSize() {
		start();
		run(0.1);
		final Entity before = backgroundLayer();

		RuntimeEnvironment.setQualifiers("+land");
		// Landscape swaps the camera to 470 by 320 and gives a new layer 320 high.
		service.onConfigurationChanged(service.getResources().getConfiguration());
		run(0.1);
		assertEquals(470, service.getEngine().getCamera().getWidth(), 0);
		assertEquals(320, service.getEngine().getCamera().getHeight(), 0);
		assertNotSame(before, backgroundLayer());
		assertEquals(320, backgroundLayer().getHeight(), 0.01);
	}

	@Test
	public void flashesSpawnInsideTheSlantedStrip() {
		start();
		final float s = scaleRate();
		// The strip's centre in world units, scaled like every other position by scaleRate.
		final float centerX = 1073.92f * 1.5f * s, centerY = 432f * 1.5f * s;
		float highestAboveCentre = 0;
		for(int step = 0; step < 20; step++) {
			run(0.1);
			final Entity flashes = background(0).getChildByIndex(FLASHES);
			for(int i = 0; i < flashes.getChildCount(); i++) {
				final float u = flashes.getChildByIndex(i).getX() - centerX;
				final float v = flashes.getChildByIndex(i).getY() - centerY;
				// Along the strip a flash stays within 351 × scaleRate of the centre.
				assertTrue(Math.abs(u) <= 351 * s);
				// Across the strip's 6 degree slant a flash stays within half the strip's height.
				assertTrue(Math.abs(v * 0.9945f - u * 0.1045f) <= 22.5f * s);
				highestAboveCentre = Math.max(highestAboveCentre, v);
			}
		}
		// Only the slant lets a flash rise this high: at u = 351 s the bound allows v up to (22.5
		// + 351 × 0.1045) / 0.9945 ≈ 59.5 s, while a level strip stops at 22.5 s.
		assertTrue(highestAboveCentre > 30 * s);
	}

	@Test
	public void glassDropsSlowDownTowardZero() {
		start();
		final Entity drops = background(0).getChildByIndex(GLASS_DROPS);
		// Steps one tick at a time until the first drop has spawned.
		while(drops.getChildCount() == 0) {
			run(0.016);
		}
		final Entity drop = drops.getChildByIndex(0);
		final float y0 = drop.getY();
		run(0.2);
		// y points up in the stub Entity, so a falling drop makes y0 minus the new y positive.
		final float firstFall = y0 - drop.getY();
		run(0.8);
		final float y1 = drop.getY();
		run(0.2);
		final float laterFall = y1 - drop.getY();

		assertTrue(firstFall > 0);
		// An equal 0.2 s later the drop falls less than 80% as far, so it is slowing down.
		assertTrue(laterFall < firstFall * 0.8f);
	}
}
