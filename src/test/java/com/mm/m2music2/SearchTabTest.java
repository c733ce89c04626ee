/*
 * Checks the search tab: the artist list, searches by artist or by typed text, paging through
 * results with the next, previous and page-box buttons, the page cache, error dialogs and
 * downloads. Pages are fetched off the main thread from StoreServer, so most steps click and then
 * poll the page label until the expected page appears. StoreServer also counts requests and can
 * hold back audio, which lets the tests check caching and the download notification.
 */
package com.mm.m2music2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import device.Phone;
import device.StoreServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The search tab (SearchActivity, ResultActivity) against the store server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTabTest {
	private MainActivity main;

	@Before
	public void start() throws Exception {
		Phone.setUp();
		main = Songs.start();
		Songs.open(main, MainActivity.tab1);
	}

	private Activity screen() {
		return Songs.screen(main);
	}

	private String text(int id) {
		return ((TextView) screen().findViewById(id)).getText().toString();
	}

	private ListView list(int id) {
		return (ListView) screen().findViewById(id);
	}

	/**
	 * Clicks each row whose singer entry equals name, then waits until the page label has text,
	 * which marks the first page as loaded.
	 */
	private void openArtist(String name) throws Exception {
		ListView artists = list(R.id.singer_list);
		for (int i = 0; i < artists.getAdapter().getCount(); i++)
			if (name.equals(((Map<?, ?>) artists.getAdapter().getItem(i)).get("singer")))
				artists.performItemClick(null, i, i);
		Phone.run();
		Songs.waitFor(() -> text(R.id.page).length() > 0);
	}

	/** Clicks a button of the results and waits for the given page to show. */
	private void page(int button, String page) throws Exception {
		Songs.click(screen(), button);
		Songs.waitFor(() -> text(R.id.page).equals(page));
	}

	/**
	 * Builds the view for row i of the results and returns its song name field.
	 */
	private TextView songRow(int i) {
		ListView songs = list(R.id.result_list);
		return (TextView) songs.getAdapter().getView(i, null, songs).findViewById(R.id.song);
	}

	private List<String> songs() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list(R.id.result_list).getAdapter().getCount(); i++)
			names.add(songRow(i).getText().toString());
		return names;
	}

	@Test
	public void theArtistListShowsEveryArtistWithItsImage() {
		ListView artists = list(R.id.singer_list);
		Set<String> names = new HashSet<String>();
		Set<Integer> images = new HashSet<Integer>();
		for (int i = 0; i < artists.getAdapter().getCount(); i++) {
			android.view.View row = artists.getAdapter().getView(i, null, artists);
			names.add(((TextView) row.findViewById(R.id.singer)).getText().toString());
			images.add(shadowOf(((ImageView) row.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
		}
		// 27 distinct names and 27 distinct image resources, so each artist has its own picture.
		assertEquals(27, names.size());
		assertEquals(27, images.size());
		assertTrue(names.contains("Lady Gaga"));
	}

	@Test
	public void tappingAnArtistShowsItsFirstPageOfSongs() throws Exception {
		openArtist("Lady Gaga");
		assertTrue(screen() instanceof ResultActivity);
		// Page 1 for Lady Gaga holds 50 songs, and the label shows 1/3.
		assertEquals("Lady Gaga(50 results)", text(R.id.loadsinger));
		assertEquals("1/3", text(R.id.page));
		List<String> songs = songs();
		assertEquals("Paper Fire", songs.get(0));
		assertTrue(songs.contains("Don't Stop Tonight"));
		assertTrue(songs.contains("Love/Hate Letter"));
	}

	@Test
	public void searchSendsTheTypedTextAndIgnoresBlankText() throws Exception {
		EditText keywords = (EditText) screen().findViewById(R.id.keywords);
		// Text of only spaces starts no search and leaves the search screen shown.
		keywords.setText("   ");
		Songs.click(screen(), R.id.search);
		assertTrue(screen() instanceof SearchActivity);

		keywords.setText("bruno mars");
		Songs.click(screen(), R.id.search);
		Songs.waitFor(() -> text(R.id.page).length() > 0);
		assertEquals("bruno mars(2 results)", text(R.id.loadsinger));
		assertEquals("1/1", text(R.id.page));
	}

	@Test
	public void nextAndPreviousMoveAPageAndWrapAtBothEnds() throws Exception {
		openArtist("Lady Gaga");
		page(R.id.nextpage, "2/3");
		page(R.id.nextpage, "3/3");
		// The last page holds 20 songs, and the heading shows that page's count.
		assertEquals("Lady Gaga(20 results)", text(R.id.loadsinger));
		page(R.id.nextpage, "1/3");
		// Previous from page 1 wraps to the last page.
		page(R.id.prepage, "3/3");
		page(R.id.prepage, "2/3");
	}

	@Test
	public void theShownPageKeepsItsRowsUntilTheNextPageIsShown() throws Exception {
		openArtist("Lady Gaga");
		// From page 1, previous asks for page 3.
		screen().findViewById(R.id.prepage).performClick();
		Dialog waiting = ShadowDialog.getLatestDialog();
		// the page's thread dismisses its dialog last; the main thread has not run since
		for (long end = System.currentTimeMillis() + 15000; !shadowOf(waiting).hasBeenDismissed()
				&& System.currentTimeMillis() < end;)
			Thread.sleep(20);
		// The worker has finished, but the main thread has not yet shown the new rows, so the old
		// page's 50 rows remain.
		assertEquals(50, list(R.id.result_list).getAdapter().getCount());
		Songs.waitFor(() -> text(R.id.page).equals("3/3"));
		assertEquals(20, list(R.id.result_list).getAdapter().getCount());
	}

	@Test
	public void aFailedFetchShowsTheConnectionErrorAndKeepsThePageShown() throws Exception {
		openArtist("Lady Gaga");
		// the store's address takes each connection and drops it unanswered
		ServerSocket dropping = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try {
				while (true)
					dropping.accept().close();
			} catch (IOException e) {
			}
		}).start();
		// Requests now go through a proxy on that port, whose connections are closed unanswered.
		System.setProperty("http.proxyPort", "" + dropping.getLocalPort());
		screen().findViewById(R.id.nextpage).performClick();
		Dialog waiting = ShadowDialog.getLatestDialog();
		Songs.waitFor(() -> !waiting.isShowing());
		dropping.close();
		assertEquals("Connection Error", shadowOf(Songs.dialog()).getTitle());
		// shown on the group's window, as the tab's other dialogs are
		assertTrue(((ContextWrapper) Songs.dialog().getContext()).getBaseContext() instanceof SearchActivityGroup);
		// The failed fetch leaves page 1 and its 50 rows in place.
		assertEquals("1/3", text(R.id.page));
		assertEquals(50, list(R.id.result_list).getAdapter().getCount());
	}

	@Test
	public void thePageBoxGoesToAPageAndRefusesOthers() throws Exception {
		openArtist("Lady Gaga");
		EditText box = (EditText) screen().findViewById(R.id.edit_page);
		// A number from 1 to 3 turns the page; 0 and 4 are refused with different toasts.
		box.setText("3");
		page(R.id.turn_to_page, "3/3");

		box.setText("0");
		Songs.click(screen(), R.id.turn_to_page);
		assertEquals("The page number must more than zero", ShadowToast.getTextOfLatestToast());
		box.setText("4");
		Songs.click(screen(), R.id.turn_to_page);
		assertEquals(main.getString(R.string.enter_right_number), ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		// Empty text does nothing: no toast, and the page is unchanged.
		box.setText("");
		Songs.click(screen(), R.id.turn_to_page);
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		assertEquals("3/3", text(R.id.page));
	}

	@Test
	public void aPageSeenOnceComesFromTheCacheWithoutARequest() throws Exception {
		openArtist("Lady Gaga");
		List<String> first = songs();
		page(R.id.nextpage, "2/3");
		// The request count once pages 1 and 2 have both been fetched.
		int requests = StoreServer.requests();

		page(R.id.prepage, "1/3");
		assertEquals(first, songs());
		Songs.click(screen(), R.id.loadback);
		openArtist("Lady Gaga");
		assertEquals("1/3", text(R.id.page));
		assertEquals(first, songs());
		// Neither going back to page 1 nor reopening the artist made a request.
		assertEquals(requests, StoreServer.requests());
	}

	@Test
	public void backReturnsToTheArtistList() throws Exception {
		openArtist("Usher");
		Songs.click(screen(), R.id.loadback);
		assertTrue(screen() instanceof SearchActivity);
		// back is handled, and the search screen stays.
		assertTrue(Songs.back(screen()));
		assertTrue(screen() instanceof SearchActivity);
	}

	@Test
	public void withNoNetworkTheResultsShowTheConnectionError() throws Exception {
		Phone.setNetwork(false);
		ListView artists = list(R.id.singer_list);
		// Taps the first artist with the network off.
		artists.performItemClick(null, 0, 0);
		Phone.run();
		assertEquals("Error", shadowOf(Songs.dialog()).getTitle());
		assertEquals("Connection fails, please check your network connection.",
				shadowOf(Songs.dialog()).getMessage());
	}

	@Test
	public void downloadSavesTheServedSongAndMarksItsRow() throws Exception {
		openArtist("Lady Gaga");
		int row = songs().indexOf("Don't Stop Tonight");
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// Holding the audio keeps the download running, so its progress notification can be seen.
		StoreServer.holdAudio();
		download(row);
		Songs.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
		Notification progress = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(R.layout.download_process, progress.contentView.getLayoutId());
		StoreServer.releaseAudio();
		// The saved name replaces the apostrophe with ^: Don't Stop Tonight becomes Don^t Stop
		// Tonight.mp3.
		Songs.waitFor(() -> "Don^t Stop Tonight.mp3 download finish!".equals(ShadowToast.getTextOfLatestToast()));

		File saved = new File(Environment.getExternalStorageDirectory(), "ringtones/Don^t Stop Tonight.mp3");
		String link = Songs.table("SELECT path FROM stored_song_list WHERE name=?", "Don^t Stop Tonight").get(0);
		// The stored link ends in the server's number for the song; the saved bytes must match the
		// audio served for that number.
		assertArrayEquals(StoreServer.audio(Integer.parseInt(link.substring(link.lastIndexOf('/') + 1))),
				Files.readAllBytes(saved.toPath()));
		assertEquals(saved.getPath(), Songs.table("SELECT path FROM song_list WHERE name=?",
				"Don^t Stop Tonight.mp3").get(0));

		download(songs().indexOf("Love/Hate Letter"));
		// The slash is dropped from the file name: Love/Hate Letter becomes LoveHate Letter.mp3.
		Songs.waitFor(() -> "LoveHate Letter.mp3 download finish!".equals(ShadowToast.getTextOfLatestToast()));

		// Leaving page 1 and coming back rebuilds its rows, which then mark the downloaded song
		// green and leave the others white.
		page(R.id.nextpage, "2/3");
		page(R.id.prepage, "1/3");
		assertEquals(Color.GREEN, songRow(row).getCurrentTextColor());
		assertEquals(Color.WHITE, songRow(0).getCurrentTextColor());
		download(row);
		// A second download of the same song is refused.
		Songs.waitFor(() -> "The song has already exited".equals(ShadowToast.getTextOfLatestToast()));

		// The download tab lists both saved files.
		ListView downloads = (ListView) Songs.open(main, MainActivity.tab2).findViewById(R.id.foder_list);
		assertTrue(Songs.rows(downloads).contains("Don^t Stop Tonight.mp3"));
		assertTrue(Songs.rows(downloads).contains("LoveHate Letter.mp3"));
	}

	/**
	 * Clicks the download button in the view built for that result row.
	 */
	private void download(int row) {
		ListView songs = list(R.id.result_list);
		songs.getAdapter().getView(row, null, songs).findViewById(R.id.load).performClick();
	}
}
