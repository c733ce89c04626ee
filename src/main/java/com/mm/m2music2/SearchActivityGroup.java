/*
 * Hosts SearchActivity as the first content of its group_view01 container, started through the
 * local activity manager under "SubAActivity" with its decor view stretched to fill.
 * SearchActivity later replaces that container's content with its result screen.
 */
package com.mm.m2music2;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

public class SearchActivityGroup extends ActivityGroup {
	private LinearLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity_group);
		container = (LinearLayout) findViewById(R.id.group_view01);
		// Emptied before adding, so the container holds only the hosted screen's view.
		container.removeAllViews();
		Intent intent = new Intent(SearchActivityGroup.this,
				SearchActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window window = getLocalActivityManager().startActivity("SubAActivity",
				intent);
		View view = window.getDecorView();
		container.addView(view);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		params.width = LinearLayout.LayoutParams.FILL_PARENT;
		params.height = LinearLayout.LayoutParams.FILL_PARENT;
		view.setLayoutParams(params);
	}
	
	/**
	 * Back is consumed with a toast here too, so it never closes the group.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Toast.makeText(this, "Please switch to about tab and then click the exit button to exit app!", Toast.LENGTH_LONG).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
