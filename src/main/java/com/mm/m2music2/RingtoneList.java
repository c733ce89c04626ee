/*
 * Lists the system sounds of one RingtoneManager type, taken from the RINGTONE_TYPE extra, with a
 * delete button on each row, inside a parent ActivityGroup. getData rebuilds the shared static
 * list from the RingtoneManager cursor, and the adapter reads that list by position for the names
 * and for the uri and id that a delete needs. Deleting clears the type's MediaStore flag, removes
 * the media row and sets a new adapter, whose count query reloads the list. The back button swaps
 * the parent's container for the play screen.
 */
package com.mm.m2music2;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.ad.ADModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RingtoneList extends Activity {
    /**
     * RingtoneManager type constant from the intent, or -1 when the extra is absent.
     */
    private int type;
    public static final String RINGTONE_TYPE = "RINGTONE_TYPE";
    public static final String SAVED_RINGTONES_LIST = "SAVED_RINGTONES_LIST";
    /**
     * Rows keyed ringtoneName, ringtoneUri and ringtoneId, all strings; replaced on every getData
     * call.
     */
    private static List<Map<String, Object>> list;
    private ListView listView;
    private MyAdapter adapter = null;
    private ProgressDialog pd = null;
    private ImageButton backButton;
    private ImageView imgclick;
	private TextView tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        try {
        setContentView(R.layout.ringtone_list);
        tv = (TextView)findViewById(R.id.ringtone01);
        backButton = (ImageButton) findViewById(R.id.loadback01);
        backButton.setOnClickListener(button_back);
        type = getIntent().getIntExtra(RINGTONE_TYPE, -1);
        getData();
		adapter = new MyAdapter(this);
		listView = (ListView) findViewById(R.id.ringtonelist);
		listView.setAdapter(adapter);
		listView.setCacheColorHint(Color.TRANSPARENT);
        LinearLayout adView = (LinearLayout) findViewById(R.id.ad);
        ADModel admodel = new ADModel();
        admodel.ShowAD(this, adView, ADModel.ADMOB_AD);
        imgclick=(ImageView) findViewById(R.id.imgclick);  
        imgclick.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				imgclick.setVisibility(View.GONE); 
			}
		});
		// The dialog text follows the type: ringtone and alarm have their own, and every other
		// type uses the notification text.
		if(type != -1){
			if(type == RingtoneManager.TYPE_RINGTONE){
				pd = ProgressDialog.show(this, "Please wait", "Loading phone ringtoens list", true, true);
			}else if(type == RingtoneManager.TYPE_ALARM){
				pd = ProgressDialog.show(this, "Please wait", "Loading alarm ringtones list", true, true);
			}else {
				pd = ProgressDialog.show(this, "Please wait", "Loading Notification ringtones list", true, true);
			}
			// getData has loaded the list above, so the loading dialog goes again.
			pd.dismiss();
		}
		}
		catch(Exception e) {}
    }
                                             
    /**
     * Reads the cursor columns by index, 0 as the id, 1 as the title and 2 as the base uri, all
     * kept as strings, so the id is parsed back to an int on delete; an empty cursor leaves the
     * list empty.
     */
    private List<Map<String, Object>> getData() {
		list = new ArrayList<Map<String,Object>>();
		Map<String,Object> map = new HashMap<String,Object>();
		RingtoneManager rm = new RingtoneManager(this);
		// Must come before getCursor, since the cursor is built for the type that is set.
		rm.setType(type);
		Cursor c = rm.getCursor();
		list.clear();
		if(c.getCount() == 0){
		}else{
			c.moveToFirst();
			do{
				map = new HashMap<String, Object>();
				map.put("ringtoneName", c.getString(1));
				map.put("ringtoneUri", c.getString(2));
				map.put("ringtoneId", c.getString(0));
				list.add(map);
			}while(c.moveToNext());
		}
		if (c != null) {
			c.close();
		}
		return list;
    }
    
    public class MyAdapter extends BaseAdapter{
    	private LayoutInflater mInflater;
    	
    	public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Each call runs getData twice, so the list and the header text reflect the current
			// set of sounds every time the list view asks for its size.
			if (getData().size() == 0) {
				tv.setText("Ringtones: null");
			} else tv.setText("Ringtones");
			return getData().size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates the row and stores its views in a ViewHolder tag only for a new row;
			// recycled rows reuse them, so the click listener is set again each time to match the
			// new position.
			if(convertView == null) {
				holder = new ViewHolder();
				
				convertView = mInflater.inflate(R.layout.ringtone_list_item, null);
				holder.ringtoneDelete = (ImageButton) convertView.findViewById(R.id.ringtone_delete_button);
				holder.ringtoneName = (TextView) convertView.findViewById(R.id.ringtone_name);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder)convertView.getTag();
			}
			
			holder.ringtoneName.setText((String)list.get(position).get("ringtoneName"));
			
			holder.ringtoneDelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String ringtone_uri = (String)list.get(position).get("ringtoneUri");
					int ringtone_id = Integer.parseInt((String) list.get(position).get("ringtoneId"));
					// Clears the sound's type flag on its row first, addressed by base uri and
					// numeric id.
					RingtoneInfo.disable(getContentResolver(), Uri.parse(ringtone_uri), ringtone_id, type);
					// Deletes the sound's own media row, found by its id under its base uri.
					RingtoneList.this.getContentResolver().delete(Uri.parse(ringtone_uri), "_id=?", new String[] { String.valueOf(ringtone_id) }); 
					
					String typeName = "";
					if(type == RingtoneManager.TYPE_RINGTONE){
						typeName = "phone ringtone";
					}
					else if(type == RingtoneManager.TYPE_ALARM){
						typeName = "alarm ringtone";
					}
					else {
						typeName = "notification ringtone";
					}
					// The name is read from list before the new adapter reloads it, so it still
					// names the removed sound.
					Toast.makeText(getApplicationContext(), 
							String.format(typeName+" \"%s\" removed.", (String)list.get(position).get("ringtoneName")),
							Toast.LENGTH_LONG).show();
					// setAdapter makes the list view ask the new adapter for its count, which
					// re-queries the sounds, so the deleted one drops out.
					MyAdapter adapter = new MyAdapter(RingtoneList.this);
					adapter.notifyDataSetChanged();
					listView.setAdapter(adapter);
				}
				
			});
			
			return convertView;
		}
		
    	private class ViewHolder{
    		public TextView ringtoneName;
    		public ImageButton ringtoneDelete;
    	}
    }
    /**
     * Replaces the parent group's group_view02 content with the play activity, which fills
     * the container.
     */
    View.OnClickListener button_back = new View.OnClickListener() {
		public void onClick(View v) {
			// Needs a parent that is an ActivityGroup whose window holds the group_view02
			// LinearLayout; otherwise the cast or the lookup fails.
			LinearLayout linearLayout = (LinearLayout)((ActivityGroup)getParent()).getWindow().findViewById(R.id.group_view02);
			linearLayout.removeAllViews();
			Intent select_ac = new Intent(RingtoneList.this,play.class);
			select_ac.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window window = ((ActivityGroup)getParent()).getLocalActivityManager().startActivity("SubBActivity", select_ac);
			View view = window.getDecorView();
			linearLayout.addView(view);
			// After addView the decor view carries LinearLayout params, which are widened here so
			// the play screen fills the container.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
	        params.width = LinearLayout.LayoutParams.FILL_PARENT;
	        params.height = LinearLayout.LayoutParams.FILL_PARENT;
	        view.setLayoutParams(params);
		}
	};

	/**
	 * Consumes Back as the other player screens do, so it never closes the group.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Toast.makeText(this,
					"Please switch to about tab and then click the exit button to exit app!",
					Toast.LENGTH_LONG).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
