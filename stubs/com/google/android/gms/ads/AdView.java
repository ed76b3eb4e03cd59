/*
 * Stand-in for Google's ads library, which no registry here serves: the banner view that the
 * dialog layout inflates. With no ad server it stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
