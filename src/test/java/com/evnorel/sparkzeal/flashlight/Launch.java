/*
 * Starts the app the way a phone's launcher does: it asks the package manager for the package's
 * launch intent, builds the activity class that intent names with the intent itself, and prints
 * the flash mode, sound state and counter that screen shows after setup. device() is shared with
 * FlashlightTest as its per-test setup.
 */
package com.evnorel.sparkzeal.flashlight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of a start, as a phone's launcher would do it: `mvn -q test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	/** The device: it has a camera, and its media player can play the app's two sounds. */
	static void device(Context context) {
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		for (int sound : new int[] {R.raw.button_power_on_off, R.raw.button_strobe_min_max}) {
			// Each sound is keyed by its android.resource URI, made of package name and resource
			// id, with 80 ms duration and no preparation delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
					+ context.getPackageName() + "/" + sound), new ShadowMediaPlayer.MediaInfo(80, 0));
		}
	}

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		device(context);
		// The launcher activity comes from the manifest, and its class is loaded by name instead
		// of being named here.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity screen = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		Camera camera = ReflectionHelpers.getField(screen, "camera");
		// The sound counts as on only when the sound button's image was loaded from
		// R.drawable.sound.
		int sound = shadowOf(screen.findViewById(R.id.sound).getBackground()).getCreatedFromResId();
		System.out.println(screen.getClass().getSimpleName() + " shows: flash mode "
				+ camera.getParameters().getFlashMode() + ", sound "
				+ (sound == R.drawable.sound ? "on" : "off") + ", counter "
				+ ((TextView) screen.findViewById(R.id.counter)).getText());
	}
}
