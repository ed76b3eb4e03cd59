/*
 * Stand-in for Google's ads library, which no registry here serves: a full-screen ad. With no ad
 * server, each load is logged under the tag "Ads" and ends as a failed load with no fill, told on
 * the main thread to the listener set by then; nothing is ever loaded or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

	/** The error code for a request that the ad server could not fill. */
	static final int ERROR_CODE_NO_FILL = 3;

	private final Handler mainHandler;
	private String adUnitId;
	private AdListener adListener;

	public InterstitialAd(Context context) {
		mainHandler = new Handler(Looper.getMainLooper());
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		// An unset ad unit ID is only logged as null here; the real class throws.
		Log.i("Ads", "Interstitial ad request for " + adUnitId + ": no ad server, no fill");
		mainHandler.post(new Runnable() {
			public void run() {
				if (adListener != null) {
					adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
		Log.i("Ads", "Interstitial ad not shown: none is loaded");
	}
}
