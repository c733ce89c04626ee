/*
 * Checks the local tab's file browser, which starts at the file system root and is walked by
 * tapping rows, and the set, add and delete actions it offers for an mp3 file. Songs are created
 * in the sdcard's music folder before the browser walks down to it, so each listing reflects the
 * files present at that moment. Player-list effects are read back from player_song_list, and each
 * action's outcome is read from the latest toast.
 */
package com.mm.m2music2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import device.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** The local tab (AddLocalToList): browsing the file system and its three actions on a song. */
@RunWith(RobolectricTestRunner.class)
public class LocalTabTest {
	private AddLocalToList local;
	private ListView list;

	@Before
	public void start() throws Exception {
		Phone.setUp();
		MainActivity main = Songs.start();
		local = (AddLocalToList) Songs.open(main, MainActivity.tab3);
		list = (ListView) local.findViewById(R.id.foder_list);
	}

	/** Taps folder by folder from / down to the sdcard's music folder. */
	private void openMusicFolder() {
		File music = new File(Environment.getExternalStorageDirectory(), "music");
		// substring(1) drops the leading slash so the split yields no empty first name; each part
		// is then tapped as a row of the current listing.
		for (String folder : music.getPath().substring(1).split("/"))
			Songs.tapRow(list, folder);
	}

	/**
	 * Reads a row's shown label, which can differ from its item: the first two rows' items are b1
	 * and b2, but they show as back links.
	 */
	private String label(int row) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.file_name))
				.getText().toString();
	}

	@Test
	public void browsesFromRootListingFoldersAndMp3FilesOnly() throws Exception {
		Songs.file("a", 1000);
		File music = new File(Environment.getExternalStorageDirectory(), "music");
		new File(music, "notes.txt").createNewFile();
		new File(music, "sub").mkdir();
		// The root listing has no back rows.
		assertFalse(Songs.rows(list).contains("b1"));

		openMusicFolder();
		List<Object> rows = Songs.rows(list);
		// In a folder the two back rows come first, followed by a.mp3 and sub; notes.txt is left
		// out, which gives four rows.
		assertEquals(Arrays.asList("b1", "b2"), rows.subList(0, 2));
		assertEquals(4, rows.size());
		assertTrue(rows.containsAll(Arrays.asList("a.mp3", "sub")));
		assertEquals("Back to /", label(0));
		assertEquals("Back to ..", label(1));

		// b2 goes up one level, to the folder holding music; b1 goes straight back to the root.
		Songs.tapRow(list, "b2");
		assertTrue(Songs.rows(list).contains("music"));
		Songs.tapRow(list, "b1");
		assertFalse(Songs.rows(list).contains("b1"));
	}

	@Test
	public void tappingASongOffersItsActions() throws Exception {
		Songs.file("a", 1000);
		openMusicFolder();
		Songs.tapRow(list, "a.mp3");
		assertEquals("[set as ringtone, add to playerlist, delete from sdcard, cancel]",
				Arrays.toString(shadowOf(Songs.dialog()).getItems()));
	}

	@Test
	public void setsTheSongAsEachKindOfRingtone() throws Exception {
		File song = Songs.file("tune", 1000);
		openMusicFolder();
		Songs.setAsEachKindOfRingtone(list, song);
	}

	@Test
	public void addsToThePlayerListWithTheMediaStoresDetails() throws Exception {
		// The dotted name checks how the stored name is cut: my.song.mp3 is stored as my, the part
		// before its first dot. 185000 ms shows as 3:05.
		File song = Songs.file("my.song", 1000);
		long id = Songs.mediaRow(song, "Artist", "Album", 185000);
		openMusicFolder();
		Songs.tapRow(list, "my.song.mp3");
		Songs.choose(1);
		assertEquals("add success!", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("my|" + song.getPath() + "|Artist|Album|3:05|" + id),
				Songs.table("SELECT songName,songPath,artist,album,duration,song_id FROM player_song_list"));
	}

	@Test
	public void addsASongWithoutAMediaRowWithEmptyDetails() throws Exception {
		File song = Songs.file("plain", 1000);
		openMusicFolder();
		Songs.tapRow(list, "plain.mp3");
		Songs.choose(1);
		// With no media store row, artist, album and duration stay empty and song_id is -1.
		assertEquals(Arrays.asList("plain|" + song.getPath() + "||||-1"),
				Songs.table("SELECT songName,songPath,artist,album,duration,song_id FROM player_song_list"));
	}

	@Test
	public void deletesTheFileAndItsPlayerListRows() throws Exception {
		File song = Songs.file("gone", 1000);
		openMusicFolder();
		Songs.tapRow(list, "gone.mp3");
		// The song is added to the player list first, so the delete must remove its row there as
		// well.
		Songs.choose(1);
		Songs.tapRow(list, "gone.mp3");
		Songs.choose(2);
		Songs.press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(song.exists());
		assertEquals("delete success!", ShadowToast.getTextOfLatestToast());
		assertTrue(Songs.table("SELECT * FROM player_song_list").isEmpty());
		// After the delete the browser no longer shows the music folder's back rows.
		assertFalse(Songs.rows(list).contains("b1"));
	}

	@Test
	public void deletingAFileAlreadyGoneSaysSo() throws Exception {
		File song = Songs.file("gone", 1000);
		openMusicFolder();
		Songs.tapRow(list, "gone.mp3");
		Songs.choose(2);
		// The file is removed between choosing delete and confirming it, so the confirm finds
		// nothing to delete.
		song.delete();
		Songs.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("file is not exit!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backShowsTheToastAndStays() {
		assertTrue(Songs.back(local));
		assertEquals("Please switch to about tab and then click the exit button to exit app!",
				ShadowToast.getTextOfLatestToast());
		assertFalse(local.isFinishing());
	}
}
