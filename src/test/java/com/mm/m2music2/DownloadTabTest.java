/*
 * Checks the download tab against a ringtones folder set up on the sdcard before each test. It
 * covers which files the tab lists and what the song dialog's set, add and delete choices change
 * in the file, the song_list and player_song_list tables and the list. Each test starts
 * MainActivity afresh and opens the tab through the tab host.
 */
package com.mm.m2music2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.ListView;

import device.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** The download tab (AddDownloadToList): the songs in <sdcard>/ringtones and their actions. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTabTest {
	private MainActivity main;
	private File song;

	@Before
	public void start() throws Exception {
		Phone.setUp();
		main = Songs.start();
		song = Songs.file(new File(Environment.getExternalStorageDirectory(), "ringtones/hit.mp3"), 1000);
		// A non-mp3 file next to the song; listsTheDownloadedSongs then shows that the list leaves
		// it out.
		new File(song.getParentFile(), "cover.jpg").createNewFile();
	}

	/**
	 * Opens the download tab and returns its file list view.
	 */
	private ListView open() {
		return (ListView) Songs.open(main, MainActivity.tab2).findViewById(R.id.foder_list);
	}

	@Test
	public void listsTheDownloadedSongs() {
		assertEquals(Arrays.asList("hit.mp3"), Songs.rows(open()));
	}

	@Test
	public void setsTheSongAsEachKindOfRingtone() throws Exception {
		Songs.setAsEachKindOfRingtone(open(), song);
	}

	@Test
	public void addsToThePlayerList() throws Exception {
		// The media store row supplies the artist, album, duration and id; 61000 ms is shown as
		// 1:01.
		long id = Songs.mediaRow(song, "Artist", "Album", 61000);
		Songs.tapRow(open(), "hit.mp3");
		Songs.choose(1);
		assertEquals("add success!", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("hit|" + song.getPath() + "|Artist|Album|1:01|" + id),
				Songs.table("SELECT songName,songPath,artist,album,duration,song_id FROM player_song_list"));
	}

	@Test
	public void deletesTheFileWithItsSongListAndPlayerListRows() throws Exception {
		SQLiteDatabase db = new DatabaseHelper(main).getWritableDatabase();
		// A song_list row for the same path, so the delete also has a row in that table to remove.
		db.execSQL("INSERT INTO song_list(name,path) VALUES (?,?)", new Object[] { "hit.mp3", song.getPath() });
		db.close();
		ListView list = open();
		Songs.tapRow(list, "hit.mp3");
		// Choice 1 first adds the song to the player list, so the delete below must also clear
		// that table.
		Songs.choose(1);
		Songs.tapRow(list, "hit.mp3");
		// Choice 2 only asks first; the positive button confirms the delete.
		Songs.choose(2);
		Songs.press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(song.exists());
		assertTrue(Songs.table("SELECT * FROM song_list").isEmpty());
		assertTrue(Songs.table("SELECT * FROM player_song_list").isEmpty());
		assertTrue(Songs.rows(list).isEmpty());
	}

	@Test
	public void backShowsTheToastAndStays() {
		AddDownloadToList screen = (AddDownloadToList) Songs.open(main, MainActivity.tab2);
		// back returns true when the key press was handled; the tab must stay open and only warn.
		assertTrue(Songs.back(screen));
		assertEquals("Please switch to about tab and then click the exit button to exit app!",
				ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}
}
