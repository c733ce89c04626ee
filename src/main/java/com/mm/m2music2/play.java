/*
 * Plays songs from a play list stored in the player_song_list table by sending play, pause, next
 * and previous intents to MusicService, and copies the current song into a media folder to make it
 * the default ringtone, alarm or notification sound. getSongs loads the table rows into the static
 * list on create and again on every resume. The static position, play2Stop and song name fields
 * track the current song; the handlers update them and set service_song_name before starting the
 * service. Dialogs use getParent(), and the play list and ringtone list screens are swapped into
 * the parent ActivityGroup's group_view02 container.
 */
package com.mm.m2music2;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.ad.ADModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class play extends Activity {

	/**
	 * Targets MusicService; each play, pause, next and previous intent gets this component so the
	 * service is started explicitly.
	 */
	private ComponentName component;
	private ImageButton button_back, button_play, button_next, button_set,
			button_deleteRingtone,button_player_list;
	public static SeekBar seekBar = null;
	/**
	 * One map per table row, keyed songName, songPath, artist, album and song_id. It is null
	 * rather than empty when the table has no rows, so every handler tests for null first. It is
	 * static so the static songCompletionListener can read it.
	 */
	private static List<Map<String, Object>> list;
	/**
	 * True while the screen shows the playing state, with the stop image on the play button.
	 * calcPlay toggles it, songReplay sets it, and it is cleared wherever playback is stopped.
	 */
	public static boolean play2Stop = false;
	public static String service_song_name = "";// 广播到Service的歌曲路径
	/**
	 * Index into list of the current song. next and back wrap it around, and the display methods
	 * clamp it to the last index when the list has shrunk.
	 */
	public static int position = 0;
	/**
	 * This file only reads it, in onResume.
	 */
	public static int seekBarCurrentPosition = 0;// 用作seekBar的最大值
	/**
	 * Compared in onResume with save_current_song_name; when they match and a player exists,
	 * playback stops and both fields are reset to "".
	 */
	public static String delete_stop_music = "";// 用来停止被删除歌曲的标志
	/**
	 * Set to the songName of the row at position each time a handler or the completion listener
	 * moves to a song.
	 */
	private static String save_current_song_name = "";//当前歌曲名字
	private ImageView imgclick;// 点击后隐藏的图片
	/**
	 * Static, like bitmap and songInformation, so the static getAlbumArt and
	 * songCompletionListener can update the views of the last created screen.
	 */
	private static ImageView imageView;
	private static Bitmap bitmap;
	private File sdcard = null;
	private String sdcard_path = null;
	public String save_path = null;
	/**
	 * Assigned in onCreate; getAlbumArt queries through it, so songCompletionListener must not run
	 * before the first onCreate.
	 */
	private static ContentResolver resolver;
	private SQLiteDatabase db;
	private static final String TABLE_NAME = "player_song_list";
	private static TextView songInformation;
	private DatabaseHelper mOpenHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * 取得SD卡根目录
		 */
		if (!Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			new AlertDialog.Builder(getParent()).setTitle("Insert SDCARD")
					.setMessage("Please insert your sdcard!")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// 结束当前Activity
									finish();
								}
							}).show();
		} else {
			sdcard = Environment.getExternalStorageDirectory();
			sdcard_path = sdcard.getPath();
			save_path = sdcard_path + "/ringtones/";
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main_ringtone);
		// Loads the list before any listener can read it.
		getSongs();
		/* 获取内容解析器 */
		resolver = getContentResolver();
		component = new ComponentName(this, MusicService.class);
		LinearLayout adView = (LinearLayout) findViewById(R.id.ad);
		new ADModel().ShowAD(this, adView, ADModel.ADMOB_AD);
		findButtonViews();
		// 给按钮设置监听事件
		button_next.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					button_next.setImageResource(R.drawable.next_press);
				else if (MotionEvent.ACTION_UP == event.getAction())
					button_next.setImageResource(R.drawable.next);
				return false;
			}
		});
		button_back.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					button_back.setImageResource(R.drawable.pre_press);
				else if (MotionEvent.ACTION_UP == event.getAction())
					button_back.setImageResource(R.drawable.pre);
				return false;
			}
		});
		button_set.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					button_set.setImageResource(R.drawable.set_rington_press);
				else if (MotionEvent.ACTION_UP == event.getAction())
					button_set.setImageResource(R.drawable.set_rington);
				return false;
			}
		});
		button_deleteRingtone.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					button_deleteRingtone
							.setImageResource(R.drawable.delete_rington_press);
				else if (MotionEvent.ACTION_UP == event.getAction())
					button_deleteRingtone
							.setImageResource(R.drawable.delete_rington);
				return false;
			}
		});
		button_player_list.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					button_player_list.setImageResource(R.drawable.play_list_press);
				else if (MotionEvent.ACTION_UP == event.getAction())
					button_player_list.setImageResource(R.drawable.play_list);
				return false;
			}
		});
		imgclick = (ImageView) this.findViewById(R.id.imgclick);
		imgclick.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				imgclick.setVisibility(View.GONE);
			}
		});
		// Must run after findButtonViews, which assigns the button fields it uses.
		setListeners();
	}

	private void findButtonViews() {
		button_play = (ImageButton) findViewById(R.id.playOrStop_1);
		button_back = (ImageButton) findViewById(R.id.pre_1);
		button_next = (ImageButton) findViewById(R.id.next_1);
		button_set = (ImageButton) findViewById(R.id.set_ringtone);
		button_deleteRingtone = (ImageButton) findViewById(R.id.delete_ringtone);
		button_player_list = (ImageButton)findViewById(R.id.play_list_btn);
		songInformation = (TextView) findViewById(R.id.song_information_tv);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		imageView = (ImageView) findViewById(R.id.song_album_image);
	}

	private void setListeners() {
		button_play.setOnClickListener(calcPlay);
		button_back.setOnClickListener(calcBack);
		button_next.setOnClickListener(calcNext);
		button_set.setOnClickListener(calcSet);
		button_deleteRingtone.setOnClickListener(calcDeleteRingtone);
		button_player_list.setOnClickListener(calcPlayList);
	}

	/**
	 * Queries every column row of the table and copies each row into a map; an empty table yields
	 * null. The database is opened writable and closed before returning.
	 */
	private List<Map<String, Object>> getSongs() {
		/* 建立List作为源数据集合 */
		list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		/* 获得数据库管理对象 */
		mOpenHelper = new DatabaseHelper(play.this);
		db = mOpenHelper.getWritableDatabase();
		String[] col = { "songName", "songPath", "artist", "album", "song_id" };
		// 清空list内容
		list.clear();
		Cursor cursor = db.query(TABLE_NAME, col, null, null, null, null, null);
		// 若数据库表里有数据
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			do {
				map = new HashMap<String, Object>();
				map.put("songName", cursor.getString(0));
				map.put("songPath", cursor.getString(1));
				map.put("artist", cursor.getString(2));
				map.put("album", cursor.getString(3));
				map.put("song_id", cursor.getString(4));
				list.add(map);
			} while (cursor.moveToNext());
		} else {
			list = null;
		}
		/* 记住要在return list;语句之前关闭cursor和db */
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Marks the playing state and shows the stop image; called before a service intent is started.
	 */
	private void songReplay() {
		play2Stop = true;
		button_play.setImageResource(R.drawable.stop);
	}

	/**
	 * 歌曲播放完成后切换到下一首
	 */
	public static void songCompletionListener() {
		// Only updates the fields, label and cover; it starts no service itself. Example: size 3
		// and position 2 give 3, which is past index 2, so position becomes 0.
		if (list!=null && list.size() > 0) {
			++position;
			if (position > list.size() - 1)
				position = 0;
			service_song_name = (String) list.get(position).get("songPath");
			save_current_song_name = (String) list.get(position).get("songName");
			if (list != null)
				songInformation.setText("                        正在播放:"
						+ list.get(position).get("songName")
						+ "            ");
			else
				songInformation
						.setText("                        music information            ");

			getAlbumArt((String) list.get(position).get("song_id"));
		}
	}

	/**
	 * 将歌曲文件设置成响铃
	 *
	 * @param temp
	 *            0: 来电铃声, 1: 闹钟铃声, 2: 通知铃声
	 */
	protected void setRingtones(final int temp) {
		try {
			// temp is the index of the chosen dialog item, 0 to 2, matching the cases in
			// saveSound. Any exception, such as a null list, shows the empty list toast.
			File file = new File((String) list.get(position).get("songPath"));
			// Only the file name is passed on; saveSound reads the song path again from list at
			// position.
			String fileName = file.getName();
			saveSound(fileName, play.this, temp);
		} catch (Exception e) {
			Toast.makeText(play.this, "player list is null,please add songs to list!",
					Toast.LENGTH_LONG).show();
			return;
		}
	}

	/**
	 * 复制歌曲文件到铃声目录并设置为默认铃声
	 *
	 * @param temp
	 *            0: 来电铃声, 1: 闹钟铃声, 2: 通知铃声
	 */
	public void saveSound(String fileName, Activity activity, int temp) {
		// temp picks the target folder under the storage root. Any value other than 0, 1 or 2
		// returns silently, without a dialog.
		String dirPath = null;
		FileInputStream inputStream;
		try {
			switch (temp) {
			case 0:
				dirPath = sdcard_path + "/media/audio/ringtones/";
				break;
			case 1:
				dirPath = sdcard_path + "/media/audio/alarms/";
				break;
			case 2:
				dirPath = sdcard_path + "/media/audio/notifications/";
				break;
			}
			if (dirPath == null)
				return;
			// The buffer is sized by available() and filled by one read. The finally closes the
			// stream even when the read throws.
			inputStream = new FileInputStream((String) list.get(position).get("songPath"));
			byte[] buffer = new byte[inputStream.available()];
			try {
				inputStream.read(buffer);
			} finally {
				inputStream.close();
			}
			if (!new File(dirPath).exists())
				new File(dirPath).mkdirs();
			String oldFileName = fileName;
			// The title is the file name without its extension, e.g. "song.mp3" gives "song". A
			// name with no dot makes lastIndexOf return -1, so substring throws and the error
			// dialog is shown.
			String name = oldFileName.substring(0, oldFileName.lastIndexOf("."));
			String path = dirPath + oldFileName;
			// FileOutputStream truncates an existing file, so a copy with the same name is
			// overwritten.
			FileOutputStream fos = new FileOutputStream(path);
			try {
				fos.write(buffer);
				fos.flush();
			} finally {
				fos.close();
			}
			// Asks the media scanner to index the new file through a broadcast.
			Uri uri = Uri.parse("file://" + path);
			Intent scanIntent = new Intent(
					"android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
			activity.sendBroadcast(scanIntent);
			File ringtoneFile = new File(dirPath, fileName);
			String ringtonePath = ringtoneFile.getAbsolutePath();
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, ringtonePath);
			values.put(MediaStore.MediaColumns.TITLE, name);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
			values.put(MediaStore.Audio.Media.ARTIST, "Ringtone");
			// Each case sets exactly one of the ringtone, alarm and notification flags true. It
			// deletes any existing MediaStore row with the same _data so the insert doesn't add a
			// second row, then sets the returned uri as the default for the matching
			// RingtoneManager type.
			switch (temp) {
			case 0:
				values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
				values.put(MediaStore.Audio.Media.IS_ALARM, false);
				values.put(MediaStore.Audio.Media.IS_MUSIC, false);
				Uri contentUri = MediaStore.Audio.Media
						.getContentUriForPath(ringtoneFile.getAbsolutePath());
				getContentResolver().delete(contentUri,
						"_data=?", new String[] { ringtonePath });
				Uri newUri = activity.getContentResolver().insert(contentUri, values);
				RingtoneManager.setActualDefaultRingtoneUri(activity,
						RingtoneManager.TYPE_RINGTONE, newUri);
				break;
			case 1:
				values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
				values.put(MediaStore.Audio.Media.IS_ALARM, true);
				values.put(MediaStore.Audio.Media.IS_MUSIC, false);
				contentUri = MediaStore.Audio.Media
						.getContentUriForPath(ringtoneFile.getAbsolutePath());
				getContentResolver().delete(contentUri,
						"_data=?", new String[] { ringtonePath });
				newUri = activity.getContentResolver().insert(contentUri, values);
				RingtoneManager.setActualDefaultRingtoneUri(activity,
						RingtoneManager.TYPE_ALARM, newUri);
				break;
			case 2:
				values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
				values.put(MediaStore.Audio.Media.IS_ALARM, false);
				values.put(MediaStore.Audio.Media.IS_MUSIC, false);
				contentUri = MediaStore.Audio.Media
						.getContentUriForPath(ringtoneFile.getAbsolutePath());
				getContentResolver().delete(contentUri,
						"_data=?", new String[] { ringtonePath });
				newUri = activity.getContentResolver().insert(contentUri, values);
				RingtoneManager.setActualDefaultRingtoneUri(activity,
						RingtoneManager.TYPE_NOTIFICATION, newUri);
				break;
			}
			// On success, the return skips the error dialog below.
			showDialogSave(getParent());
			return;
		} catch (Exception e) {
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
		builder.setTitle("Setting ERROR");
		builder.setMessage("No such file, please check out it.");
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}

	/**
	 * Exceptions from building or showing the dialog are swallowed.
	 */
	public void showDialogSave(Activity activity) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("Set Ringtone");
			builder
					.setMessage("Your ringtone has been set. Press OK to continue.");
			builder.setPositiveButton("OK", null);
			builder.create().show();
			return;
		} catch (Exception e) {
		}
	}

	/**
	 * 根据歌曲id查询专辑封面并显示
	 */
	private static void getAlbumArt(String trackId) {
		String mUriTrack = "content://media/external/audio/media/#";
		String[] projection = new String[] { "album_id" };
		String selection = "_id = ?";
		String[] selectionArgs = new String[] { trackId };
		Cursor cur = resolver.query(Uri.parse(mUriTrack), projection,
				selection, selectionArgs, null);
		// Stays 0 when no row matches the track id.
		int album_id = 0;
		if (cur.getCount() > 0 && cur.getColumnCount() > 0) {
			while (cur.moveToNext()) {
				// Only the first row is used.
				album_id = cur.getInt(0);
				break;
			}
		}
		cur.close();
		if (album_id >= 0) {
			String mUriAlbums = "content://media/external/audio/albums";
			String[] projection_album = new String[] { "album_art" };
			Cursor cur_album = resolver.query(Uri.parse(mUriAlbums + "/"
					+ Integer.toString(album_id)), projection_album, null,
					null, null);
			String album_art = null;
			if (cur_album.getCount() > 0 && cur_album.getColumnCount() > 0) {
				while (cur_album.moveToNext()) {
					album_art = cur_album.getString(0);
					break;
				}
			}
			cur_album.close();
			// Kept in the static bitmap so onResume can redraw the cover after the screen returns.
			bitmap = BitmapFactory.decodeFile(album_art);
			if (bitmap == null)
				imageView.setImageResource(R.drawable.album_image);
			else {
				BitmapDrawable bmpDraw = new BitmapDrawable(bitmap);
				imageView.setImageDrawable(bmpDraw);
			}
		}
	}

	/**
	 * Shows the "now playing" label for the song at position. With a null list, it stops any
	 * existing player and resets the cover, button, seek bar and play2Stop.
	 */
	void playIfDisplay() {
		songInformation.setFocusable(true);
		songInformation.setFocusableInTouchMode(true);
		if (list != null) {
			// Moves to the last song when the list shrank past position since it was set. For
			// example, size 1 and position 2 give position 0.
			if (position > list.size() - 1)
				position = list.size() - 1;

			songInformation.setText("                        正在播放:"
					+ list.get(position).get("songName")
					+ "            ");
		} else {
			songInformation
					.setText("                        music information            ");
			if (MusicService.mp != null) {
				MusicService.mp.stop();
				imageView.setImageResource(R.drawable.album_image);
				button_play.setImageResource(R.drawable.play);
				seekBar.setProgress(0);
				play2Stop = false;
			}
		}
	}

	/**
	 * Same as playIfDisplay but with the paused label; it is used when play2Stop is false.
	 */
	void stopIfDisplay() {
		if (list != null) {
			// Moves to the last song if the list shrank, as in playIfDisplay.
			if (position > list.size() - 1)
				position = list.size() - 1;
			songInformation.setText("                        已暂停:"
					+ list.get(position).get("songName")
					+ "            ");
		} else {
			songInformation
					.setText("                        music information            ");
			if (MusicService.mp != null) {
				MusicService.mp.stop();
				/* 将图片设置为默认图片 */
				imageView.setImageResource(R.drawable.album_image);
				button_play.setImageResource(R.drawable.play);
				seekBar.setProgress(0);
				play2Stop = false;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// db is only assigned by getSongs, which has already closed it; the null check covers a
		// screen created without it.
		if (db != null)
			db.close();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the play list from the table on every resume, before it is shown, so rows
		// changed while paused are picked up.
		getSongs();
		// bitmap is static, so the last song's cover survives a new instance of this screen.
		if (bitmap == null)
			imageView.setImageResource(R.drawable.album_image);
		else {
			BitmapDrawable bmpDraw = new BitmapDrawable(bitmap);
			imageView.setImageDrawable(bmpDraw);
		}
		// The displayed state follows play2Stop, which other code may have changed while this
		// screen was paused.
		if (play2Stop == true) {
			button_play.setImageResource(R.drawable.stop);
			playIfDisplay();
		} else {
			button_play.setImageResource(R.drawable.play);
			stopIfDisplay();
		}
		// The inner if, without braces, is the whole body. Example: if the deleted song's name
		// equals the current song's name and a player exists, playback stops and both names are
		// cleared.
		if (delete_stop_music.equals(save_current_song_name))
			if (MusicService.mp != null) {
				MusicService.mp.stop();
				imageView.setImageResource(R.drawable.album_image);
				button_play.setImageResource(R.drawable.play);
				play2Stop = false;
				delete_stop_music = "";
				save_current_song_name = "";
				seekBar.setProgress(0);
			}
		// 设置seekBar的最大值
		seekBar.setMax(seekBarCurrentPosition);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true, so the activity stays open; all other keys get the
		// default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Toast.makeText(play.this,
					"Please switch to about tab and then click the exit button to exit app!",
					Toast.LENGTH_LONG).show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 播放列表屏幕事件响应
	 */
	private View.OnClickListener calcPlayList = new View.OnClickListener() {
		// Replaces the contents of the parent's group_view02 container with the decor view of
		// PlayList, started under the id "SubBActivity". The parent must be an ActivityGroup, or
		// the cast throws.
		public void onClick(View v) {
			LinearLayout linearLayout = (LinearLayout) ((ActivityGroup) getParent())
					.getWindow().findViewById(R.id.group_view02);
			// 移除容器中的View
			linearLayout.removeAllViews();
			Intent intent = new Intent(play.this, PlayList.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window window = ((ActivityGroup) getParent())
					.getLocalActivityManager().startActivity("SubBActivity",
							intent);
			View view_temp = window.getDecorView();
			// 将播放列表界面加到容器中
			linearLayout.addView(view_temp);
			// 设置宽度和高度
			LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams) view_temp
					.getLayoutParams();
			rlp.width = LinearLayout.LayoutParams.FILL_PARENT;
			rlp.height = LinearLayout.LayoutParams.FILL_PARENT;
			view_temp.setLayoutParams(rlp);
		}
	};

	/**
	 * 上一首
	 */
	private View.OnClickListener calcBack = new View.OnClickListener() {
		public void onClick(View v) {
			if (list == null)
				Toast.makeText(play.this, "player list is null,please add songs to list!",
						Toast.LENGTH_LONG).show();
			else if (list.size() > 0) {
				// Wraps backwards, e.g. size 3 and position 0 give -1, so position becomes 2.
				--position;
				if (position < 0)
					position = list.size() - 1;
				songReplay();
				// The path is set before startService so it is in place when the intent is
				// handled.
				service_song_name = (String) list.get(position).get("songPath");
				save_current_song_name = (String) list.get(position).get("songName");
				Intent mIntent = new Intent(MusicService.PREVIOUS_ACTION);
				mIntent.setComponent(component);
				startService(mIntent);
				playIfDisplay();
				getAlbumArt((String) list.get(position).get("song_id"));
			}
		}
	};

	/**
	 * 播放
	 */
	private View.OnClickListener calcPlay = new View.OnClickListener() {
		public void onClick(View v) {
			if (list == null)
				Toast.makeText(play.this, "player list is null,please add songs to list!",
						Toast.LENGTH_LONG).show();
			else {
				// Toggles the state. True plays the song at position; false sends a pause intent
				// and shows the paused label.
				play2Stop = !play2Stop;
				if (play2Stop == true) {
					button_play.setImageResource(R.drawable.stop);
					songReplay();
					// A non-null list can still be empty here; then only the button state changes.
					if (list.size() > 0) {
						service_song_name = (String) list.get(position).get("songPath");
						save_current_song_name = (String) list.get(position).get("songName");
						Intent mIntent = new Intent(MusicService.PLAY_ACTION);
						mIntent.setComponent(component);
						startService(mIntent);
						playIfDisplay();
						getAlbumArt((String) list.get(position).get("song_id"));
					}
				} else {
					button_play.setImageResource(R.drawable.play);
					Intent mIntent = new Intent(MusicService.PAUSE_ACTION);
					mIntent.setComponent(component);
					startService(mIntent);
					stopIfDisplay();
				}
			}
		}
	};

	/**
	 * 下一首
	 */
	private View.OnClickListener calcNext = new View.OnClickListener() {
		public void onClick(View v) {
			if (list == null)
				Toast.makeText(play.this, "player list is null,please add songs to list!",
						Toast.LENGTH_LONG).show();
			else if (list.size() > 0) {
				// Wraps forwards, e.g. size 2 and position 1 give 2, so position becomes 0.
				++position;
				if (position > list.size() - 1)
					position = 0;
				songReplay();
				service_song_name = (String) list.get(position).get("songPath");
				save_current_song_name = (String) list.get(position).get("songName");
				Intent mIntent = new Intent(MusicService.NEXT_ACTION);
				mIntent.setComponent(component);
				startService(mIntent);
				playIfDisplay();
				getAlbumArt((String) list.get(position).get("song_id"));
			}
		}
	};

	/**
	 * 设置响铃
	 */
	private View.OnClickListener calcSet = new View.OnClickListener() {
		public void onClick(View v) {
			// The index of the chosen dialog item, 0 to 2, is passed to setRingtones as the type.
			if (position < 0) {
				Toast.makeText(play.this, "please click to select the song first!", Toast.LENGTH_LONG)
						.show();
				return;
			}
			final String[] str = new String[] { "phone ringtones",
					"alarm ringtones", "notification ringtones" };
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			builder.setTitle("choose to set ringtones").setItems(str,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							setRingtones(which);
						}
					});
			builder.create().show();
		}
	};

	/**
	 * 删除响铃
	 */
	private View.OnClickListener calcDeleteRingtone = new View.OnClickListener() {
		/*
		 * 需要删除的响铃类型:
		 *
		 * TYPE_RINGTONE TYPE_NOTIFICATION TYPE_ALARM
		 */
		public void onClick(View v) {
			final String[] str = new String[] { "phone ringtones",
					"alarm ringtones", "notification ringtones" };
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			builder.setTitle("choose ringtones").setItems(str,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Opens RingtoneList in the same container under the same
							// "SubBActivity" id, so it takes the place of any play list shown
							// there.
							LinearLayout linearLayout = (LinearLayout) ((ActivityGroup) getParent())
									.getWindow().findViewById(R.id.group_view02);
							// 移除容器中的View
							linearLayout.removeAllViews();
							Intent intent = new Intent(play.this, RingtoneList.class);
							// Maps the chosen item to a RingtoneManager type, passed as the
							// RINGTONE_TYPE extra; the default case adds no extra.
							switch (which) {
							case 0:
								intent.putExtra("RINGTONE_TYPE",
										RingtoneManager.TYPE_RINGTONE);
								break;
							case 1:
								intent.putExtra("RINGTONE_TYPE",
										RingtoneManager.TYPE_ALARM);
								break;
							case 2:
								intent.putExtra("RINGTONE_TYPE",
										RingtoneManager.TYPE_NOTIFICATION);
								break;
							default:
								break;
							}
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							Window window = ((ActivityGroup) getParent())
									.getLocalActivityManager().startActivity(
											"SubBActivity", intent);
							View view_temp = window.getDecorView();
							// 将铃声列表界面加到容器中
							linearLayout.addView(view_temp);
							// 设置宽度和高度
							LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams) view_temp
									.getLayoutParams();
							rlp.width = LinearLayout.LayoutParams.FILL_PARENT;
							rlp.height = LinearLayout.LayoutParams.FILL_PARENT;
							view_temp.setLayoutParams(rlp);
						}
					});
			builder.create().show();
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
	}
}
