package com.evnorel.sparkzeal.flashlight;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Main activity.
 */
public class MainActivity extends Activity implements
		SeekBar.OnSeekBarChangeListener{


	ImageView flashLightBack, flashLightFront, blink, soundSwitch;
	SeekBar sb;
	private Camera camera;
	InterstitialAd mInterstitialAd;
	InterstitialAd mStartInterstitialAd;
	MediaPlayer player = null;
	boolean isSoundOn = false;
	boolean isTorchOn = false;
	boolean isBlinkOn = false;
	Thread thread = new Thread();
	Camera.Parameters params;
	TextView tv;
	Handler handler = new Handler();
	private InterstitialAd interstitial;

	@Override
	public void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_main);

		//ads


		mInterstitialAd = new InterstitialAd(this );
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000"
		);


		// Create ad request.
		AdRequest adRequest =new AdRequest.Builder().build();

		// Begin loading your interstitial.
		mInterstitialAd.loadAd(adRequest);


		mStartInterstitialAd = new InterstitialAd(this );
		mStartInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");


		// Create ad request.
		AdRequest startAdRequest =new AdRequest.Builder().build();

		// Begin loading your interstitial.
		mStartInterstitialAd.loadAd(startAdRequest);

		if(mStartInterstitialAd != null && mStartInterstitialAd.isLoaded()) { mStartInterstitialAd.show(); }

		//intializing ad
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");

		// Show ad
		AdView adView = this.findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		adView.loadAd(adRequest1);

		//loading interstial ad
		interstitial.loadAd(adRequest1);


		// show the interstitial once it has loaded
		interstitial.setAdListener(new AdListener() {
			// The second banner-unit interstitial is shown as soon as it finishes loading.
			@Override
			public void onAdLoaded() {
				displayInterstitial();

			}
		});


		// definding all views on UI
		flashLightBack = findViewById(R.id.back_light_btn);
		blink = findViewById(R.id.blink);
		soundSwitch = findViewById(R.id.sound);
		sb = findViewById(R.id.seekBar1);
		sb.setOnSeekBarChangeListener(this);
		// The seek bar stays disabled until the torch is on, so blinking starts only from a lit
		// torch.
		sb.setEnabled(false);
		tv = findViewById(R.id.counter);
		flashLightFront = findViewById(R.id.front_light_btn);

		// First check if device has a camera or not
		if (getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)) {

			// device support camera

			try {
				// If opening fails, camera stays null and all setup below, including every click
				// listener, is skipped.
				camera = Camera.open();
				params = camera.getParameters();
			} catch (Exception e) {
			}

			// play sound if switch is on
			if (isSoundOn == true) {

				playSound(0);
			}

			// changing image view on ui
			if (camera != null && params != null) {
				// isTorchOn is still false here, so startup always takes the else branch and
				// lights the torch.
				if (isTorchOn) {

					// If flash is on of light is on then turning off
					if (thread.isAlive()) {
						thread.interrupt();
					}

					params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					camera.setParameters(params);
					camera.stopPreview();

					// changing image background
					flashLightBack
							.setBackgroundResource(R.drawable.back_light);
					isTorchOn = false;
					sb.setEnabled(false);
					sb.setProgress(0);
					tv.setText("0");
					blink.setBackgroundResource(R.drawable.blink1);

				} else {

					// If flash is off of light is off then turn on
					params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					camera.setParameters(params);
					camera.startPreview();
					flashLightBack.setBackgroundResource(R.drawable.back_light1);
					isTorchOn = true;
					sb.setEnabled(true);

				}

				// Switch between ON and OFF button
				flashLightBack.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (isSoundOn == true) {

							playSound(0);
						}

						if (camera != null && params != null) {
							if (isTorchOn) {

								// is TOrch is On Turn Off it
								if (thread.isAlive()) {
									thread.interrupt();
									waitForBlink();
								}

								params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
								camera.setParameters(params);
								camera.stopPreview();
								flashLightBack
										.setBackgroundResource(R.drawable.back_light);
								isTorchOn = false;
								sb.setEnabled(false);
								sb.setProgress(0);
								tv.setText("0");
								blink.setBackgroundResource(R.drawable.blink1);

							} else {

								// Is Torch is off Turn on it

								params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
								camera.setParameters(params);
								camera.startPreview();
								flashLightBack
										.setBackgroundResource(R.drawable.back_light1);
								isTorchOn = true;
								sb.setEnabled(true);

							}
						}
					}
				});

				// To jump on second activity
				flashLightFront.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The first interstitial shows only if it has loaded by the time the front
						// light opens.
						if(mInterstitialAd != null && mInterstitialAd.isLoaded()) { mInterstitialAd.show(); }

						if (isSoundOn == true) {

							playSound(0);

						}

						// If flash is on then switching off before others

						if (thread.isAlive()) {
							// Stop the blink thread, and wait for it to end, before switching the
							// flash off, or it could turn it back on.
							thread.interrupt();
							waitForBlink();
						}
						if (isBlinkOn || isTorchOn) {
							params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
							camera.setParameters(params);
							camera.stopPreview();
							flashLightBack.setBackgroundResource(R.drawable.back_light);
							isTorchOn = false;
							sb.setEnabled(false);
							sb.setProgress(0);
							isBlinkOn = false;
							isTorchOn = false;
							System.out.println("----------------------");

						}

						Intent myIntent = new Intent(MainActivity.this,
								FrontTorch.class);
						startActivity(myIntent);

						// Zero resources turn off the transition animation.
						overridePendingTransition(0, 0);

					}
				});

				// Checking whether sound is ON or OFF
				if (isSoundOn == false) {
					playSound(0);
					isSoundOn = true;
					soundSwitch.setBackgroundResource(R.drawable.sound);
				} else {
					isSoundOn = false;
					soundSwitch.setBackgroundResource(R.drawable.mute);
					player.stop();

				}

				soundSwitch.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (isSoundOn == false) {
							playSound(0);
							isSoundOn = true;
							soundSwitch.setBackgroundResource(R.drawable.sound);
						} else {
							isSoundOn = false;
							soundSwitch.setBackgroundResource(R.drawable.mute);
							player.stop();

						}

					}
				});

			}

		}

	}
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}


	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
								  boolean fromUser) {
		tv.setText(progress + "");
		// Progress 0 stops blinking and lights the torch again while it is on; 1 to 9 pick a delay
		// from 1000 ms down to 50 ms, and 4 and 5 share 500 ms. Any other value leaves the running
		// thread alone.
		if (progress == 0) {
			if (thread.isAlive()) {
				thread.interrupt();
				waitForBlink();
			}
			if (isTorchOn) {
				params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(params);
				camera.startPreview();
			}
			blink.setBackgroundResource(R.drawable.blink1);
		} else if (progress == 1) {
			if (thread.isAlive()) {
				thread.interrupt();
			}
			blink(1000, 700);

		} else if (progress == 2) {
			if (thread.isAlive()) {
				thread.interrupt();
			}
			blink(900, 700);
		} else if (progress == 3) {
			if (thread.isAlive()) {
				thread.interrupt();
			}
			blink(700, 700);
		} else if (progress == 4) {
			if (thread.isAlive()) {
				thread.interrupt();
			}
			blink(500, 700);
		} else if (progress == 5) {
			if (thread.isAlive()) {
				thread.interrupt();
			}
			blink(500, 700);
		} else if (progress == 6) {
			if (thread.isAlive()) {
				thread.interrupt();
			}
			blink(300, 700);
		} else if (progress == 7) {
			if (thread.isAlive()) {
				thread.interrupt();
			}
			blink(200, 700);
		} else if (progress == 8) {
			if (thread.isAlive()) {
				thread.interrupt();
			}
			blink(100, 700);
		} else if (progress == 9) {
			if (thread.isAlive()) {
				thread.interrupt();
			}
			blink(50, 700);
		}

		// Every step of the seek bar plays the strobe sound while sound is on.
		if (isSoundOn == true) {

			playSound(1);
		}

	}

	private void blink(final int delay, final int times) {
		// Only one blink thread should run: every caller interrupts the previous one first, and it
		// is waited for here. An interrupt during sleep throws, which the catch swallows and the
		// loop ends.
		waitForBlink();
		thread = new Thread() {

			@Override
			public void run() {
				try {
					// Each pass flips the flash, so 700 passes at a 1000 ms delay run about 11.7
					// minutes unless interrupted.
					for (int i = 0; i < times; i++) {
						if (isBlinkOn) {
							turnOffFlash();
						} else {
							turnOnFlash();
						}
						Thread.sleep(delay);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}

	// Waits for an interrupted blink thread to end, so that it no longer drives the flash.
	private void waitForBlink() {
		try {
			thread.join();
		} catch (InterruptedException e) {
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	// Turn ON flash
	private void turnOnFlash() {
		if (!isBlinkOn) {
			if (camera == null || params == null) {
				return;
			}

			// Reads fresh parameters from the camera before changing the flash mode.
			params = camera.getParameters();
			params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(params);
			camera.startPreview();

			// The blink thread calls this method, so the image change is posted to the handler
			// built on the main thread, where views must be touched.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					blink.setBackgroundResource(R.drawable.blink);

				}
			}, 0);
			isBlinkOn = true;
		}
	}

	// Turn OFF flash
	private void turnOffFlash() {
		if (isBlinkOn) {
			if (camera == null || params == null) {
				return;
			}

			params = camera.getParameters();
			params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(params);
			camera.stopPreview();

			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					blink.setBackgroundResource(R.drawable.blink1);

				}
			}, 0);
			isBlinkOn = false;
		}

	}

	// PLaying sound
	private void playSound(int sound) {

		// Release the previous player before replacing it.
		if (player != null) {
			player.stop();
			player.release();
		}
		player = new MediaPlayer();
		player.release();

		// 0 plays the power click; any other value plays the strobe sound.
		if (sound == 0)
			player = MediaPlayer.create(MainActivity.this,
					R.raw.button_power_on_off);
		else {
			player = MediaPlayer.create(MainActivity.this,
					R.raw.button_strobe_min_max);
		}

		player.start();

	}

	@Override
	protected void onDestroy() {
		// Stop blinking so no thread touches the camera after the activity is gone, then let the
		// camera and the player go.
		if (thread.isAlive()) {
			thread.interrupt();
			waitForBlink();
		}
		if (camera != null) {
			camera.release();
			camera = null;
		}

		if (player != null && player.isPlaying()) {
			player.stop();
		}
		if (player != null) {
			player.release();
		}

		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
	};

	public void onPause() {
		// Sound pauses while the activity is in the background.
		if (player != null && player.isPlaying()) {
			player.pause();
		}

		super.onPause();
	};

	public void onBackPressed() {

		// Back sends the user to the home screen, finishes and ends the process rather than
		// returning to an earlier screen.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		System.exit(0);
		super.onBackPressed();

	}

}
