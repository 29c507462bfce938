/*
 * Preloads a chain of interstitial ads into a process-wide list and shows them one at a time.
 * Building an instance appends the first ad and loads it. Each load that completes appends and
 * loads another, until ten loads have been counted. showAd shows the ad at index counter once more
 * loads are counted than ads shown and that ad reports itself loaded, then advances counter so no
 * ad is shown twice.
 */
package com.welritia.dictionary.admobs;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class EPAdUtility {

	public final static String AD_ID_CALL_SCREEN = "ca-app-pub-0000000000000000/0000000000";
	private Context _context;
	/**
	 * Shared by every instance. Ads are appended and never removed, so an index keeps pointing at
	 * the same ad for counter.
	 */
	public static ArrayList <InterstitialAd> mInterstitialAdArray;
	public static int counter = 0;
	public static int adLoadedCounter = 0;
	
	public EPAdUtility (Context context, String adUnitId) {
		// The ads outlive the activity in the static list, so they hold the application context.
		_context = context.getApplicationContext();
		if(mInterstitialAdArray == null) {
			mInterstitialAdArray = new ArrayList <InterstitialAd>();
		}
		loadNewAd();
	}
	
	public void loadNewInterstitial() {
		try {
			AdRequest adRequest = new AdRequest.Builder()
			.build();
			mInterstitialAdArray.get(mInterstitialAdArray.size()-1).loadAd(adRequest);
		}catch (Exception e) {
		}
	}
	
	public static void showAd() {
		try {
			// For example, after three loads with counter at 1, the ad at index 1 is shown and
			// counter becomes 2. If that ad is not yet loaded, counter stays put and the next call
			// tries the same ad. Any exception here is ignored.
			if(adLoadedCounter > counter) {
				if(mInterstitialAdArray.get(counter) != null) {
					if(mInterstitialAdArray.get(counter).isLoaded()) {
						mInterstitialAdArray.get(counter).show();
						counter++;
					}
				}
			}
		}catch (Exception e) {
			
		}
	}
	
	private void loadNewAd() {
		InterstitialAd interstitialAd = new InterstitialAd(_context);
		interstitialAd.setAdUnitId(AD_ID_CALL_SCREEN);
		mInterstitialAdArray.add(interstitialAd);
		// The listener is set before loadNewInterstitial runs, which loads the last entry, so the
		// ad just appended is the one loaded.
		mInterstitialAdArray.get(mInterstitialAdArray.size()-1).setAdListener(new AdListener() {
		  @Override
		  public void onAdClosed() {
			  super.onAdClosed();
		  }
		  
		  @Override
		  public void onAdLoaded() {
			  super.onAdLoaded();
			  adLoadedCounter++;
			  // keep preloading ads until ten have been loaded
			  if(adLoadedCounter < 10) {
				  loadNewAd();
			  }
		  }
		});
		
		loadNewInterstitial();
	}
}
