// Stand-in for the ad SDK's banner view (com.google.ads.AdView): an empty view of the banner's
// size that the app can add to its ad container. It loads and shows no ads.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	private final AdSize adSize;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
	}

	/** Fetches nothing: there is no ad server here. */
	public void loadAd(AdRequest request) {
	}

	/** Takes the banner's size, as a banner does, whatever room its container offers. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(Math.round(adSize.width * density), Math.round(adSize.height * density));
	}
}
