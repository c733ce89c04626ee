/*
 * Shows a fixed list of artists with pictures and a keyword box, inside a parent ActivityGroup.
 * Tapping a row or submitting a non-blank keyword clears the parent's group_view01 container and
 * starts ResultActivity there, passing the chosen artist or the typed text under the "name" extra.
 * Both paths launch it the same way: same id, CLEAR_TOP flag, decor view added and stretched to
 * fill. getData fills the list field that the row click reads, so rows and positions stay aligned.
 */
package com.mm.m2music2;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.mm.ad.ADModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends Activity {
	/**
	 * Static, so it points at the views of the most recently created instance.
	 */
	private static ListView listView;
	/**
	 * Rows built by getData; each map holds a "singer" name and an "img" drawable id.
	 */
	private List<Map<String, Object>> list;
	private ImageButton btn_search;
	private ImageView imgclick;
	private EditText editText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setContentView(R.layout.search_main);
		
		// The adapter binds "img" to R.id.img and "singer" to R.id.singer. getData also fills the
		// list field that singerClickListener reads by position, so the two must stay in the same
		// order.
		listView = (ListView) findViewById(R.id.singer_list);
		SimpleAdapter simpleAdapter = new SimpleAdapter(this,
				getData(), R.layout.item2, new String[] { "img", "singer" },
				new int[] { R.id.img, R.id.singer });
		listView.setAdapter(simpleAdapter);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setOnItemClickListener(singerClickListener);
        btn_search=(ImageButton) this.findViewById(R.id.search);
        btn_search.setOnClickListener(searchClickListener);
        editText = (EditText)this.findViewById(R.id.keywords);
        LinearLayout adView = (LinearLayout) findViewById(R.id.ad);
        ADModel admodel = new ADModel();
        admodel.ShowAD(this, adView, ADModel.ADMOB_AD);
        imgclick=(ImageView) findViewById(R.id.imgclick);  
        // The imgclick image hides itself on its first tap, and nothing in this class makes it
        // visible again.
        imgclick.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				imgclick.setVisibility(View.GONE); 
			}
		});
    }
	/**
	 * Uses the tapped position as an index into list and sends that row's singer string unchanged,
	 * so names written in lower case go out as written.
	 */
	AdapterView.OnItemClickListener singerClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The parent must be an ActivityGroup whose window holds group_view01, as
			// SearchActivityGroup sets up; the old content, including this screen's view, is
			// removed before the result screen is added.
			LinearLayout linearLayout = (LinearLayout) ((ActivityGroup) getParent())
					.getWindow().findViewById(R.id.group_view01);
			linearLayout.removeAllViews();
			Intent intent = new Intent(SearchActivity.this,
					ResultActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("name", list.get(position).get("singer").toString());
			intent.putExtras(bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Started under "SubBActivity", a different id from the one SearchActivityGroup gives
			// this screen, so the local activity manager keeps this screen's record apart.
			Window window = ((ActivityGroup) getParent())
					.getLocalActivityManager().startActivity("SubBActivity",
							intent);
			View view_temp = window.getDecorView();
			linearLayout.addView(view_temp);
			// After addView the decor view carries LinearLayout params, which are set to fill both
			// directions so the result screen takes the whole container.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view_temp
					.getLayoutParams();
			params.width = LinearLayout.LayoutParams.FILL_PARENT;
			params.height = LinearLayout.LayoutParams.FILL_PARENT;
			view_temp.setLayoutParams(params);
		}
	};
	
	/**
	 * Builds 27 rows in display order, and that order fixes which singer each tapped position
	 * sends. Each img is an Integer drawable resource id, which SimpleAdapter sets as the image
	 * resource.
	 */
	private List<Map<String, Object>> getData() {
		Map<String, Object> map;
		// A new list replaces the field, so the adapter's data and the click handler's list are
		// the same object after onCreate.
		list = new ArrayList<Map<String, Object>>();
		map = new HashMap<String, Object>();
		map.put("singer", "Lady Gaga");
		map.put("img",R.drawable.image1);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("singer", "Bruce Springsteen");
		map.put("img",R.drawable.images_bruce_springsteen);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("singer", "The Beatles");
		map.put("img",R.drawable.images_the_beatles);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("singer", "Kanye West");
		map.put("img",R.drawable.images_kanye_west);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("singer", "Bon Jovi");
		map.put("img",R.drawable.images_bon_jovi);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("singer", "John Lennon");
		map.put("img",R.drawable.images_john_lennon);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("singer", "Ke$ha");
		map.put("img",R.drawable.image_kesha);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("singer", "Miley Cyrus");
		map.put("img",R.drawable.image_miley_cyrus);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("singer", "Bruno Mars");
		map.put("img",R.drawable.image_bruno_mars);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("singer", "Eminem");
		map.put("img",R.drawable.image_eminem);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("singer", "Katy Perry");
		map.put("img",R.drawable.image_katy_perry);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("singer", "Taylor Swift");
		map.put("img",R.drawable.image_taylor_swift);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("singer", "Usher");
		map.put("img",R.drawable.image_usher);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("singer", "B.O.B");
		map.put("img",R.drawable.image_bob);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("singer", "Pink");
		map.put("img",R.drawable.image_pink);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("singer", "Rihanna");
		map.put("img",R.drawable.image_rihanna);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("singer", "Far East Movement");
		map.put("img",R.drawable.image_far_east_movement);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("singer", "Beyonce");
		map.put("img",R.drawable.image2);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("singer", "linkin park");
		map.put("img",R.drawable.image3);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("singer", "Westlife");
		map.put("img",R.drawable.image_westlife);
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("singer", "jay-z");
		map.put("img",R.drawable.image4);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("singer", "Justin Bieber");
		map.put("img",R.drawable.image5);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("singer", "Hannah Montana");
		map.put("img",R.drawable.image6);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("singer", "T.I.");
		map.put("img",R.drawable.image7);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("singer", "Green Day");
		map.put("img",R.drawable.image8);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("singer", "Alicia Keys");
		map.put("img",R.drawable.image9);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("singer", "Mary J");
		map.put("img",R.drawable.image10);
		list.add(map);
		
		return list;
	}
	
	View.OnClickListener searchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Text that is empty or only whitespace does nothing; trim is used only for this
			// check, so "  abc " is sent with its spaces.
			if (editText.getText().toString().trim().length() == 0) {
				
			} else {
				LinearLayout linearLayout = (LinearLayout) ((ActivityGroup) getParent())
						.getWindow().findViewById(R.id.group_view01);
				linearLayout.removeAllViews();
				Intent intent = new Intent(SearchActivity.this,
						ResultActivity.class);
				Bundle bundle = new Bundle();
			    // The raw box text becomes the search name, under the same extra key the row click
			    // uses.
			    bundle.putString("name", editText.getText().toString());
				intent.putExtras(bundle);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Window window = ((ActivityGroup) getParent())
						.getLocalActivityManager().startActivity("SubBActivity",
								intent);
				View view = window.getDecorView();
				linearLayout.addView(view);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view
						.getLayoutParams();
				params.width = LinearLayout.LayoutParams.FILL_PARENT;
				params.height = LinearLayout.LayoutParams.FILL_PARENT;
				view.setLayoutParams(params);
			}
		}
	};
	
	/**
	 * Consumes Back with a toast so it never leaves this screen; other keys get the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Toast.makeText(this, "Please switch to about tab and then click the exit button to exit app!", Toast.LENGTH_LONG).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
