/*
 * Robolectric tests that drive the flashlight's main screen and its front-screen light through
 * their views. They check the camera flash mode, button images, strobe thread, sound player and
 * started intents. Each test calls start to build MainActivity, then reads state back through the
 * small helpers above the tests. The strobe runs on its own thread, so awaitLamp polls the lamp
 * image while idling the main looper rather than asserting at once. The back-press test swaps the
 * JVM security manager to catch the process exit, then restores the old one.
 */
package com.evnorel.sparkzeal.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import java.security.Permission;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FlashlightTest {
	ActivityController<MainActivity> controller;
	MainActivity main;

	@Before
	public void device() {
		// Runs before every test with the application, so each activity built afterwards sees the
		// same device setup; the no-camera test changes the camera feature only after this has
		// run.
		Launch.device(RuntimeEnvironment.getApplication());
	}

	void start() {
		// setup carries the activity through create, start and resume, so the torch and sound are
		// already on when a test begins.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
	}

	int image(int id) {
		// Reads which drawable resource a view's background was created from, letting tests
		// compare against R.drawable ids instead of pixels.
		return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
	}

	Camera camera() {
		// The camera is read from a private field by name, so renaming that field in MainActivity
		// breaks every helper built on this one.
		return ReflectionHelpers.getField(main, "camera");
	}

	String flashMode() {
		return camera().getParameters().getFlashMode();
	}

	SeekBar seekBar() {
		return main.findViewById(R.id.seekBar1);
	}

	String counter() {
		return ((TextView) main.findViewById(R.id.counter)).getText().toString();
	}

	void click(int id) {
		main.findViewById(id).performClick();
	}

	void assertPlaying(int sound) {
		// Checks both state and source, so a player started with the wrong sound fails as well.
		assertEquals(State.STARTED, shadowOf(main.player).getState());
		assertEquals(sound, shadowOf(main.player).getSourceResId());
	}

	/** Lets the strobe run until the lamp image turns to the given one. */
	void awaitLamp(int drawable) throws InterruptedException {
		// Polls at most 300 times with 10 ms sleeps, roughly three seconds, idling the main looper
		// each round so work posted by the strobe thread reaches the view; it stops as soon as the
		// image matches.
		for (int i = 0; i < 300 && image(R.id.blink) != drawable; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		// Repeating the check after the loop makes a timeout fail with the last image seen.
		assertEquals(drawable, image(R.id.blink));
	}

	@Test
	public void startLightsTheTorchWithSoundOn() {
		start();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
		assertTrue(shadowOf(camera()).isPreviewing());
		assertEquals(R.drawable.back_light1, image(R.id.back_light_btn));
		assertTrue(seekBar().isEnabled());
		assertEquals(R.drawable.sound, image(R.id.sound));
		assertPlaying(R.raw.button_power_on_off);
	}

	@Test
	public void torchSwitchTurnsTheFlashOffAndOn() throws Exception {
		start();
		// Waiting for the lit lamp ensures the strobe is running before the switch is pressed, so
		// the checks below show that turning the torch off also ends the strobe and resets the
		// counter and lamp.
		seekBar().setProgress(3);
		awaitLamp(R.drawable.blink);
		click(R.id.back_light_btn);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
		assertEquals(R.drawable.back_light, image(R.id.back_light_btn));
		assertFalse(seekBar().isEnabled());
		assertEquals(0, seekBar().getProgress());
		assertEquals("0", counter());
		assertEquals(R.drawable.blink1, image(R.id.blink));
		assertFalse(main.thread.isAlive());

		click(R.id.back_light_btn);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
		assertEquals(R.drawable.back_light1, image(R.id.back_light_btn));
		assertTrue(seekBar().isEnabled());
		assertPlaying(R.raw.button_power_on_off);
	}

	@Test
	public void seekBarStrobesUntilStepZero() throws Exception {
		start();
		// At step 1 the counter shows "1" and the strobe sound plays; the two waits then show the
		// flash follows the lamp, torch with blink and off with blink1.
		seekBar().setProgress(1);
		assertEquals("1", counter());
		assertPlaying(R.raw.button_strobe_min_max);
		awaitLamp(R.drawable.blink);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
		awaitLamp(R.drawable.blink1);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());

		// Step zero stops the thread but leaves the torch on, unlike the torch switch, which turns
		// it off.
		seekBar().setProgress(0);
		assertFalse(main.thread.isAlive());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
		assertEquals("0", counter());
		assertEquals(R.drawable.blink1, image(R.id.blink));
	}

	@Test
	public void soundSwitchMutesAndUnmutes() {
		start();
		click(R.id.sound);
		assertEquals(R.drawable.mute, image(R.id.sound));
		assertEquals(State.STOPPED, shadowOf(main.player).getState());
		// The muted player is kept so the test can show that later seek bar and torch actions
		// neither replace nor restart it.
		Object stopped = main.player;
		seekBar().setProgress(2);
		click(R.id.back_light_btn);
		assertSame(stopped, main.player);
		assertEquals(State.STOPPED, shadowOf(main.player).getState());

		click(R.id.sound);
		assertEquals(R.drawable.sound, image(R.id.sound));
		assertPlaying(R.raw.button_power_on_off);
	}

	@Test
	public void screenLightSwitchesTheStrobeOffAndOpensFrontTorch() throws Exception {
		start();
		seekBar().setProgress(1);
		awaitLamp(R.drawable.blink);
		click(R.id.front_light_btn);
		assertFalse(main.thread.isAlive());
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
		assertEquals(R.drawable.back_light, image(R.id.back_light_btn));
		assertFalse(seekBar().isEnabled());
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(FrontTorch.class.getName(), started.getComponent().getClassName());
		// Zero enter and exit ids mean no transition animation is recorded for the switch to
		// FrontTorch.
		assertEquals(0, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
		assertEquals(0, shadowOf(main).getPendingTransitionExitAnimationResourceId());
	}

	/**
	 * Collects the distinct background colours of the pages the pager currently holds as children,
	 * which covers only the pages laid out around the current item, not all five.
	 */
	Set<Integer> pageColours(ViewPager pager) {
		Set<Integer> colours = new HashSet<>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			colours.add(((ColorDrawable) pager.getChildAt(i).getBackground()).getColor());
		}
		return colours;
	}

	@Test
	public void frontTorchPagesFiveColoursWithItsArrows() {
		start();
		click(R.id.front_light_btn);
		FrontTorch front = Robolectric.buildActivity(FrontTorch.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ViewPager pager = front.findViewById(R.id.pager);
		View left = front.findViewById(R.id.left_arrow), right = front.findViewById(R.id.right_arrow);
		assertEquals(5, pager.getAdapter().getCount());
		// At item 0 only the first pages are children, so just these two colours appear and the
		// left arrow is hidden.
		assertEquals(Set.of(0xffffffff, 0xffff0000), pageColours(pager));
		assertEquals(View.GONE, left.getVisibility());

		right.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());
		// Three more clicks move from item 1 to item 4, the last page, where the right arrow
		// hides.
		for (int i = 0; i < 3; i++) {
			right.performClick();
		}
		assertEquals(4, pager.getCurrentItem());
		assertEquals(Set.of(0xff0000ff, 0xfffb2eb8), pageColours(pager));
		assertEquals(View.GONE, right.getVisibility());
		assertEquals(View.VISIBLE, left.getVisibility());

		for (int i = 0; i < 4; i++) {
			left.performClick();
		}
		assertEquals(0, pager.getCurrentItem());
		assertEquals(View.GONE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());

		WindowManager.LayoutParams window = front.getWindow().getAttributes();
		assertTrue((window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// A screenBrightness of 1 is full brightness; the zero delta demands that exact value.
		assertEquals(1f, window.screenBrightness, 0f);
	}

	@Test
	public void backGoesHomeFinishesAndEndsTheProcess() {
		start();
		SecurityManager before = System.getSecurityManager();
		// checkPermission is left empty so the runner keeps working, while checkExit throws,
		// turning System.exit into a SecurityException the test can catch instead of ending the
		// JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.onBackPressed();
			fail("the process did not end");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restoring in finally keeps later tests from running under this manager even when an
			// assertion fails.
			System.setSecurityManager(before);
		}
		// The home intent and finishing flag are read after the exit attempt, showing both
		// happened before the exit call.
		Intent home = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(main.isFinishing());
	}

	@Test
	public void pauseHoldsTheSoundAndDestroyStopsTheStrobe() throws Exception {
		start();
		// Pausing alone pauses the player rather than stopping it; a strobe started afterwards
		// must still end when the activity is destroyed.
		controller.pause();
		assertEquals(State.PAUSED, shadowOf(main.player).getState());
		seekBar().setProgress(9);
		assertTrue(main.thread.isAlive());
		// Held before destroy so the release check inspects the same camera instance that was in
		// use.
		Camera camera = camera();
		controller.stop().destroy();
		assertFalse(main.thread.isAlive());
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void withoutACameraTheButtonsDoNothing() {
		// The feature is turned off before start, so MainActivity sees no camera from creation;
		// afterwards no player exists, nothing is started and the torch button keeps its off
		// image.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		start();
		click(R.id.back_light_btn);
		click(R.id.sound);
		click(R.id.front_light_btn);
		assertNull(main.player);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(seekBar().isEnabled());
		assertEquals(R.drawable.back_light, image(R.id.back_light_btn));
	}
}
