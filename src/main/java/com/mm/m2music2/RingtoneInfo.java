/*
 * Holds one sound's id, name, base uri and type as a Parcelable value, and offers static helpers
 * that switch the MediaStore ringtone, alarm or notification flag on a single audio row. Parceling
 * writes id, name, uri and rtype in that order, and the private Parcel constructor reads them back
 * in the same order, so the two must change together. The public enable and disable pick a flag
 * from a RingtoneManager type constant and pass it to a setter that updates the row matching the
 * id.
 */
package com.mm.m2music2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

public class RingtoneInfo implements Parcelable, Comparable<RingtoneInfo>{
	private int id;
	private String name;
	private String uri;
	private int rtype;
	
	public RingtoneInfo() {
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUri() {
		return uri;
	}
	public void setUri(String uri) {
		this.uri = uri;
	}
	public int getRtype() {
		return rtype;
	}
	public void setRtype(int rtype) {
		this.rtype = rtype;
	}
	
	/**
	 * No file descriptors are written, so no content flags are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(uri);
		dest.writeInt(rtype);
	}
	
	private RingtoneInfo(Parcel p) {
		this.id = p.readInt();
		this.name = p.readString();
		this.uri = p.readString();
		this.rtype = p.readInt();
	}

	public static final  Parcelable.Creator<RingtoneInfo> CREATOR
					= new Creator<RingtoneInfo>() {
				 		@Override
						public RingtoneInfo[] newArray(int size) {
							return new RingtoneInfo[size];
						}
						@Override
						public RingtoneInfo createFromParcel(Parcel source) {
							return new RingtoneInfo(source);
						}
					 };
	          
	/**
	 * Joins the base uri and the id with a slash: uri "a" and id 12 give "a/12", and
	 * String.valueOf turns a null uri into "null/12".
	 */
	public String getFullUri(){
		return String.valueOf(this.getUri()) + "/" + this.getId();
	}
	
	/**
	 * Keys are the field names id, name, uri and rtype; a null name or uri is stored as a null
	 * value.
	 */
	public ContentValues getContentValues(){
		ContentValues cv = new ContentValues();
		cv.put("id", this.getId());
		cv.put("name", this.getName());
		cv.put("uri", this.getUri());
		cv.put("rtype", this.getRtype());
		return cv;
	}
	
	/**
	 * The row is chosen by a where clause built from the id, such as "_id = 12", with no bound
	 * arguments; the flag goes in as a boolean value.
	 */
	private static void setRingtoneEnabled(ContentResolver cr, Uri uri, int id, boolean enabled){
        ContentValues cv = new ContentValues();
        cv.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, enabled);
        cr.update(uri, cv, MediaStore.MediaColumns._ID + " = " + id, new String[0]);
	}

	private static void setAlarmEnabled(ContentResolver cr, Uri uri, int id, boolean enabled){
        ContentValues cv = new ContentValues();
        cv.put(MediaStore.Audio.AudioColumns.IS_ALARM, enabled);
        cr.update(uri, cv, MediaStore.MediaColumns._ID + " = " + id, new String[0]);
	}
	
	private static void setNotificationEnabled(ContentResolver cr, Uri uri, int id, boolean enabled){
        ContentValues cv = new ContentValues();
        cv.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, enabled);
        cr.update(uri, cv, MediaStore.MediaColumns._ID + " = " + id, new String[0]);
	}
	
	private static void enableNotification(ContentResolver cr, Uri uri, int id){
		setNotificationEnabled(cr, uri, id, true);
	}

	private static void disableNotification(ContentResolver cr, Uri uri, int id){
		setNotificationEnabled(cr, uri, id, false);
	}
	
	private static void enableRingtone(ContentResolver cr, Uri uri, int id){
		setRingtoneEnabled(cr, uri, id, true);
	}

	private static void disableRingtone(ContentResolver cr, Uri uri, int id){
		setRingtoneEnabled(cr, uri, id, false);
	}
	
	private static void disableAlarm(ContentResolver cr, Uri uri, int id){
		setAlarmEnabled(cr, uri, id, false);
	}
	
	/**
	 * Only TYPE_RINGTONE and TYPE_NOTIFICATION set a flag; TYPE_ALARM or any other type leaves the
	 * row untouched.
	 */
	public static void enable(ContentResolver cr, Uri uri, int id, int type){
		switch(type){
		case RingtoneManager.TYPE_RINGTONE:
			enableRingtone(cr, uri, id);
			break;
		case RingtoneManager.TYPE_NOTIFICATION:
			enableNotification(cr, uri, id);
			break;
		}
	}
	
	/**
	 * Clears the flag for ringtone, notification or alarm; any other type changes nothing.
	 */
	public static void disable(ContentResolver cr, Uri uri, int id, int type){
		switch(type){
		case RingtoneManager.TYPE_RINGTONE:
			disableRingtone(cr, uri, id);
			break;
		case RingtoneManager.TYPE_NOTIFICATION:
			disableNotification(cr, uri, id);
			break;
		case RingtoneManager.TYPE_ALARM:
			disableAlarm(cr, uri, id);
			break;
		}
	}

	/**
	 * Equal objects compare as 0. Otherwise an entry with a null name sorts before the other, one
	 * with a name after another with a null name, and the rest order by name ignoring case.
	 */
	@Override
	public int compareTo(RingtoneInfo another) {
		return this.equals(another) ? 0 : this.name == null ? -1 : another.name == null ? 1 : this.name.compareToIgnoreCase(another.name);
	}

	/**
	 * Equal when ids and rtypes match and uri and name each match, where a null field here matches
	 * only a null field in o, and a non-null one must equal o's by equals.
	 */
	@Override
	public boolean equals(Object o) {
		if(o == this) return true;
		if(o == null) return false;
		if(!(o instanceof RingtoneInfo)) return false;
		if(this.name == null && ((RingtoneInfo) o).name != null) return false;
		if(this.uri == null && ((RingtoneInfo) o).uri != null) return false;
		
		return ((RingtoneInfo) o).id == this.id && 
				(this.uri == null || this.uri.equals(((RingtoneInfo) o).uri)) &&
				(this.name == null || this.name.equals(((RingtoneInfo) o).name)) &&
				this.rtype == ((RingtoneInfo) o).rtype;
	}
}
