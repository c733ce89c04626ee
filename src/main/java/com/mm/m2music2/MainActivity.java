/*
 * Builds the app's tabbed main screen, each tab launching its own activity through an Intent. The
 * player tab is shown first, the back key is blocked with a hint, and a listener swaps the host
 * background whenever the tab changes.
 */
package com.mm.m2music2;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Hosts five tabs, each running its own activity: index 0 is search, 1 is download, 2 is local,
 * 3 is player and 4 is about.
 */
public class MainActivity extends TabActivity {
	/**
	 * These tags name the tabs in newTabSpec and come back to the change listener, which compares
	 * them.
	 */
	public static final String tab1 = "search";
	public static final String tab2 = "download";
	public static final String tab3 = "local";
	public static final String tab4 = "player";
	public static final String tab5 = "about";
	public TabHost tabHost;

	private Resources resources = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		resources = getResources();
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup must run before any addTab on a TabHost found by id.
		tabHost.setup();
		tabHost.addTab(tabHost
				.newTabSpec(tab1)
				.setIndicator(resources.getString(R.string.tab_search),
						resources.getDrawable(R.drawable.tab_search))
				.setContent(new Intent(this, SearchActivityGroup.class)));
		tabHost.addTab(tabHost
				.newTabSpec(tab2)
				.setIndicator(resources.getString(R.string.tab_download),
						resources.getDrawable(R.drawable.tab_download))
				.setContent(new Intent(this, AddDownloadToList.class)));
		tabHost.addTab(tabHost
				.newTabSpec(tab3)
				.setIndicator(resources.getString(R.string.tab_local),
						resources.getDrawable(R.drawable.tab_local))
				.setContent(new Intent(this, AddLocalToList.class)));
		tabHost.addTab(tabHost
				.newTabSpec(tab4)
				.setIndicator(resources.getString(R.string.tab_player),
						resources.getDrawable(R.drawable.tab_player))
				.setContent(new Intent(this, PlayActivityGroup.class)));
		tabHost.addTab(tabHost
				.newTabSpec(tab5)
				.setIndicator(resources.getString(R.string.tab_about),
						resources.getDrawable(R.drawable.tab_about))
				.setContent(new Intent(this, About.class)));
		// Index 3 opens the player tab first.
		tabHost.setCurrentTab(3);
		
		tabHost.setOnTabChangedListener(tabHost_change);
		// Every tab added above gets the title color.
		for (int i = 0; i < getTabWidget().getTabCount(); i++) {
			// Each indicator's title view is found by android.R.id.title inside its tab widget
			// child.
			TextView tv = (TextView) getTabWidget().getChildAt(i)
					.findViewById(android.R.id.title);
			tv.setTextColor(this.getResources().getColor(R.color.title));
		}
		
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed here as in the local tab, so leaving goes through the about tab.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Toast.makeText(this,
					"Please switch to about tab and then click the exit button to exit app!", Toast.LENGTH_LONG)
					.show();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 根据切换的标签改变背景图片
	 */
	private TabHost.OnTabChangeListener tabHost_change = new TabHost.OnTabChangeListener() {
		// Only the about tab gets its own background; the other tabs share bg.
		public void onTabChanged(String str) {
			// str is the tag passed to newTabSpec, so tab5 matches the about tab.
			if(str == tab5)
				tabHost.setBackgroundResource(R.drawable.bg_about);
			else
				tabHost.setBackgroundResource(R.drawable.bg);
		}
	};
}
