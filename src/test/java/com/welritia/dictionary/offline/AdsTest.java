/*
 * Checks interstitial ads against the stub InterstitialAd, whose loads finish on a later
 * main-looper pass. The shared static ad state is reset first. AppLauncher.start then idles the
 * looper, so every preload has completed before the assertions run.
 */
package com.welritia.dictionary.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.welritia.dictionary.admobs.EPAdUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	private MainActivity activity;

	@Before
	public void startWithNoAds() {
		// EPAdUtility keeps its ads in static fields, which outlive each test's activity.
		EPAdUtility.mInterstitialAdArray = null;
		EPAdUtility.counter = 0;
		EPAdUtility.adLoadedCounter = 0;
		activity = AppLauncher.start(new Intent(Intent.ACTION_MAIN)).get();
	}

	@Test
	public void startPreloadsTenAdsAndShowsEachOnce() {
		// Start-up preloads ten ads, and each finished load raises adLoadedCounter.
		assertEquals(10, EPAdUtility.adLoadedCounter);
		assertEquals(10, EPAdUtility.mInterstitialAdArray.size());
		EPAdUtility.showAd();
		EPAdUtility.showAd();
		assertEquals(2, EPAdUtility.counter);
		// After two shows, the ad at index 1 is spent but index 2 is still ready, so repeated
		// shows move on through the array.
		assertFalse(EPAdUtility.mInterstitialAdArray.get(1).isLoaded());
		assertTrue(EPAdUtility.mInterstitialAdArray.get(2).isLoaded());
	}

	@Test
	public void firstBackShowsAdAndSecondCloses() {
		// The first back press shows an ad instead of leaving. Only the second one finishes the
		// activity.
		pressBack();
		assertEquals(1, EPAdUtility.counter);
		assertFalse(activity.isFinishing());
		pressBack();
		assertTrue(activity.isFinishing());
	}

	/**
	 * Both key-down and key-up are sent, because Activity acts on back only when the key comes up.
	 */
	private void pressBack() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
