// Stand-in for the ad SDK's banner view (com.google.ads.AdView): a plain empty view that the
// app can add to its ad container. It loads and shows no ads.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	private final AdSize adSize;
	private final String adUnitId;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
		this.adUnitId = adUnitId;
	}

	/** Takes the request and fetches nothing: there is no ad server here. */
	public void loadAd(AdRequest request) {
	}
}
