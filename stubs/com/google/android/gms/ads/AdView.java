/*
 * Stand-in for Google's ads library, which no registry here serves: the banner view that the
 * dialog layout inflates. With no ad server it holds no ad and takes no room.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
