// Stand-in for the ad service's SDK, which no registry here serves: only what EPAdUtility calls.
// A load completes at once, and showing an ad logs a line that names its ad unit.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

	private String adUnitId;
	private AdListener listener = new AdListener();
	private boolean loaded;

	/**
	 * The context is ignored here, whereas the library's ad uses it to show the ad full-screen.
	 */
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Tells the listener on the main thread, as a served ad arrives.
	 */
	public void loadAd(AdRequest request) {
		// The request is ignored and every load succeeds. The library fetches the ad over the
		// network, can fail and can then call onAdFailedToLoad.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				listener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Shows a loaded ad once, then closes it.
	 */
	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		Log.i("InterstitialAd", "Interstitial ad shown: " + adUnitId);
		// onAdClosed runs inside show, before show returns. The library calls it only when the
		// user dismisses the full-screen ad.
		listener.onAdClosed();
	}
}
