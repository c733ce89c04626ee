package com.mm.m2music2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

/**
 * The about tab: the help text and the exit button, the only way out of the app. Exit stops
 * MusicService and closes MainActivity with its tabs.
 */
public class About extends Activity {
	private ImageButton button_exit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		button_exit = (ImageButton) findViewById(R.id.exit);
		button_exit.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					button_exit.setImageResource(R.drawable.exit_press);
				else if (MotionEvent.ACTION_UP == event.getAction())
					button_exit.setImageResource(R.drawable.exit);
				return false;
			}
		});
		button_exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				stopService(new Intent(About.this, MusicService.class));
				getParent().finish();
			}
		});
	}
}
