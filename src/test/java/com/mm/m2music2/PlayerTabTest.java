/*
 * Drives the player tab through its screens and MusicService: play, pause and resume, next and
 * previous with wrap-around, and the move to the next song when one ends. It also covers album
 * art, ringtones, the play list with its long-press delete, and the pause a ringing phone causes.
 * Songs are put into player_song_list before MainActivity starts, so the play screen reads them on
 * its first load. Timing tests move the main looper's clock forward instead of waiting in real
 * time, and playback state is read through the static MusicService.mp and play.play2Stop.
 */
package com.mm.m2music2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import device.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

/** The player tab (play, PlayList, RingtoneList in PlayActivityGroup) and MusicService. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTabTest {
	/**
	 * The toast each player button shows when player_song_list is empty.
	 */
	private static final String EMPTY = "player list is null,please add songs to list!";
	private final Application app = RuntimeEnvironment.getApplication();
	private MainActivity main;
	private File a, b, c;

	@Before
	public void setUp() throws Exception {
		Phone.setUp();
	}

	/**
	 * Song i is given 30000 * (i + 1) ms, so a, b and c last 30, 60 and 90 seconds; the fields a,
	 * b and c are filled only for a three-song list.
	 */
	private void start(String... songs) throws Exception {
		File[] files = new File[songs.length];
		for (int i = 0; i < songs.length; i++)
			files[i] = Songs.addToPlayerList(app, songs[i], 30000 * (i + 1));
		main = Songs.start();
		if (songs.length == 3) {
			a = files[0];
			b = files[1];
			c = files[2];
		}
	}

	private Activity screen() {
		return Songs.screen(main);
	}

	private void click(int id) {
		Songs.click(screen(), id);
	}

	private String text(int id) {
		return ((TextView) screen().findViewById(id)).getText().toString();
	}

	private String info() {
		return text(R.id.song_information_tv).trim();
	}

	private int icon(int id) {
		return shadowOf(((ImageButton) screen().findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Checks both that the player is playing and that it was loaded from that song's file.
	 */
	private static void assertPlaying(File song) {
		assertTrue(MusicService.mp.isPlaying());
		assertEquals(DataSource.toDataSource(song.getPath()), shadowOf(MusicService.mp).getDataSource());
	}

	/**
	 * Moves the main looper's clock forward by ms, running the tasks due in that time, such as
	 * seek bar updates and song completion.
	 */
	private static void wait(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		Phone.run();
	}

	@Test
	public void withAnEmptyListTheButtonsSayToAddSongs() throws Exception {
		start();
		for (int id : new int[] { R.id.playOrStop_1, R.id.next_1, R.id.pre_1 }) {
			// Cleared before each click so each assertion sees that button's own toast, not one
			// left from the previous click.
			ShadowToast.reset();
			click(id);
			assertEquals(EMPTY, ShadowToast.getTextOfLatestToast());
		}
		// No button created a player.
		assertEquals(null, MusicService.mp);
	}

	@Test
	public void playStartsTheServiceOnTheSongAndTheSeekBarFollowsIt() throws Exception {
		start("a", "b", "c");
		screen().findViewById(R.id.playOrStop_1).performClick();
		// Peeked before Phone.run so the start intent is still queued and its action can be read.
		Intent intent = shadowOf(app).peekNextStartedService();
		assertEquals(MusicService.PLAY_ACTION, intent.getAction());
		assertEquals(MusicService.class.getName(), intent.getComponent().getClassName());
		Phone.run();
		assertPlaying(a);
		assertEquals(R.drawable.stop, icon(R.id.playOrStop_1));
		assertEquals("正在播放:a", info());

		SeekBar seekBar = (SeekBar) screen().findViewById(R.id.seekbar);
		// The seek bar's max is the duration of a, 30000 ms.
		assertEquals(30000, seekBar.getMax());
		wait(5000);
		// After 5 seconds of playback the bar is within 200 ms of 5000.
		assertEquals(5000, seekBar.getProgress(), 200);
		// A user drag to 20000 seeks the player to the same position.
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 20000, true);
		Phone.run();
		assertEquals(20000, MusicService.mp.getCurrentPosition());
	}

	@Test
	public void playAgainPausesAndOnceMoreResumesTheSamePlayer() throws Exception {
		start("a", "b", "c");
		click(R.id.playOrStop_1);
		MediaPlayer player = MusicService.mp;
		wait(3000);
		screen().findViewById(R.id.playOrStop_1).performClick();
		// The second click sends the pause action rather than play.
		assertEquals(MusicService.PAUSE_ACTION, shadowOf(app).peekNextStartedService().getAction());
		Phone.run();
		assertFalse(player.isPlaying());
		assertEquals("已暂停:a", info());
		assertEquals(R.drawable.play, icon(R.id.playOrStop_1));

		click(R.id.playOrStop_1);
		// Resuming keeps the same MediaPlayer and its position, about 3000 ms after the 3-second
		// wait.
		assertSame(player, MusicService.mp);
		assertTrue(player.isPlaying());
		assertEquals(3000, player.getCurrentPosition(), 200);
	}

	private void stopService() {
		app.stopService(new Intent(app, MusicService.class));
		Phone.run();
	}

	@Test
	public void aServiceStoppedWhilePlayingLeavesNoSeekBarLoop() throws Exception {
		start("a", "b", "c");
		click(R.id.playOrStop_1);
		stopService();
		// A zero next-task time means no task is left queued on the main looper once the service
		// is gone.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void playAfterTheServiceStoppedWhilePausedLoadsTheSongAgain() throws Exception {
		start("a", "b", "c");
		click(R.id.playOrStop_1);
		// The second click pauses, so the service is stopped while paused; the third click must
		// then load a again.
		click(R.id.playOrStop_1);
		stopService();
		click(R.id.playOrStop_1);
		assertPlaying(a);
	}

	@Test
	public void nextAndPreviousMoveThroughTheListAndWrapAtBothEnds() throws Exception {
		start("a", "b", "c");
		// From a, next goes to b, then c, then wraps to a.
		File[] afterNext = { b, c, a };
		for (File song : afterNext) {
			click(R.id.next_1);
			assertPlaying(song);
		}
		MediaPlayer player = MusicService.mp;
		// From a, previous wraps to c, then goes to b and a.
		File[] afterPrevious = { c, b, a };
		for (File song : afterPrevious) {
			click(R.id.pre_1);
			assertPlaying(song);
		}
		// Changing songs builds a new MediaPlayer instead of reusing the first one.
		assertNotSame(player, MusicService.mp);
		assertEquals("正在播放:a", info());
	}

	@Test
	public void aFinishedSongIsFollowedByTheNextWrappingToTheFirst() throws Exception {
		start("a", "b", "c");
		// Previous from the first song wraps to c, which lasts 90000 ms; waiting 100 ms past that
		// lets c finish, and the song after the last is a.
		click(R.id.pre_1);
		assertPlaying(c);
		wait(90000 + 100);
		assertPlaying(a);
		assertEquals("正在播放:a", info());
	}

	@Test
	public void albumArtComesFromTheMediaStoresAlbumRow() throws Exception {
		File art = new File(Environment.getExternalStorageDirectory(), "art.png");
		Files.copy(Paths.get("res/drawable/album.png"), art.toPath());
		File song = Songs.file("withArt", 30000);
		ContentValues album = new ContentValues();
		album.put("album_art", art.getPath());
		// The album row holds the art file's path; its id, taken from the insert uri, is set as
		// the song's album_id below.
		Uri albumUri = app.getContentResolver().insert(Uri.parse("content://media/external/audio/albums"), album);
		long id = Songs.mediaRow(song, "Artist", "Album", 30000);
		ContentValues albumId = new ContentValues();
		albumId.put("album_id", Long.parseLong(albumUri.getLastPathSegment()));
		app.getContentResolver().update(Songs.EXTERNAL, albumId, "_id=?", new String[] { "" + id });
		// plain is added first, so it is current at start: the first next reaches withArt and the
		// second wraps back to plain.
		Songs.addToPlayerList(app, "plain", 30000);
		ContentValues row = new ContentValues();
		row.put("songName", "withArt");
		row.put("songPath", song.getPath());
		row.put("song_id", "" + id);
		// Inserted by hand to carry song_id, which links the player row to the media row and so to
		// the album art.
		new DatabaseHelper(app).getWritableDatabase().insert("player_song_list", null, row);
		main = Songs.start();

		ImageView image = (ImageView) screen().findViewById(R.id.song_album_image);
		click(R.id.next_1);
		// the art file is 32 pixels wide, the default album_image 120
		assertEquals(32, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		click(R.id.next_1);
		assertEquals(R.drawable.album_image, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void setsTheCurrentSongAsEachKindOfRingtone() throws Exception {
		start("a", "b", "c");
		// Next makes b current; the ringtone dialog then sets it as each of the three kinds in
		// turn.
		click(R.id.next_1);
		for (int type = 0; type < 3; type++) {
			click(R.id.set_ringtone);
			Songs.choose(type);
			Songs.assertRingtoneSet(b, type);
		}
	}

	@Test
	public void deleteRingtoneListsThatKindAndDeletesARow() throws Exception {
		start("a", "b", "c");
		// Three internal media rows, one for each kind flag, so each listing should show exactly
		// one row.
		long ring = ringtone("Ring A", "is_ringtone");
		ringtone("Alarm B", "is_alarm");
		ringtone("Note C", "is_notification");
		String[] kinds = { "Ring A", "Alarm B", "Note C" };
		// Counts down from kind 2 to 0 so the list left open at the end is kind 0, the phone
		// ringtones, where the delete is tested.
		for (int kind = 2; kind >= 0; kind--) {
			click(R.id.delete_ringtone);
			Songs.choose(kind);
			assertTrue(screen() instanceof RingtoneList);
			// the loading dialog is gone once the list is loaded
			assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			ListView rows = (ListView) screen().findViewById(R.id.ringtonelist);
			assertEquals(1, rows.getAdapter().getCount());
			android.view.View row = rows.getAdapter().getView(0, null, rows);
			assertEquals(kinds[kind], ((TextView) row.findViewById(R.id.ringtone_name)).getText().toString());
			// loadback returns to the play screen before the next kind is chosen; the kind 0 list
			// stays open.
			if (kind > 0)
				click(R.id.loadback01);
		}
		ListView rows = (ListView) screen().findViewById(R.id.ringtonelist);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.ringtone_delete_button).performClick();
		Phone.run();
		assertEquals("phone ringtone \"Ring A\" removed.", ShadowToast.getTextOfLatestToast());
		// The row is gone from the internal media table, not only from the list.
		assertTrue(Songs.media(Songs.INTERNAL, null, "_id=?", "" + ring).isEmpty());
		assertEquals(0, rows.getAdapter().getCount());
		assertEquals("Ringtones: null", text(R.id.ringtone01));

		click(R.id.loadback01);
		assertTrue(screen() instanceof play);
	}

	/**
	 * Inserts an internal media row with the given kind flag set and returns its id, the last
	 * segment of the uri the insert returns.
	 */
	private long ringtone(String title, String flag) {
		ContentValues cv = new ContentValues();
		cv.put("_data", "/system/media/audio/" + title + ".ogg");
		cv.put("title", title);
		cv.put(flag, true);
		return Long.parseLong(app.getContentResolver().insert(Songs.INTERNAL, cv).getLastPathSegment());
	}

	@Test
	public void playListShowsTheSongsAndALongPressDeletesOne() throws Exception {
		start("a", "b", "c");
		// Only b gets details, so row 1 is the one whose fields can be checked against known
		// values.
		new DatabaseHelper(app).getWritableDatabase().execSQL("UPDATE player_song_list"
				+ " SET artist='Artist', album='Album', duration='1:00' WHERE songName='b'");
		click(R.id.play_list_btn);
		assertTrue(screen() instanceof PlayList);
		ListView list = (ListView) screen().findViewById(R.id.song_list);
		assertEquals(3, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(1, null, list);
		int[] fields = { R.id.main_song_name, R.id.main_singer_name, R.id.main_song_album, R.id.main_song_duration };
		String[] shown = { "b", "Artist", "Album", "1:00" };
		for (int i = 0; i < fields.length; i++)
			assertEquals(shown[i], ((TextView) row.findViewById(fields[i])).getText().toString());

		// Long press on row 1, which is b; the confirm leaves a and c.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 1);
		Songs.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("delete success!", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("a", "c"), Songs.table("SELECT songName FROM player_song_list"));
		assertEquals(2, list.getAdapter().getCount());

		// a row already deleted elsewhere
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// Removing a after the dialog opens leaves the confirmed delete nothing to remove.
		new DatabaseHelper(app).getWritableDatabase().delete("player_song_list", "songName='a'", null);
		Songs.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("delete failure!", ShadowToast.getTextOfLatestToast());

		click(R.id.song_list_back);
		assertTrue(screen() instanceof play);
	}

	@Test
	public void deletingTheLoadedSongStopsItAndThePlayerShowsThat() throws Exception {
		start("a", "b", "c");
		click(R.id.playOrStop_1);
		click(R.id.play_list_btn);
		ListView list = (ListView) screen().findViewById(R.id.song_list);
		// Row 0 is a, the song that is loaded and playing.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		Songs.press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(MusicService.mp.isPlaying());

		click(R.id.song_list_back);
		assertEquals(R.drawable.play, icon(R.id.playOrStop_1));
		// The play icon and play2Stop being false both mark the player as stopped.
		assertFalse(play.play2Stop);
	}

	/** Leaves the player tab and comes back to it. */
	private void reopen() {
		// Tab 2 is the local tab; coming back to tab 3 resumes the player screen, which rereads
		// player_song_list.
		main.tabHost.setCurrentTab(2);
		main.tabHost.setCurrentTab(3);
		Phone.run();
	}

	@Test
	public void songsRemovedInAnotherTabAreGoneWhenThePlayerResumes() throws Exception {
		start("a", "b", "c");
		// Previous wraps to c, so c is current when the other rows are deleted.
		click(R.id.pre_1);
		// as the local and download tabs' deletes do
		new DatabaseHelper(app).getWritableDatabase().delete("player_song_list", "songName<>'a'", null);
		reopen();
		// With c gone, the player falls back to the one remaining song, a.
		assertEquals("正在播放:a", info());

		new DatabaseHelper(app).getWritableDatabase().delete("player_song_list", null, null);
		reopen();
		// With no rows left, the player resets its info text and stops.
		assertEquals("music information", info());
		assertFalse(MusicService.mp.isPlaying());
		assertEquals(R.drawable.play, icon(R.id.playOrStop_1));
	}

	@Test
	public void aRingingPhonePausesPlayback() throws Exception {
		start("a", "b", "c");
		click(R.id.playOrStop_1);
		// Sends the phone-state broadcast before the call state changes to ringing; the ringing
		// state then pauses playback.
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		Phone.run();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "123");
		Phone.run();
		assertFalse(MusicService.mp.isPlaying());
		assertFalse(play.play2Stop);
	}

	@Test
	public void backOnThePlayerScreensShowsTheToastAndStays() throws Exception {
		start("a", "b", "c");
		// 0 checks the play screen as it starts; the others open the play list, return to the play
		// screen, and open a ringtone list through choice 1.
		int[] opens = { 0, R.id.play_list_btn, R.id.song_list_back, R.id.delete_ringtone };
		for (int open : opens) {
			if (open != 0)
				click(open);
			if (open == R.id.delete_ringtone)
				Songs.choose(1);
			ShadowToast.reset();
			assertTrue(Songs.back(screen()));
			assertEquals("Please switch to about tab and then click the exit button to exit app!",
					ShadowToast.getTextOfLatestToast());
			assertFalse(screen().isFinishing());
		}
	}
}
