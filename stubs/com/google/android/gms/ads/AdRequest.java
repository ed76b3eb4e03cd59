/*
 * Stand-in for Google's ads library, which no registry here serves: an ad request, built the
 * way the app builds one. It carries nothing, since no ad server is reached.
 */
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
