/*
 * Embeds the play activity in this ActivityGroup: it starts play through the local activity
 * manager and puts that window's decor view into group_view02, stretched to fill it.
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

public class PlayActivityGroup extends ActivityGroup {	
	private LinearLayout container;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.play_activity_group);
		container = (LinearLayout)findViewById(R.id.group_view02);
		container.removeAllViews();

		Intent intent = new Intent(this, play.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// "SubAActivity" is the key for this embedded activity; PlayList's back button starts play
		// under another key in a container with the same id.
		Window subActivity = getLocalActivityManager().startActivity("SubAActivity", intent);

		View view=subActivity.getDecorView();
		container.addView(view);
		LinearLayout.LayoutParams layoutParams = 
			(LinearLayout.LayoutParams) view.getLayoutParams();
		layoutParams.width = LinearLayout.LayoutParams.FILL_PARENT;
		layoutParams.height = LinearLayout.LayoutParams.FILL_PARENT;

		view.setLayoutParams(layoutParams);
	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Consuming back keeps this group from finishing and only shows the toast.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Toast.makeText(this, 
					"Please switch to about tab and then click the exit button to exit app!", 
					Toast.LENGTH_LONG)
				.show();
			return true;
		} 
		else 
		{
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
