// Stand-in for the ads SDK, which is not served here: a request that no ad server receives.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
