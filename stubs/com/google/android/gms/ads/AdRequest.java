// Stand-in for the ad service's SDK, which no registry here serves: only what EPAdUtility calls.
package com.google.android.gms.ads;

/**
 * A request for one ad; the stand-in needs no targeting.
 */
public class AdRequest {

	public static class Builder {

		/**
		 * The library's Builder also takes targeting settings. Here build only returns a new,
		 * empty request.
		 */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
