/*
 * Lists the songs stored in the player_song_list table and lets a long press delete one after
 * confirmation. Its back button swaps the parent ActivityGroup's container back to the play
 * activity. The adapter's getCount queries the table again on each call and refills the static
 * list, which getView then reads. So rows shown always match the last query. A confirmed delete
 * removes the row and records its name in play.delete_stop_music. If its path matches
 * play.service_song_name, it also stops the shared player. It then sets a new adapter, as onResume
 * also does, so the list picks up changes.
 */
package com.mm.m2music2;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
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

public class PlayList extends Activity {

    private ImageView imgclick;
    private ImageButton btn_back;
    /**
     * listView, adapter and list are static, so they are shared by every instance; list is
     * replaced on each getSongs call.
     */
    private static ListView listView;
    private static MyAdapter adapter = null;
    private static List<Map<String, Object>> list;
    private DatabaseHelper mOpenHelper;
	private SQLiteDatabase db;
	private static final String TABLE_NAME = "player_song_list";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_list);
        
        adapter = new MyAdapter(this);
        
        listView = (ListView)findViewById(R.id.song_list);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(listViewLongClick);
        listView.setCacheColorHint(Color.TRANSPARENT);
        btn_back = (ImageButton) this.findViewById(R.id.song_list_back);
        btn_back.setOnClickListener(listen);
        btn_back.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction()==MotionEvent.ACTION_DOWN)
                    {
                            btn_back.setImageResource(R.drawable.playlist_back_press);
                    }
                    else if(MotionEvent.ACTION_UP==event.getAction())
                    {
                            btn_back.setImageResource(R.drawable.playlist_back);
                    }
                    // Returning false lets the click listener still fire after the image swap.
                    return false;
            }
    });
 
 LinearLayout adView = (LinearLayout) findViewById(R.id.ad);
 ADModel adContent = new ADModel();
 adContent.ShowAD(this, adView, ADModel.ADMOB_AD);
        imgclick = (ImageView)findViewById(R.id.imgclick);
        imgclick.setOnClickListener(new android.view.View.OnClickListener() {
 			public void onClick(View v) {
 				// Hides imgclick for the rest of this activity instance.
 				imgclick.setVisibility(View.GONE);
    }
});
    }
    /**
     * Builds a fresh list with one map per row: the five columns by index in col's order plus two
     * drawable ids. An empty table yields an empty list.
     */
    private List<Map<String, Object>> getSongs()
    {
        Map<String, Object> map;
    	list = new ArrayList<Map<String, Object>>();
         String [] col = new String[]{"songName","songPath","artist","album","duration"};
         map = new HashMap<String, Object>();
         mOpenHelper = new DatabaseHelper(PlayList.this);
         db = mOpenHelper.getWritableDatabase();
         list.clear();
         // No selection or ordering clause, so every row is read in whatever order SQLite returns.
         Cursor cu =  db.query(TABLE_NAME, col, null, null, null, null, null);
         // The do-while reads before checking, so moveToFirst only runs when a row exists.
         if (cu.getCount()!=0)
         {
           cu.moveToFirst();
         do
         {
          map = new HashMap<String, Object>();
          map.put("songName", cu.getString(0));
          map.put("songPath", cu.getString(1));
          map.put("artist", cu.getString(2));
          map.put("album", cu.getString(3));
          map.put("duration", cu.getString(4));
          map.put("songerImg", R.drawable.singer);
          map.put("albumImg", R.drawable.album);
          list.add(map);
         } while (cu.moveToNext());
  }
         // The cursor and database are closed on each call; the returned list no longer depends on
         // them.
         cu.close();
         db.close();
         return list;
    }
    
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        
        public MyAdapter(Context context)
        {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Each call reloads from the table; after one of three rows is deleted the next call
            // returns 2 and list holds the 2 remaining rows.
            return getSongs().size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row's map.
            return position;
            
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        private class ViewHolder{
            public ImageView singer_img;
            public ImageView album_img;
            public TextView song_name;
            public TextView song_artist;
            public TextView song_album;
            public TextView song_duration;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row view keeps its ViewHolder in its tag, so findViewById runs only when
            // a row is first inflated.
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.main_player_list, null);
                holder.singer_img = (ImageView)convertView.findViewById(R.id.main_songer_img);
                holder.album_img = (ImageView)convertView.findViewById(R.id.main_album_img);
                holder.song_name = (TextView)convertView.findViewById(R.id.main_song_name);
                holder.song_artist = (TextView)convertView.findViewById(R.id.main_singer_name);
                holder.song_album = (TextView)convertView.findViewById(R.id.main_song_album);
                holder.song_duration = (TextView)convertView.findViewById(R.id.main_song_duration);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }
            // Images come from Integer resource ids put in by getSongs; the text fields are the
            // column strings as read.
            holder.singer_img.setBackgroundResource((Integer) list.get(position).get("songerImg"));
            holder.album_img.setBackgroundResource((Integer) list.get(position).get("albumImg"));
            holder.song_name.setText((String) list.get(position).get("songName"));
            holder.song_artist.setText((String) list.get(position).get("artist"));
            holder.song_album.setText((String) list.get(position).get("album"));
            holder.song_duration.setText((String) list.get(position).get("duration"));
            return convertView;
        }
    }
    
    
    private View.OnClickListener listen = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
				// Assumes the parent is an ActivityGroup whose window holds group_view02; the cast
				// fails otherwise.
				LinearLayout container = (LinearLayout)((ActivityGroup)getParent())
				.getWindow().findViewById(R.id.group_view02);
		container.removeAllViews();

		Intent intent = new Intent(PlayList.this, play.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		Window subActivity = (((ActivityGroup)getParent()).getLocalActivityManager()
				.startActivity("SubBActivity", intent));

		View view_temp=subActivity.getDecorView();
		container.addView(view_temp);
		LinearLayout.LayoutParams layoutParams = 
			(LinearLayout.LayoutParams) view_temp.getLayoutParams();
		layoutParams.width = LinearLayout.LayoutParams.FILL_PARENT;
		layoutParams.height = LinearLayout.LayoutParams.FILL_PARENT;
		view_temp.setLayoutParams(layoutParams);
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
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
	
	private AdapterView.OnItemLongClickListener listViewLongClick  = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			new AlertDialog.Builder(PlayList.this.getParent())
			.setTitle("delete "+list.get(position).get("songName")+" from playerlist?")
			.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
			
				}
			})
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					// A new helper and connection are opened for each delete and closed after it.
					mOpenHelper = new DatabaseHelper(PlayList.this);
					db = mOpenHelper.getWritableDatabase();
					String whereClause = "songName=?";
					// Matching by name deletes every row with that songName, duplicates included.
					String[] deleteArgs = new String[]{String.valueOf(list.get(position).get("songName"))};
					// delete returns the number of rows removed, so 0 means none matched.
					if (db.delete(TABLE_NAME, whereClause, deleteArgs) == 0) {
						Toast.makeText(
								PlayList.this, 
								"delete failure!", 
								Toast.LENGTH_LONG)
							.show();
					} 
					else 
					{
						Toast.makeText(
								PlayList.this,
								"delete success!",
								Toast.LENGTH_LONG).show();
					}
					db.close();
					play.delete_stop_music = (String) list.get(position).get("songName");
					// The row's path is compared with play.service_song_name; the player is only
					// stopped, so mp stays non-null.
					if(play.service_song_name.equals(list.get(position).get("songPath"))
							&& MusicService.mp != null)
					{
						MusicService.mp.stop();
					}
					// Setting a new adapter makes the ListView call getCount, which reloads list
					// without the deleted row.
					MyAdapter adapter = new MyAdapter(PlayList.this);
					adapter.notifyDataSetChanged();
					listView.setAdapter(adapter);
				}
			}).show();
			return false;
		}
	  };
		@Override
		protected void onResume()
		{
			// Reloads on every resume so rows changed elsewhere show up.
			MyAdapter adapter = new MyAdapter(PlayList.this);
			adapter.notifyDataSetChanged();
			listView.setAdapter(adapter);
			super.onResume();
		}
}
