/*
 * Stand-in for Google's ads library, which no registry here serves: the banner view that the
 * dialog layout inflates. With no ad server, each load is logged under the tag "Ads" and the
 * view holds no ad and takes no room.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		Log.i("Ads", "Banner ad request: no ad server, no fill");
	}
}
