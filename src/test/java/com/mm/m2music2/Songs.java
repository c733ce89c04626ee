package com.mm.m2music2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.ListView;

import device.Phone;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: the app started as the launcher starts it, the screen a tab shows, rows and
 * dialogs clicked as a user would, test songs (files under the sdcard's music folder) and the
 * app's own tables.
 */
final class Songs {
	static final Uri EXTERNAL = Uri.parse("content://media/external/audio/media");
	static final Uri INTERNAL = Uri.parse("content://media/internal/audio/media");

	private Songs() {
	}

	/** MainActivity as the launcher starts it, on a phone already set up (Phone.setUp). */
	static MainActivity start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Phone.run();
		return main;
	}

	/** The activity shown in the current tab; for a group, the one it embeds. */
	static Activity screen(MainActivity main) {
		Activity tab = main.getLocalActivityManager().getCurrentActivity();
		return tab instanceof ActivityGroup
				? ((ActivityGroup) tab).getLocalActivityManager().getCurrentActivity() : tab;
	}

	static Activity open(MainActivity main, String tab) {
		main.tabHost.setCurrentTabByTag(tab);
		Phone.run();
		return screen(main);
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		Phone.run();
	}

	/** Taps the row whose adapter item is the given name. */
	static void tapRow(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (name.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, i);
				Phone.run();
				return;
			}
		throw new AssertionError(name + " is not listed");
	}

	static List<Object> rows(ListView list) {
		List<Object> rows = new ArrayList<Object>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(list.getAdapter().getItem(i));
		return rows;
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Picks an item of the latest list dialog. */
	static void choose(int item) {
		shadowOf(dialog()).clickOnItem(item);
		Phone.run();
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		Phone.run();
	}

	/** Back on a screen: consumed, so it stays; its toast says to exit from the about tab. */
	static boolean back(Activity screen) {
		return screen.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	static File file(String name, int durationMs) throws Exception {
		return file(new File(Environment.getExternalStorageDirectory(), "music/" + name + ".mp3"),
				durationMs);
	}

	static File file(File file, int durationMs) throws Exception {
		return Phone.song(file, ("audio of " + file.getName()).getBytes("UTF-8"), durationMs);
	}

	/** A media store row for a song file, as the phone's scanner would write it. */
	static long mediaRow(File file, String artist, String album, int durationMs) {
		ContentValues cv = new ContentValues();
		cv.put("_data", file.getPath());
		cv.put("title", file.getName().replace(".mp3", ""));
		cv.put("artist", artist);
		cv.put("album", album);
		cv.put("duration", durationMs);
		cv.put("is_music", true);
		Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(EXTERNAL, cv);
		return Long.parseLong(uri.getLastPathSegment());
	}

	/** A player_song_list row as the local tab writes it, for a song with no media row. */
	static File addToPlayerList(Context context, String name, int durationMs) throws Exception {
		File file = file(name, durationMs);
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("songName", name);
		cv.put("songPath", file.getPath());
		cv.put("song_id", "-1");
		db.insert("player_song_list", null, cv);
		db.close();
		return file;
	}

	/** The rows of one of the app's tables, each as its columns joined by '|'. */
	static List<String> table(String sql, String... args) {
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		List<String> rows = rows(db.rawQuery(sql, args));
		db.close();
		return rows;
	}

	/** Media store rows of a volume, each as its columns joined by '|'. */
	static List<String> media(Uri volume, String[] columns, String selection, String... args) {
		return rows(RuntimeEnvironment.getApplication().getContentResolver()
				.query(volume, columns, selection, args, null));
	}

	private static List<String> rows(Cursor c) {
		List<String> rows = new ArrayList<String>();
		while (c.moveToNext()) {
			StringBuilder row = new StringBuilder();
			for (int i = 0; i < c.getColumnCount(); i++)
				row.append(i == 0 ? "" : "|").append(c.getString(i));
			rows.add(row.toString());
		}
		c.close();
		return rows;
	}

	/** Sets a listed song as each kind of ringtone, twice each, through its row's dialogs. */
	static void setAsEachKindOfRingtone(ListView list, File song) throws Exception {
		for (int type = 0; type < 3; type++) {
			// set twice: the older media row for the same file goes
			for (int i = 0; i < 2; i++) {
				tapRow(list, song.getName());
				choose(0);
				choose(type);
			}
			assertRingtoneSet(song, type);
		}
	}

	/**
	 * Checks that a song was set as the given kind of ringtone (0 phone, 1 alarm, 2 notification):
	 * copied to its media folder, one media row with that flag, the system default pointing at it
	 * and the "Set Ringtone" dialog shown.
	 */
	static void assertRingtoneSet(File song, int type) throws Exception {
		String[] dirs = { "ringtones", "alarms", "notifications" };
		String[] flags = { "is_ringtone", "is_alarm", "is_notification" };
		String[] settings = { "ringtone", "alarm_alert", "notification_sound" };
		File copy = new File(Environment.getExternalStorageDirectory(),
				"media/audio/" + dirs[type] + "/" + song.getName());
		assertArrayEquals(Files.readAllBytes(song.toPath()), Files.readAllBytes(copy.toPath()));
		List<String> rows = media(INTERNAL, new String[] { "_id", flags[type] }, "_data=?", copy.getPath());
		assertEquals(1, rows.size());
		String[] row = rows.get(0).split("\\|");
		assertEquals("1", row[1]);
		assertEquals(INTERNAL + "/" + row[0], Settings.System.getString(
				RuntimeEnvironment.getApplication().getContentResolver(), settings[type]));
		assertEquals("Set Ringtone", shadowOf(dialog()).getTitle());
	}

	/** Lets the phone run until the app's background work shows its result. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			Phone.run();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}
}
