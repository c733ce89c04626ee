/*
 * Lists the directories and .mp3 files under the external storage "/ringtones" folder in a
 * ListView, and acts on the song the user taps. getFileDir fills the parallel items/paths lists
 * that MyAdapter reads. A tap on a directory relists that directory. A tap on a file records
 * songPath/songName and opens a menu handled by addSong. That menu can make the song the default
 * ringtone, alarm or notification sound, insert it into the player_song_list table with MediaStore
 * metadata, or delete the file and its database rows. onResume rebuilds the list, and the Back key
 * is consumed.
 */
package com.mm.m2music2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.ad.ADModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class AddDownloadToList extends Activity {

	/**
	 * Filled by getAllMusicInfo and read by position: 0 artist, 1 album, 2 duration in ms, 3 song
	 * id; a null result means no metadata.
	 */
	private List list;
	private musicInfomation listInfo;
	private ContentResolver resolver;

	// for add downloaded song into our database
	private String songPath = null;
	/**
	 * Both are set together on a file tap, before the action menu opens; songName is the last path
	 * segment, e.g. ".../ringtones/a.mp3" gives "a.mp3".
	 */
	private String songName = null;

	// for list files from sdcard dir.
	private File sdcard = Environment.getExternalStorageDirectory();
	private String sdcard_path = sdcard.getPath();
	private Context context = this;
	/**
	 * Parallel lists, where index i holds a display name and its full path; getFileDir replaces
	 * both with new lists on every call.
	 */
	private List<String> items = null;
	private List<String> paths = null;
	private String rootPath = "/";
	private ListView listView = null;
	private MyAdapter adapter = null;
	
	// for db
	private static final String TABLE_NAME = "player_song_list";
	/**
	 * A new helper and database are opened for each insert or delete and closed afterwards;
	 * onDestroy closes db again if it was ever opened.
	 */
	private DatabaseHelper mOpenHelper;
	private SQLiteDatabase db;
	
	private ImageView imgclick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// title hidden, full screen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must come before getFileDir, which looks up foder_list in this layout.
		setContentView(R.layout.set_ringtone_main);
		
		// The adapter must exist before getFileDir, which calls notifyDataSetChanged on it.
		adapter = new MyAdapter(context);
		getFileDir(sdcard + "/ringtones");

		listInfo = new musicInfomation();
		resolver = getContentResolver();

		LinearLayout adView = (LinearLayout)findViewById(R.id.ad);
		ADModel admodel = new ADModel();
		admodel.ShowAD(this, adView, ADModel.ADMOB_AD);
		
		imgclick = (ImageView)findViewById(R.id.imgclick);
		imgclick.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
            	// The overlay image hides itself on its first tap.
            	imgclick.setVisibility(View.GONE);
            }
            
        });
	}

	/**
	 * Keeps directories and files whose names end in ".mp3" (case-sensitive), in listFiles order;
	 * a missing or unreadable folder makes listFiles return null, which leaves both lists empty.
	 * Each call also rebinds the click listener and adapter.
	 */
	private void getFileDir(String filePath) {
		items = new ArrayList<String>();
		paths = new ArrayList<String>();
		File f = new File(filePath);
		File[] files = f.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				if (file.isDirectory()) {
					items.add(file.getName());
					paths.add(file.getPath());
				} else if (file.getName().endsWith(".mp3")) {
					items.add(file.getName());
					paths.add(file.getPath());
				}
			}
		}
		listView = (ListView) findViewById(R.id.foder_list);
		listView.setOnItemClickListener(listItemListener);
		listView.setCacheColorHint(Color.TRANSPARENT);
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
	}

	private OnItemClickListener listItemListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A directory tap drills into that directory; there is no separate entry for going up.
			File file = new File(paths.get(position));
			if (file.isDirectory()) {
				getFileDir(paths.get(position));
			}
			if (!file.isDirectory()) {

				songPath = paths.get(position);
				// songName is taken from the final "/"-separated segment of the path.
				String[] segments = songPath.split("/");
				songName = segments[segments.length - 1];
				String[] items = { "set as ringtone",
						"add to playerlist", "delete from sdcard", "cancel" };
				AlertDialog.Builder builder = new AlertDialog.Builder(
						AddDownloadToList.this);
				builder.setTitle("Setting")
						.setItems(items, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Menu index 0 to 3 goes to addSong; 3 ("cancel") falls to its
								// default branch and does nothing.
								addSong(which);
							}
						});
				AlertDialog ad = builder.create();
				ad.show();
			}
		}
	};

	/**
	 * Stored as the row view's tag, so recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder {
		private ImageView fileImage;
		private TextView fileName;
	}

	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// The count comes from items, and getView indexes paths with the same position, so
			// both lists must stay the same length.
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.set_ringtone, null);
				holder = new ViewHolder();
				holder.fileImage = (ImageView) convertView
						.findViewById(R.id.folder);
				holder.fileName = (TextView) convertView
						.findViewById(R.id.file_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			File file = new File(paths.get(position).toString());
			// Entries named exactly "b1" or "b2" get back-navigation labels; every other entry
			// shows the file name from its path.
			if (items.get(position).toString().equals("b1")) {
				holder.fileName.setText("Back to /");
			} else if (items.get(position).toString().equals("b2")) {
				holder.fileName.setText("Back to ..");
			} else {
				holder.fileName.setText(file.getName());
			}
			// The icon depends on the path: files get the video drawable and directories get the
			// folder drawable.
			if (!file.isDirectory()) {
				holder.fileImage.setBackgroundResource(R.drawable.video);
			} else {
				holder.fileImage.setBackgroundResource(R.drawable.folder);
			}
			return convertView;
		}

	}

	private void addSong(int which) {
		switch (which) {
		// set ringtone.
		case 0:
			// The chosen index 0 to 2 goes through setRingtones to saveSound, which maps it to the
			// ringtones, alarms or notifications folder and default type.
			String[] items = { "phone ringtones", "alarm ringtones",
					"notification ringtones" };
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("choose to set ringtones").setItems(items,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							setRingtones(which);
						}
					});
			AlertDialog ad = builder.create();
			ad.show();
			break;
		// insert to database
		case 1:
			mOpenHelper = new DatabaseHelper(this);
			db = mOpenHelper.getWritableDatabase();
			list = listInfo.getAllMusicInfo(resolver, songName);
			ContentValues cv = new ContentValues();

			// The name is cut at the first dot, e.g. "my.song.mp3" is stored as "my"; listed files
			// always end in ".mp3", so a dot exists.
			cv.put("songName", songName.substring(0, songName.indexOf(".")));
			cv.put("songPath", songPath);
			if (list != null) {
				cv.put("artist", list.get(0).toString());
				cv.put("album", list.get(1).toString());
				// The duration is stored formatted, e.g. 185000 ms becomes "3:05" via msToTime.
				cv.put("duration", msToTime(Long.parseLong(list.get(2)
						.toString())));
				cv.put("song_id", Long.parseLong(list.get(3).toString()));
			} else {
				// Without metadata the row is still inserted, with empty text fields and song_id
				// "-1".
				cv.put("artist", "");
				cv.put("album", "");
				cv.put("duration", "");
				cv.put("song_id", "-1");
			}
			long rowId = db.insert(TABLE_NAME, null, cv);

			// SQLiteDatabase.insert returns -1 when the row could not be added.
			if (rowId == -1L)
				Toast.makeText(this, "add failure!", Toast.LENGTH_LONG).show();
			else
				Toast.makeText(this, "add success!", Toast.LENGTH_LONG).show();
			db.close();
			break;
		case 2:
			new AlertDialog.Builder(this.getParent())
					.setTitle("delete it from sdcard?")
					.setNeutralButton("Cancel", new DialogInterface.OnClickListener()
					{
						// Cancel only dismisses the dialog.
						public void onClick(DialogInterface dialog, int whichButton)
						{
							
						}
					})
					.setPositiveButton("Ok", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int whichButton)
						{
							File file = new File(songPath);
							// Only an existing regular file is deleted; the database rows are
							// removed only when the delete succeeds.
							if (file.exists() && file.isFile()) {
								boolean isDelete = file.delete();
								if (isDelete) {
									Toast.makeText(AddDownloadToList.this, "delete success!",
											Toast.LENGTH_LONG).show();

									// delete file from list on sdcard
									// and delete file from local database.
									mOpenHelper = new DatabaseHelper(AddDownloadToList.this);
									db = mOpenHelper.getWritableDatabase();
									
									String deleteTemp = "name=?";
									
									String deleteTemp2 = "songPath=?";
									
									
									// Removes the song by name from song_list and by full path
									// from player_song_list.
									db.delete("song_list", deleteTemp,
											new String[] { songName });
									db.delete("player_song_list", deleteTemp2,
											new String[] { songPath });

									db.close();
								} else {
									Toast.makeText(AddDownloadToList.this, "delete failure!",
											Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(AddDownloadToList.this, "file is not exit!",
										Toast.LENGTH_LONG).show();
							}

							// refresh list item on sdcard 
							getFileDir(sdcard_path + "/ringtones");
							MyAdapter adapter = new MyAdapter(AddDownloadToList.this);
							listView.setAdapter(adapter);
						
						}
					})
					.show();
			break;
		default:
			break;
		}
	}

	// set song as ringtone 
	protected void setRingtones(int which) {

		try {
			File file = new File(songPath);
			String filename = file.getName();
			// saveSound shows its own error dialog on failure, so anything thrown here is dropped
			// without a message.
			saveSound(filename, this, which);
		} catch (Exception e) {

		}
	}

	// save as ringtone
	public void saveSound(String fileName, Activity activity, int which) {
		String sdCardPath = null;
		try {
			switch (which) {
			case 0:
				sdCardPath = sdcard_path + "/media/audio/ringtones/";
				break;
			case 1:
				sdCardPath = sdcard_path + "/media/audio/alarms/";
				break;
			case 2:
				sdCardPath = sdcard_path + "/media/audio/notifications/";
				break;
			default:
				break;
			}
			// An index outside 0 to 2 leaves sdCardPath null and returns before any file is
			// copied.
			if (sdCardPath == null)
				return;

			// The song is read into memory and then written under the same file name into the
			// target media folder.
			FileInputStream fin = new FileInputStream(songPath);
			byte[] buffer = new byte[fin.available()];

			try {
				fin.read(buffer);
			} finally {
				fin.close();
			}

			File sdCardDir = new File(sdCardPath);

			// The target folder is created when it does not yet exist.
			if (!(new File(sdCardPath).exists())) {
				(new File(sdCardPath)).mkdirs();
			}

			// The title drops only the last extension, e.g. "a.b.mp3" gives "a.b", unlike the
			// database insert, which cuts at the first dot.
			String title = fileName.substring(0, fileName.lastIndexOf("."));

			String fPath = sdCardDir + "/" + fileName;
			FileOutputStream save = new FileOutputStream(fPath);

			try {
				save.write(buffer);
				save.flush();
			} finally {
				save.close();
			}

			Uri rTUri = Uri.parse("file://" + fPath);
			Intent scanFileIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, rTUri);
			// The broadcast asks the media scanner to index the new copy.
			activity.sendBroadcast(scanFileIntent);

			File ringTone = new File(sdCardDir, fileName);
			String newfPath = ringTone.getAbsolutePath();

			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, newfPath);
			values.put(MediaStore.MediaColumns.TITLE, title);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
			values.put(MediaStore.Audio.AudioColumns.ARTIST, "Ringtone");
			switch (which) {
			case 0:
				values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
				values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
				values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
				values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
				// Any MediaStore row for this path is deleted first, so re-setting the same song
				// inserts one fresh row whose URI becomes the default sound.
				Uri contentUri = MediaStore.Audio.Media
						.getContentUriForPath(ringTone.getAbsolutePath());
				// delete entry from database if already there
				this.getContentResolver().delete(
						contentUri,
						android.provider.MediaStore.MediaColumns.DATA
								+ "=?", new String[] { newfPath });

				Uri newUri = activity.getContentResolver().insert(
						contentUri, values);
				RingtoneManager.setActualDefaultRingtoneUri(activity,
						RingtoneManager.TYPE_RINGTONE, newUri);
				break;
			case 1:
				// Same steps as the ringtone case, but the row is flagged as an alarm and becomes
				// the default alarm.
				values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
				values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
				values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
				values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
				contentUri = MediaStore.Audio.Media
						.getContentUriForPath(ringTone.getAbsolutePath());
				this.getContentResolver().delete(
						contentUri,
						android.provider.MediaStore.MediaColumns.DATA
								+ "=?", new String[] { newfPath });
				newUri = activity.getContentResolver().insert(contentUri,
						values);
				RingtoneManager.setActualDefaultRingtoneUri(activity,
						RingtoneManager.TYPE_ALARM, newUri);
				break;
			case 2:
				// Same steps again, flagged as a notification and set as the default notification
				// sound.
				values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
				values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
				values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
				values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
				contentUri = MediaStore.Audio.Media
						.getContentUriForPath(ringTone.getAbsolutePath());
				this.getContentResolver().delete(
						contentUri,
						android.provider.MediaStore.MediaColumns.DATA
								+ "=?", new String[] { newfPath });
				newUri = activity.getContentResolver().insert(contentUri,
						values);
				RingtoneManager.setActualDefaultRingtoneUri(activity,
						RingtoneManager.TYPE_NOTIFICATION, newUri);
				break;
			default:
				break;
			}
			// The confirmation is reached only when copying and the MediaStore update raised no
			// exception.
			showDialogSave(this);
		} catch (Exception x) {
			// Any failure in reading, writing or the MediaStore update ends here with one generic
			// error dialog.
			AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
			alertbox.setTitle("Setting ERROR");
			alertbox.setMessage("No such file, please check out it.");
			alertbox.setPositiveButton("OK", null);
			alertbox.create().show();
		}
	}

	public void showDialogSave(Activity activity) {
		try {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
			alertbox.setTitle("Set Ringtone");
			alertbox.setMessage("Your ringtone has been set. Press OK to continue.");
			alertbox.setPositiveButton("OK", null);
			alertbox.create().show();
		} catch (Exception x) {

		}
	}

	private String msToTime(long dur) {
		String time = null;

		long ss;
		long mm;

		// ss is the seconds within the current minute and mm is the total minutes, with no hour
		// field; e.g. 3725000 ms gives mm 62 and ss 5, shown as "62:05".
		ss = (dur % 60000L) / 1000L;
		mm = dur / 60000L;

		time = Long.toString(mm);
		// Seconds below 10 get a leading zero, so 65000 ms becomes "1:05" rather than "1:5".
		if (ss >= 10) {
			time += ":";
		} else {
			time += ":0";
		}
		time = time + ss;

		return time;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// db stays null unless an insert or delete opened it.
		if (null != db) {
			db.close();
		}
	}

	// refresh the list each time the activity resumes
	protected void onResume() {
		super.onResume();
		// The list is rebuilt on every resume, so files added while away appear; this also repeats
		// the listing done in onCreate.
		getFileDir(sdcard_path + "/ringtones");
		MyAdapter adapter = new MyAdapter(this);
		listView.setAdapter(adapter);
	}


	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (true), so the activity stays open; all other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	Toast.makeText(this,
    				"Please switch to about tab and then click the exit button to exit app!",
    				Toast.LENGTH_LONG).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
