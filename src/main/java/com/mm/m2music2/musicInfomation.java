/*
 * Looks up external audio by exact display name and returns a raw list of artist, album, duration
 * and row id from the first match, or null when nothing matches. Duration and id are read as ints
 * and stored as Long values. The cursor is closed on both paths.
 */
package com.mm.m2music2;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class musicInfomation {
	public List getAllMusicInfo(ContentResolver resolver,String check_name) {
        List inf = new ArrayList();
		Cursor cursor = resolver.query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
				MediaStore.Audio.Media.DISPLAY_NAME + "=?", new String[] { check_name },
				null);
		// Only the first matching row is read; later matches are ignored.
		if(cursor.moveToNext()){
        	String artist = (cursor.getString(cursor
					.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
        	inf.add(artist);
        	System.out.println(artist);
        	String album = (cursor.getString(cursor
					.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)));
        	inf.add(album);
        	System.out.println(album);
        	long duration = (cursor.getInt(cursor
					.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));
        	inf.add(duration);
        	System.out.println(duration);
        	long song_id = (cursor.getInt(cursor
					.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
        	inf.add(song_id);
        }
		else inf = null;
		cursor.close();
		return inf;
	}
}
