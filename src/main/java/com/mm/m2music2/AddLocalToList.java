/*
 * Browses the device's files from "/" and lists only folders and ".mp3" files. Tapping a folder
 * lists it in turn; tapping a song opens a menu to set it as a ringtone, alarm or notification
 * sound, add it to the player_song_list table, or delete it from storage. The parallel lists items
 * and paths are filled by getFileDir and read by the adapter and the click listener. songPath and
 * songName hold the last tapped file for later dialog callbacks. Ringtone setting runs addSong,
 * then setRingtones, then saveSound, then copyAsRingtone, which copies the file and registers it
 * with MediaStore.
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

public class AddLocalToList extends Activity {
	private SQLiteDatabase db = null;
	private DatabaseHelper mOpenHelper = null;
	private ContentResolver resolver = null;
	/**
	 * Song metadata from listInfo, read by index in addSong: 0 artist, 1 album, 2 duration in
	 * milliseconds, 3 song id; null when nothing is found.
	 */
	private List list = null;
	private musicInfomation listInfo = null;
	private static final String TABLE_NAME = "player_song_list";
	/**
	 * Set when a file row is tapped and read later by the dialog callbacks, so it always refers to
	 * the last tapped file.
	 */
	private String songPath = null;
	private String songName = null;
	private Context mycontext = this;
	/**
	 * Row keys kept in step with paths: the same index gives a label key and its full path; "b1"
	 * and "b2" mark the two navigation rows.
	 */
	private List<String> items = null;
	private List<String> paths = null;
	/**
	 * Base folder under which saveSound builds the ringtone, alarm and notification folders.
	 */
	private String sdcard_path = null;
	private File sdcard = null;
	private String rootPath = "/";
	private ListView listView = null;
	private MyAdapter adapter = null;
	private ImageView imgclick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.set_ringtone_main);
		listInfo = new musicInfomation();
		resolver = getContentResolver();
		// The adapter must exist before getFileDir runs, because getFileDir calls
		// notifyDataSetChanged on it.
		adapter = new MyAdapter(mycontext);
		sdcard = Environment.getExternalStorageDirectory();
		sdcard_path = sdcard.getPath();
		getFileDir(rootPath);
		LinearLayout mAdContainer = (LinearLayout) findViewById(R.id.ad);
		ADModel admodel = new ADModel();
		admodel.ShowAD(AddLocalToList.this, mAdContainer, ADModel.ADMOB_AD);
		imgclick = (ImageView) findViewById(R.id.imgclick);
		// Tapping the overlay image hides it for the rest of this activity's life.
		imgclick.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AddLocalToList.this.imgclick.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Rebuilds both lists from scratch for filePath and rebinds the list view; the adapter reads
	 * the fields, so it sees the new lists.
	 */
	private void getFileDir(String filePath) {
		items = new ArrayList<String>();
		paths = new ArrayList<String>();
		File f = new File(filePath);
		File[] files = f.listFiles();
		// Below the root, two navigation rows come first: at "/sdcard/Music", "b1" leads to "/"
		// and "b2" to "/sdcard".
		if (!filePath.equals(rootPath)) {
			items.add("b1");
			paths.add(rootPath);
			items.add("b2");
			paths.add(f.getParent());
		}

		// listFiles gives null for an unreadable path or a non-folder; the list then holds only
		// the navigation rows.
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

	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a recycled row and its ViewHolder when one is given, and inflates a new row only
		 * when convertView is null.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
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
			File f = new File(paths.get(position).toString());
			// Navigation rows get fixed labels; all other rows show the last segment of their
			// path.
			if (items.get(position).toString().equals("b1")) {
				holder.fileName.setText("Back to /");
			}
			else if (items.get(position).toString().equals("b2")) {
				holder.fileName.setText("Back to ..");

			} else {
				holder.fileName.setText(f.getName());
			}
			// The icon follows the path: navigation rows point to folders and get the folder icon,
			// and song files get the video icon.
			if (!f.isDirectory()) {
				holder.fileImage.setBackgroundResource(R.drawable.video);
			} else {
				holder.fileImage.setBackgroundResource(R.drawable.folder);

			}
			return convertView;
		}
	}

	private class ViewHolder {
		private TextView fileName;
		private ImageView fileImage;
	}

	private AdapterView.OnItemClickListener listItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// position indexes paths directly, since it matches the adapter's row order.
			File file = new File(paths.get(position));
			if (file.isDirectory()) {
				getFileDir(paths.get(position));
			}
			// file still refers to the tapped path after getFileDir swaps the lists, so a folder
			// tap never reaches the song menu.
			if (!file.isDirectory()) {
				songPath = paths.get(position);

				String[] strs = songPath.split("/");
				// The last path segment, e.g. "/sdcard/Music/a.mp3" gives "a.mp3".
				songName = strs[strs.length - 1];
				String[] items = { "set as ringtone", "add to playerlist",
						"delete from sdcard", "cancel" };
				AlertDialog.Builder builder = new AlertDialog.Builder(
						AddLocalToList.this);
				builder.setTitle("Setting").setItems(items,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// which is 0 to 3 in menu order; 3 ("cancel") matches no case in
								// addSong, so nothing happens.
								addSong(which);
							}
						});

				builder.create().show();
			}
		}
	};

	/**
	 * Acts on the song in songPath and songName: 0 asks which sound type to set, 1 inserts a
	 * playlist row, 2 asks before deleting the file.
	 */
	private void addSong(int which) {
		switch (which) {
		case 0:
			String[] items = { "phone ringtones", "alarm ringtones",
					"notification ringtones", };
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("choose to set ringtones").setItems(items,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The chosen index 0, 1 or 2 becomes the type in saveSound: phone,
							// alarm or notification.
							setRingtones(which);
						}
					});

			builder.create().show();
			break;
		case 1:
			// The database is opened per insert and closed at the end of this case.
			mOpenHelper = new DatabaseHelper(this);
			db = mOpenHelper.getWritableDatabase();
			list = listInfo.getAllMusicInfo(resolver, songName);
			ContentValues cv = new ContentValues();
			// The stored name is cut at the first dot, so "my.song.mp3" is stored as "my".
			cv.put("songName", songName.substring(0, songName.indexOf(".")));
			cv.put("songPath", songPath);
			// Without metadata the row still gets empty text fields and song_id "-1".
			if (list != null) {
				cv.put("artist", list.get(0).toString());
				cv.put("album", list.get(1).toString());
				// Stored as text in "m:ss" form, e.g. 125000 ms becomes "2:05".
				cv.put("duration", msToTime(Long.parseLong(list.get(2)
						.toString())));
				cv.put("song_id",
						Long.valueOf(list.get(3).toString()).longValue());
			} else {
				cv.put("artist", "");
				cv.put("album", "");
				cv.put("duration", "");
				cv.put("song_id", "-1");
			}
			// insert returns -1 on failure, which picks the failure toast below.
			long inri = db.insert(TABLE_NAME, null, cv);
			if (inri == -1) {
				Toast toast = Toast.makeText(this, "add failure!",
						Toast.LENGTH_LONG);
				toast.show();
			} else {
				Toast toast = Toast.makeText(this, "add success!",
						Toast.LENGTH_LONG);
				toast.show();
			}
			db.close();
			break;
		case 2:
			new AlertDialog.Builder(this.getParent())
					.setTitle("delete it from sdcard?")
					.setNeutralButton("Cancel",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							})
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									File ifile = new File(songPath);
									if (ifile.exists() && ifile.isFile()) {
										// The playlist rows are removed only when the file is
										// really deleted.
										if (ifile.delete()) {
											Toast.makeText(
													AddLocalToList.this,
													"delete success!",
													Toast.LENGTH_LONG).show();

											mOpenHelper = new DatabaseHelper(
													AddLocalToList.this);
											db = mOpenHelper
													.getWritableDatabase();

											// Removes the playlist rows of this file's path only.
											String whereClause = "songPath=?";
											db.delete(TABLE_NAME,
													whereClause,
													new String[] { songPath });
											db.close();
										} else {
											Toast.makeText(
													AddLocalToList.this,
													"delete failure!",
													Toast.LENGTH_LONG).show();
										}
									} else {
										Toast.makeText(
												AddLocalToList.this,
												"file is not exit!",
												Toast.LENGTH_LONG).show();
									}
									// Whatever the outcome, the list goes back to the root and
									// gets a new adapter over the rebuilt lists.
									getFileDir(rootPath);
									MyAdapter adapter = new MyAdapter(
											AddLocalToList.this);
									listView.setAdapter(adapter);
								}
							}).show();
			break;
		}
	}

	/**
	 * Shows the file name and path, then hands position on as the sound type; any exception is
	 * dropped without a message.
	 */
	protected void setRingtones(int position) {
		try {
			File file = new File(songPath);
			String name = file.getName();
			Toast.makeText(this, name, Toast.LENGTH_LONG).show();
			Toast.makeText(this, songPath, Toast.LENGTH_LONG).show();
			saveSound(name, this, position);
		} catch (Exception e) {

		}
	}

	/**
	 * type picks the target folder: 0 ringtones, 1 alarms, 2 notifications, e.g. type 1 gives
	 * sdcard_path + "/media/audio/alarms/"; any other type returns without copying.
	 */
	public void saveSound(String filename, Activity context, int type) {

		try {
			String home_path = null;
			switch (type) {
			case 0:// ringtone
				home_path = sdcard_path + "/media/audio/ringtones/";
				break;
			case 1:// alarm
				home_path = sdcard_path + "/media/audio/alarms/";
				break;
			case 2:// notification
				home_path = sdcard_path + "/media/audio/notifications/";
				break;
			}
			if (home_path == null) {
				return;
			}

			copyAsRingtone(filename, type, context, home_path);
		} catch (Exception e) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Setting ERROR");
			builder.setMessage("No such file, please check out it.");
			builder.setPositiveButton("OK", null);
			builder.create().show();
		}
	}

	/**
	 * 设置铃声
	 */
	private void copyAsRingtone(String filename, int type, Activity context,
			String home_path) {
		try {
			// The whole source file is read into one byte array sized from available().
			FileInputStream fins = new FileInputStream(songPath);
			int length = fins.available();
			byte[] data = new byte[length];
			try {
				fins.read(data);
			} finally {
				fins.close();
			}

			File newfile = new File(home_path);
			if (!newfile.exists()) {
				// mkdirs creates any missing parent folders too.
				newfile.mkdirs();
			}

			// 铃声标题：去掉扩展名的文件名
			String main_filename = filename.substring(0,
					filename.lastIndexOf("."));
			// The copy keeps the source file name, so setting the same song twice writes over the
			// earlier copy.
			String fullfilepath = home_path + filename;
			FileOutputStream fout = new FileOutputStream(fullfilepath);
			try {
				fout.write(data);
				fout.flush();
			} finally {
				fout.close();
			}

			// 扫描新建的铃声文件
			Uri uri = Uri.parse("file://" + fullfilepath);
			// Asks the media scanner to pick up the new file.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					uri);
			context.sendBroadcast(intent);

			File sdfile = new File(home_path, filename);
			String ringtonePath = sdfile.getAbsolutePath();
			// 将生成的铃声入库媒体数据库
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, ringtonePath);
			values.put(MediaStore.MediaColumns.TITLE, main_filename);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
			values.put(MediaStore.Audio.AudioColumns.ARTIST, "Ringtone");
			// Each case sets exactly one of the ringtone, notification and alarm flags, clears
			// IS_MUSIC, replaces any MediaStore row for this path, and makes the new row the
			// default for the matching RingtoneManager type.
			switch (type) {
			// is_ringtone is_notification is_alarm
			case 0:
				values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
				values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
				values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
				values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
				Uri newUri0 = MediaStore.Audio.Media.getContentUriForPath(sdfile
						.getAbsolutePath());
				// 根据文件路径动态删除（多余的）ringtone记录，MediaStore
				// 将保存的铃声的路径作为判断是否为同一个文件的标准
				getContentResolver().delete(newUri0,
						MediaStore.MediaColumns.DATA + "=?",
						new String[] { ringtonePath });
				Uri uri0 = getContentResolver().insert(newUri0, values);
				RingtoneManager.setActualDefaultRingtoneUri(context,
						RingtoneManager.TYPE_RINGTONE, uri0);
				break;
			case 1:
				values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
				values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
				values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
				values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
				Uri newUri1 = MediaStore.Audio.Media.getContentUriForPath(sdfile
						.getAbsolutePath());
				// 根据文件路径动态删除（多余的）ringtone记录，MediaStore
				// 将保存的铃声的路径作为判断是否为同一个文件的标准
				getContentResolver().delete(newUri1,
						MediaStore.MediaColumns.DATA + "=?",
						new String[] { ringtonePath });
				Uri uri1 = getContentResolver().insert(newUri1, values);
				RingtoneManager.setActualDefaultRingtoneUri(context,
						RingtoneManager.TYPE_ALARM, uri1);

				break;
			case 2:
				values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
				values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
				values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
				values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
				Uri newUri2 = MediaStore.Audio.Media.getContentUriForPath(sdfile
						.getAbsolutePath());
				// 根据文件路径动态删除（多余的）ringtone记录，MediaStore
				// 将保存的铃声的路径作为判断是否为同一个文件的标准
				getContentResolver().delete(newUri2,
						MediaStore.MediaColumns.DATA + "=?",
						new String[] { ringtonePath });
				Uri uri2 = getContentResolver().insert(newUri2, values);
				RingtoneManager.setActualDefaultRingtoneUri(context,
						RingtoneManager.TYPE_NOTIFICATION, uri2);
				break;
			}
			// Reached only when every step above succeeded; any failure shows the error dialog
			// instead, with the same message whatever the cause.
			showDialogSave(this);

		} catch (Exception e) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Setting ERROR");
			builder.setMessage("No such file, please check out it.");
			builder.setPositiveButton("OK", null);
			builder.create().show();

		}
	}

	public void showDialogSave(Activity context) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Set Ringtone");
			builder.setMessage("Your ringtone has been set. Press OK to continue.");
			builder.setPositiveButton("OK", null);
			builder.create().show();
		} catch (Exception e) {
		}
	}

	/**
	 * Formats milliseconds as minutes and zero-padded seconds, with no hours: 125000 gives ss 5
	 * and mm "2", so "2:05"; 600000 gives "10:00".
	 */
	private String msToTime(long time) {
		long myTime = time;
		long ss = (myTime % (60 * 1000)) / 1000;
		String mm = Long.toString(myTime / (60 * 1000));
		if (ss >= 10) {
			mm = mm + ":" + ss;
		} else {
			mm = mm + ":0" + ss;
		}
		return mm;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed, so this tab never closes on it; it only shows the hint.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Toast.makeText(this,
					"Please switch to about tab and then click the exit button to exit app!", Toast.LENGTH_LONG)
					.show();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the last database opened by addSong if it is still referenced.
		if (db != null) {
			db.close();
		}
	}

}
