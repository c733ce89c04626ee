/*
 * Puts an AdMob banner into a caller-supplied LinearLayout, or hides that layout when ads are
 * switched off. ShowAD first checks the switch and stores the activity. Only the ADMOB_AD type
 * then builds a banner, and that banner needs the stored activity, so ShowAD must run before
 * ShowAdmobAD. GOOGLE_AD and unknown types leave the layout untouched. Each request carries the
 * test flag and the keyword set below.
 */
package com.mm.ad;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.HashSet;
import java.util.Set;

public class ADModel {
	
	// ad switch
	public static final Boolean AD_TURN_ON = true;
	
	/**
	 * Read through GetTestMode and passed to AdRequest.setTesting for every banner request.
	 */
	public static final Boolean TEST_MODE = false;
	public static final String ADMOB_PUBLIC_ID = "YOUR_ADMOB_PUBLISHER_ID";
	
	// admob keywords
	public static final Set<String> ADMOB_KEYWORDS = new HashSet<String>() {{
		add("shopping");
		add("communication");
		add("love");
		add("friends");
		add("facebook");
		add("twitter");
		add("job");
		add("music");
		add("video");
		add("movies");
		add("android game");
		add("privacy");
		add("Utilities");
		add("hide photo");
		add("safe");
		add("law");
		add("medical");
		add("encrypt");
		add("sill");
		add("android");
		}};
	
	// ad types; only ADMOB_AD is shown, see ShowAD.
	public static final int GOOGLE_AD = 0;
	public static final int ADMOB_AD = 1;

	/**
	 * Assigned in ShowAD just before ShowAdmobAD runs, which passes it to the AdView constructor.
	 */
	private Activity context = null;

    public void ShowAD(Activity myContext, LinearLayout adView, int ADType)
    {
    	if(CanADOn())
    	{
    		this.context = myContext;
    		switch(ADType)
    		{
    			case ADMOB_AD:
    				ShowAdmobAD(adView);
    				break;
    			case GOOGLE_AD:
    				break;
				default:
    				break;
    		}
    	}
    	else
    	{
    		// With the switch off, the container is hidden rather than left as empty space.
    		adView.setVisibility(android.view.View.GONE);
    	}
	}
	
	private Boolean CanADOn()
	{
		return AD_TURN_ON;
	}
	
	private Boolean GetTestMode()
	{
		return TEST_MODE;
	}

	// this is admob ADs.
	private void ShowAdmobAD(LinearLayout adView)
	{
		if(CanADOn())
    	{
			AdView AdmobView = new AdView (context, AdSize.BANNER, ADMOB_PUBLIC_ID);
			// The banner is added to the caller's layout before loading, so it fills in place once
			// the ad arrives.
			adView.addView(AdmobView);
			
			AdRequest request = new AdRequest();
			request.setTesting(GetTestMode());
			request.setKeywords(ADMOB_KEYWORDS);
			AdmobView.loadAd(request); 
    	}
    	else
    	{
    		adView.setVisibility(android.view.View.GONE);
    	}
	}
	
}
