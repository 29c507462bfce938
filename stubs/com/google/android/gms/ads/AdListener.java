// Stand-in for the ad service's SDK, which no registry here serves: only what EPAdUtility calls.
package com.google.android.gms.ads;

/**
 * Hears what happens to an ad; its methods do nothing, for callers to override.
 */
public class AdListener {

	/**
	 * The library's AdListener also has callbacks such as onAdFailedToLoad and onAdOpened, which
	 * this stub lacks.
	 */
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
