// Stand-in for the ads SDK, which is not served here: no ad loads, so onAdLoaded is never called.
package com.google.android.gms.ads;

public class AdListener {
	public void onAdLoaded() {
	}
}
