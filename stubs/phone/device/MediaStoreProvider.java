// Stand-in for the phone's media provider (authority "media"), which Robolectric lacks: audio
// rows and album rows of the internal and external volumes, on SQLite. It serves the calls the
// app and RingtoneManager make on content://media/<volume>/audio/media[/<id>] and
// .../audio/albums[/<id>], handing their projections, selections and arguments to SQLite.
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
	private static final int MEDIA = 1, MEDIA_ID = 2, ALBUMS = 3, ALBUMS_ID = 4;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI("media", "*/audio/media", MEDIA);
		MATCHER.addURI("media", "*/audio/media/#", MEDIA_ID);
		MATCHER.addURI("media", "*/audio/albums", ALBUMS);
		MATCHER.addURI("media", "*/audio/albums/#", ALBUMS_ID);
	}

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, volume TEXT,"
						+ " _data TEXT, _display_name TEXT, title TEXT, title_key TEXT, artist TEXT,"
						+ " album TEXT, album_id INTEGER, duration INTEGER, mime_type TEXT,"
						+ " is_ringtone INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0,"
						+ " is_notification INTEGER DEFAULT 0, is_music INTEGER DEFAULT 0)");
				db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY AUTOINCREMENT, volume TEXT,"
						+ " album_art TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
		return true;
	}

	private static String table(int match) {
		return match == ALBUMS || match == ALBUMS_ID ? "albums" : "audio";
	}

	/** The caller's selection, narrowed to the uri's volume and, for an item uri, its row. */
	private static String where(int match, String selection) {
		String where = match == MEDIA_ID || match == ALBUMS_ID ? "volume=? AND _id=?" : "volume=?";
		return selection == null || selection.isEmpty() ? where : where + " AND (" + selection + ")";
	}

	/** The values of where's own parameters, then the caller's. */
	private static String[] args(Uri uri, int match, String[] selectionArgs) {
		List<String> args = new ArrayList<String>();
		args.add(uri.getPathSegments().get(0));
		if (match == MEDIA_ID || match == ALBUMS_ID)
			args.add(uri.getLastPathSegment());
		if (selectionArgs != null)
			args.addAll(Arrays.asList(selectionArgs));
		return args.toArray(new String[0]);
	}

	private static int match(Uri uri) {
		int match = MATCHER.match(uri);
		if (match == UriMatcher.NO_MATCH)
			throw new IllegalArgumentException("Unknown uri " + uri);
		return match;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		int match = match(uri);
		return db.query(table(match), projection, where(match, selection), args(uri, match, selectionArgs),
				null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int match = match(uri);
		ContentValues row = new ContentValues(values);
		row.put("volume", uri.getPathSegments().get(0));
		// As the phone's provider does, the display name comes from the file and the sort key
		// from the title.
		if (row.containsKey("_data") && !row.containsKey("_display_name"))
			row.put("_display_name", new File(row.getAsString("_data")).getName());
		if (row.containsKey("title") && !row.containsKey("title_key"))
			row.put("title_key", row.getAsString("title").toLowerCase());
		long id = db.insert(table(match), null, row);
		return id == -1 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int match = match(uri);
		return db.delete(table(match), where(match, selection), args(uri, match, selectionArgs));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int match = match(uri);
		return db.update(table(match), values, where(match, selection), args(uri, match, selectionArgs));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
