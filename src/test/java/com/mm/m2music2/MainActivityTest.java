/*
 * Checks how MainActivity starts: five tabs with their titles and title color, the player tab
 * selected first, the screen each tab opens, and the tab host background for each tab. It also
 * starts the app on a database in an older layout and checks that the download rows survive. A
 * last test follows the about tab's exit from a playing song to a closed app. Each test runs after
 * Phone.setUp with a fresh MainActivity from Songs.start.
 */
package com.mm.m2music2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import device.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The start: MainActivity with its five tabs, as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity main;

	@Before
	public void start() throws Exception {
		Phone.setUp();
		main = Songs.start();
	}

	@Test
	public void startsWithFiveTitledTabsAndThePlayerShown() {
		TabWidget tabs = main.getTabWidget();
		String[] titles = { "Search", "Download", "Local", "Player", "About" };
		assertEquals(titles.length, tabs.getTabCount());
		for (int i = 0; i < titles.length; i++) {
			TextView title = (TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title);
			assertEquals(titles[i], title.getText().toString());
			assertEquals(main.getResources().getColor(R.color.title), title.getCurrentTextColor());
		}
		// tab4 is the fourth tag, the player, so the player group and its play screen are current
		// before any tap.
		assertEquals(MainActivity.tab4, main.tabHost.getCurrentTabTag());
		Activity group = main.getLocalActivityManager().getCurrentActivity();
		assertTrue(group instanceof PlayActivityGroup);
		// Songs.screen gives the screen inside the current tab's group, here the play screen
		// rather than the group itself.
		assertTrue(Songs.screen(main) instanceof play);
		TextView info = (TextView) Songs.screen(main).findViewById(R.id.song_information_tv);
		assertEquals("music information", info.getText().toString().trim());
	}

	@Test
	public void eachTabOpensItsScreen() {
		Class<?>[] screens = { SearchActivityGroup.class, AddDownloadToList.class,
				AddLocalToList.class, PlayActivityGroup.class, About.class };
		for (int i = 0; i < screens.length; i++) {
			// Tab indexes 0 to 4 follow the order of the titles above.
			main.tabHost.setCurrentTab(i);
			Phone.run();
			assertEquals(screens[i], main.getLocalActivityManager().getCurrentActivity().getClass());
		}
		// the search group shows the artist list in its container, and once laid out the ad
		// banner leaves room for each screen's own content
		main.tabHost.setCurrentTab(0);
		Phone.run();
		View artists = Songs.screen(main).findViewById(R.id.singer_list);
		assertTrue(artists.isShown());
		assertTrue(artists.getHeight() > 0);
		main.tabHost.setCurrentTab(3);
		Phone.run();
		assertTrue(Songs.screen(main).findViewById(R.id.playOrStop_1).getHeight() > 0);
	}

	@Test
	public void anOlderDatabaseKeepsItsDownloadsAndGainsThePlayerList() throws Exception {
		// Rebuilds the app database by hand as version 5 with only a song_list table, then starts
		// the app again so it opens that file.
		main.deleteDatabase("MMRingTone.db");
		SQLiteDatabase old = main.openOrCreateDatabase("MMRingTone.db", 0, null);
		old.execSQL("CREATE TABLE song_list (_id INTEGER PRIMARY KEY, name TEXT, path TEXT)");
		old.execSQL("INSERT INTO song_list (name, path) VALUES ('hit.mp3', '/sdcard/ringtones/hit.mp3')");
		old.setVersion(5);
		old.close();
		main = Songs.start();
		// The player shows its empty-list text, so it loads without error on the old file.
		assertEquals("music information", ((TextView) Songs.screen(main).findViewById(R.id.song_information_tv))
				.getText().toString().trim());
		assertEquals(Arrays.asList("hit.mp3|/sdcard/ringtones/hit.mp3"), Songs.table("SELECT name, path FROM song_list"));
	}

	@Test
	public void onlyTheAboutTabHasItsOwnBackground() {
		main.tabHost.setCurrentTab(4);
		// Switching tabs swaps the tab host's background: bg_about on tab 4 and bg on the others,
		// checked here on tab 2.
		assertEquals(R.drawable.bg_about, shadowOf(main.tabHost.getBackground()).getCreatedFromResId());
		main.tabHost.setCurrentTab(2);
		assertEquals(R.drawable.bg, shadowOf(main.tabHost.getBackground()).getCreatedFromResId());
	}

	@Test
	public void aboutExitStopsTheMusicAndClosesTheApp() throws Exception {
		Songs.addToPlayerList(main, "a", 60000);
		// Leaving and coming back to the player tab resumes the play screen, which then reads the
		// song added after start.
		main.tabHost.setCurrentTab(4);
		main.tabHost.setCurrentTab(3);
		Songs.screen(main).findViewById(R.id.playOrStop_1).performClick();
		Phone.run();
		assertTrue(MusicService.mp.isPlaying());

		main.tabHost.setCurrentTab(4);
		main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.exit).performClick();
		Phone.run();
		// Stopping the service leaves MusicService.mp null, and the exit also finishes
		// MainActivity.
		assertNull(MusicService.mp);
		assertTrue(main.isFinishing());
	}
}
