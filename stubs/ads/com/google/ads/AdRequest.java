// Stand-in for the ad SDK's request (com.google.ads.AdRequest): takes the settings the app sets;
// with no ad server, nothing reads them.
package com.google.ads;

import java.util.Set;

public class AdRequest {
	public void setTesting(boolean testing) {
	}

	public void setKeywords(Set<String> keywords) {
	}
}
