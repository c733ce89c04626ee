package com.mm.m2music2;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import device.Phone;

import java.io.File;

/**
 * Test helpers: the screen a tab shows, test songs (files under the sdcard's music folder) and
 * the app's own player list rows.
 */
final class Songs {
	private Songs() {
	}

	/** The activity shown in the current tab; for a group, the one it embeds. */
	static Activity screen(MainActivity main) {
		Activity tab = main.getLocalActivityManager().getCurrentActivity();
		return tab instanceof ActivityGroup
				? ((ActivityGroup) tab).getLocalActivityManager().getCurrentActivity() : tab;
	}

	static File file(String name, int durationMs) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "music/" + name + ".mp3");
		return Phone.song(file, ("audio of " + name).getBytes("UTF-8"), durationMs);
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
}
