// Stand-in for the ad SDK's banner view (com.google.ads.AdView): a plain empty view that the
// app can add to its ad container. It loads and shows no ads.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	/** Fetches nothing: there is no ad server here. */
	public void loadAd(AdRequest request) {
	}
}
