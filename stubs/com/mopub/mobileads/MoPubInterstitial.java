// Stand-in for the MoPub SDK's interstitial ad, which is not to be had: it serves no ads,
// it keeps what the app asked of it.
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubInterstitial {

	public interface MoPubInterstitialListener {
		void OnInterstitialLoaded();

		void OnInterstitialFailed();
	}

	private final Activity activity;
	private final String adUnitId;
	private boolean shown;
	private boolean destroyed;

	public MoPubInterstitial(Activity activity, String adUnitId) {
		this.activity = activity;
		this.adUnitId = adUnitId;
	}

	public Activity getActivity() {
		return activity;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	/**
	 * Only sets a flag; MoPub's SDK shows the ad.
	 */
	public void showAd() {
		shown = true;
	}

	public boolean isShown() {
		return shown;
	}

	public void destroy() {
		destroyed = true;
	}

	public boolean isDestroyed() {
		return destroyed;
	}
}
