/*
 * Shows one page of songs found for a search name passed in the "name" extra, and downloads a
 * chosen song to external storage while a notification shows its progress. A page is loaded on a
 * worker ResultThread: the stored_song_list table is read first, and only when the page isn't
 * there is a web results page fetched and parsed by getList, which also caches each row and the
 * page count. The loaded name-to-link map, list, is then turned into songlist on the main thread
 * for MyAdapter. Each row's button starts a thread that resolves the link, streams the file via
 * saveAsAsset and records it in song_list. The paging buttons change currentPage and start a new
 * ResultThread, so currentPage, totalPage and list are shared between the main thread and these
 * workers.
 */
package com.mm.m2music2;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.ad.ADModel;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ResultActivity extends Activity{
	/**
	 * File paths of downloads in progress. saveAsAsset adds each target path before it starts and
	 * removes it only after the copy loop ends; the list is static, so it is shared across
	 * instances.
	 */
	public static List<String> info = new ArrayList<String>();
	/**
	 * Binds each entry of songlist to a row with the song name and a download button. getItem and
	 * getItemId are not used by the rows, so they return fixed values.
	 */
	public class MyAdapter extends BaseAdapter{
		DatabaseHelper mOpenHelper;
		private LayoutInflater mInflater;
		private class ViewHolder
		{
			private ImageButton load_button;
			private TextView songname;
		}
		public MyAdapter(Context context)
		{
			// The database helper takes the activity's context, while the inflater uses the
			// context passed in.
			mOpenHelper = new DatabaseHelper(ResultActivity.this.context);
			mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			// songlist is rebuilt by getSongList just before each new adapter is set, so the count
			// matches the page shown.
			return songlist.size();
		}
		@Override
		public Object getItem(int arg0) {
			return null;
		}
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A new row is inflated only when there is no view to recycle; otherwise the
			// ViewHolder kept in the tag avoids repeated findViewById calls.
			if(convertView==null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.download, null);
				holder.load_button = (ImageButton)convertView.findViewById(R.id.load);
				holder.songname = (TextView)convertView.findViewById(R.id.song);
				convertView.setTag(holder);
			} 
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.songname.setText(songlist.get(position).get("song").toString());
			
			// Green marks songs already recorded in song_list. The name gets '/' removed and
			// ".mp3" appended, and isExistingSong swaps apostrophes for '^', which gives the same
			// form the download stores.
			if(isExistingSong(generateFileName(holder.songname.getText().toString())+".mp3"))
				holder.songname.setTextColor(Color.GREEN);
			else
				holder.songname.setTextColor(Color.WHITE);
			
			holder.load_button.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					Toast.makeText(context,"start download!",Toast.LENGTH_SHORT).show();
					// The network is checked before a thread is started; without a connection an
					// error dialog is shown instead.
					if(checkNet()==true){
						new Thread(){
							public void run(){
								try {
									// position is mapped back to a name by walking list's keys in
									// order. The link is looked up with this unaltered name,
									// because list's keys keep '/' and apostrophes; it must happen
									// before the name is changed below.
									String songname = getSongName(position);
									String path = getDownLoadLink(songname);
									// '/' is stripped and apostrophes become '^', so the name
									// matches what isExistingSong compares and stays inside save_path.
									songname = generateFileName(songname).replace("'", "^");
									String name = songname+".mp3";
									// The name is checked again so a song already recorded is not
									// fetched twice. The row is inserted only when saveAsAsset
									// returns true, so a failed download leaves no row and the
									// name stays white.
									if(!isExistingSong(name)){
										boolean saveSucc = saveAsAsset(name, path, context);
										if(saveSucc==true){
											SQLiteDatabase db = mOpenHelper.getWritableDatabase();
											path = save_path + name;
											String sql = "INSERT INTO song_list(name,path) VALUES (?,?); ";
											db.execSQL(sql, new Object[]{name, path});
											db.close();
											// This code runs on the worker thread, so toasts are
											// posted to the main thread through handler.
											handler.post(new Runnable(){
												@Override
												public void run() {
													Toast.makeText(context,name+" download finish!",Toast.LENGTH_SHORT).show();
												}	
											});
										}										
									}
									else
									{
										handler.post(new Runnable(){
											@Override
											public void run() {
												Toast.makeText(context,"The song has already exited",Toast.LENGTH_SHORT).show();
											}
										});
									}
								} catch (Exception e) {	
									
								}
							}
						}.start();
					}
					else
					{
						handler.post(new Runnable(){
							@Override
							public void run() {
								// Dialogs use the parent as context, because this activity runs
								// inside an ActivityGroup (see backClickListener).
								showDialogError(getParent());
							}
						});	
					}
				}
			});
			return convertView;
		}
	}
	private Context context;
	private String name;
	/**
	 * One map per song, with the name under the key "song"; this is the list the adapter reads.
	 */
	private List<Map<String, Object>> songlist = new ArrayList<Map<String, Object>>();
	private File sdcard = Environment.getExternalStorageDirectory();
	private String sdcard_path = sdcard.getPath();
	/**
	 * Downloads are written to the "ringtones" folder on external storage, and the full path is
	 * also what song_list records.
	 */
	public final String save_path = sdcard_path+"/ringtones/";
	/**
	 * Maps song name to link in page order. It is null before the first load and after a failed
	 * fetch, and getSongName relies on its order matching songlist.
	 */
	private Map<String,String> list = null;
	private Handler handler = new Handler();
	/**
	 * Static, and reassigned by every page load just before its ResultThread starts; that thread
	 * dismisses it when done.
	 */
	private static ProgressDialog myDialog;
	/**
	 * Last notification id given to a download; saveAsAsset increments it and wraps it back to
	 * 20000 once it passes 21000.
	 */
	public static int _id = 20000;
	/**
	 * Pages are numbered from 1. totalPage stays 0 until it is parsed from the first fetch or read
	 * back from page_size.
	 */
	private int currentPage = 1;
	private int totalItems = 0;
	private int totalPage = 0;
	private int pageSize = 50;
	private ImageButton backButton;
	private ImageView imgclick;
	private Button preButton;
	private Button nextButton;
	private TextView pageText;
	private EditText editPage;
	private Button turnToButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
		context = this;
		Bundle extras = getIntent().getExtras();
		if(extras!=null)
		{
			// The search name is used as the query keyword and as the database key for cached
			// pages and the page count.
			name = extras.getString("name");
		}
		setContentView(R.layout.result);
		
		LinearLayout layout= (LinearLayout) findViewById(R.id.ad);
		ADModel adsModel=new ADModel();
		adsModel.ShowAD(this, layout, ADModel.ADMOB_AD);

		
		imgclick = (ImageView)findViewById(R.id.imgclick);
		imgclick.setOnClickListener(new OnClickListener(){
		@Override
			public void onClick(View arg0) {
				imgclick.setVisibility(View.GONE);
			}	
		});
		
		backButton = (ImageButton)findViewById(R.id.loadback);
		backButton.setOnClickListener(backClickListener);
		
		initButtomButton();
		
		if(checkNet()==true){
		
			// The progress dialog is attached to the parent because this activity's window sits
			// inside an ActivityGroup.
			myDialog = ProgressDialog.show(this.getParent(), "ringtone", "Waiting...", true);
			
			new Thread(new ResultThread()).start(); 
		}
		else
		{
			showDialogError(this.getParent());
		}
		// nm is kept static so that saveAsAsset can post and cancel download notifications.
		nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	public void initButtomButton()
	{
		preButton = (Button)findViewById(R.id.prepage);
		preButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Going back from page 1 wraps to the last page: with totalPage 25, currentPage
				// becomes 0 and is reset to 25. Both branches then load the page the same way.
				currentPage--;
				if(currentPage<=0)
				{
					currentPage = totalPage;
					myDialog = ProgressDialog.show(getParent(), "ringtone", "Waiting...", true);
					new Thread(new ResultThread()).start(); 
				}
				else
				{
					myDialog = ProgressDialog.show(getParent(), "ringtone", "Waiting...", true);			
					new Thread(new ResultThread()).start(); 
				}
			}
		});
		
		nextButton = (Button)findViewById(R.id.nextpage);
		nextButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Going forward from the last page wraps to page 1: with totalPage 25, page 26
				// becomes 1.
				currentPage++;
				if(currentPage>totalPage)
				{
					currentPage = 1;
					myDialog = ProgressDialog.show(getParent(), "ringtone", "Waiting...", true);
					new Thread(new ResultThread()).start(); 
				}
				else
				{
					myDialog = ProgressDialog.show(getParent(), "ringtone", "Waiting...", true);			
					new Thread(new ResultThread()).start(); 
				}
			}
		});
			
		editPage = (EditText)findViewById(R.id.edit_page);
		turnToButton = (Button)findViewById(R.id.turn_to_page);
		turnToButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				String pageNumStr = editPage.getText().toString();
				// An empty field does nothing. Any text that isn't a number keeps the MAX_VALUE
				// default and so gets the "enter right number" toast.
				if(!pageNumStr.equals("")){
				
					// A number too long for an int is past the last page too.
					int pageNumber = Integer.MAX_VALUE;
					try {
						pageNumber = Integer.parseInt(pageNumStr);
					} catch (NumberFormatException e) {
					}
					// Only values from 1 to totalPage load a page; zero or less gets its own
					// toast.
					if(pageNumber<=totalPage)
					{
						if(pageNumber>0)
						{
							currentPage = pageNumber;
							myDialog = ProgressDialog.show(getParent(), "ringtone", "Waiting...", true);
							new Thread(new ResultThread()).start(); 
						}
						else
						{
							handler.post(new Runnable(){
							
								@Override
								public void run() {
									Toast.makeText(context,"The page number must more than zero",Toast.LENGTH_SHORT).show();
								}
							});
						}
					
					}
					else
					{
						handler.post(new Runnable(){
							
							@Override
							public void run() {
								Toast.makeText(context,getResources().getString(R.string.enter_right_number),Toast.LENGTH_SHORT).show();
							}
						});
					}
					
				}
			}
		});
	}
	private String generateFileName(String name)
	{
		// Removes every '/', so "AC/DC" becomes "ACDC"; the result is used as a file name under
		// save_path.
		return name.replaceAll("/","");
	}
	/**
	 * Rebuilds songlist from list's keys, in list's order, on the main thread that shows it.
	 * getSongName relies on that same order to map a row index back to a song.
	 */
	public void getSongList(){
		// Removing the list from itself empties it, so keys from the previous page are dropped
		// before the new ones are added.
		songlist.removeAll(songlist);
		Iterator<String> iter = list.keySet().iterator();
		while(iter.hasNext())
		{
		    String key = iter.next();
		    Map<String, Object> map = new HashMap<String, Object>();
		    map.put("song", key);
		    songlist.add(map);
		}
	}
	OnClickListener backClickListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			// Goes back by replacing the content of the parent ActivityGroup's container with
			// SearchActivity's window, started through the parent's LocalActivityManager under the
			// id "SubBActivity".
			LinearLayout linearLayout = (LinearLayout)((ActivityGroup)ResultActivity.this.getParent()).getWindow().findViewById(R.id.group_view01);
			linearLayout.removeAllViews();
			Intent intent = new Intent(ResultActivity.this,SearchActivity.class);
			// CLEAR_TOP lets the LocalActivityManager reuse the SearchActivity already running
			// under that id rather than stack a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window subActivity = ((ActivityGroup)ResultActivity.this.getParent()).getLocalActivityManager().startActivity("SubBActivity", intent);
			View viewTemp = subActivity.getDecorView();
			linearLayout.addView(viewTemp); 
			LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams)viewTemp.getLayoutParams();
			layoutparams.width = LayoutParams.FILL_PARENT;
			layoutparams.height = LayoutParams.FILL_PARENT;
			viewTemp.setLayoutParams(layoutparams);
		}
		
	};
	private NetworkInfo networkinfo = null;
	private boolean checkNet() {  
		ConnectivityManager connsettingsManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
		networkinfo = connsettingsManager.getActiveNetworkInfo();  
	 
	  // Online only when there is an active network and it reports itself available.
	  if (networkinfo == null || !networkinfo.isAvailable()) {  
	    return false;
	  }
	  return true;  
	}
	private String getDownLoadLink(String name) {
		// Returns null for a name that is not in the current page's map.
		return list.get(name);
	}
	/**
	 * Fetches one results page for singer_name and parses it into name-to-link pairs in page
	 * order. It also caches each pair in stored_song_list and, on the first fetch, the page count.
	 * It returns null if anything fails, including a failed fetch where content is null.
	 */
	public LinkedHashMap<String,String> getList(String singer_name,int page){
		try{
			LinkedHashMap<String,String> list = new LinkedHashMap<String,String>();
			String encodedName = URLEncoder.encode(singer_name, "UTF-8");
			String path = "http://www.amazon.com/s/ref=sr_pg_"+page
					+"?ie=UTF8&keywords="+encodedName+"&rh=n%3A163856011%2Cn%3A!624868011%2Ck%3A"+encodedName+"%2Cp_n_feature_browse-bin%3A625151011%2Cp_n_feature_browse-bin%3A625151011&page="+page;
			String content = getContentFromURL(path);			
			String sampleLinkMark = "\"><a href=\"/gp/dmusic/media/sample.m3u/";
			String totalItemsMark = "class=\"tiny\">Showing";
			// The total is parsed only while totalItems is not yet set in this instance. For
			// "Showing 1 - 50 of 1,234 Items", into skips "of " and end drops the space before
			// "Items", which gives "1,234" and then 1234.
			if(totalItems<=0)
			{
				int start = content.indexOf(totalItemsMark);
				int into = content.indexOf("of",start)+3;
				int end = content.indexOf("Items",start)-1;
				String itemsNum =  content.substring(into, end).replace(",", "");
				totalItems = Integer.parseInt(itemsNum);
				// This is a rounding-up division: (1234 + 49) / 50 = 25 pages of 50.
				totalPage = (totalItems+pageSize-1)/pageSize;
				saveTotalPage();
			}
			// Each pass handles one sample link, and content is cut after that song's name, so the
			// next contains() finds the following link.
			while(content.contains(sampleLinkMark)){
				// the id starts at the "/gp/..." part of the sample link
				int start = content.indexOf(sampleLinkMark)+11;
				String id = content.substring(start, content.indexOf("\"", start+1));
				start = content.indexOf("&nbsp;</td><td>", start);
				int nameStart = content.indexOf("\">", start);
				int nameEnd = content.indexOf("</a>", nameStart+3);
				// The song name is the text between the first "\">" after the cell marker and the
				// following "</a>".
				String name = content.substring(nameStart+2,nameEnd);
				String link = " http://www.amazon.com/"+id;
				// A name that repeats on the page keeps its first position in the LinkedHashMap
				// but takes the later link, so the page can list fewer rows than it has links.
				list.put(name, link);
				// apostrophes are stored as '^'
				name = name.replace('\'', '^');
				content = content.substring(nameEnd);
				try {
					DatabaseHelper mOpenHelper = new DatabaseHelper(this);
					SQLiteDatabase db = mOpenHelper.getWritableDatabase();
					String sql = "INSERT INTO stored_song_list(name,path,singer_name,page) VALUES "
							+ "(?,?,?,?); ";
					// The page is stored as a string because getsongsfromdb queries it with
					// String.valueOf(currentPage).
					db.execSQL(sql, new Object[]{name, link, singer_name, String.valueOf(page)});
					db.close();
				}
				catch(Exception e)
				{
					
				}
			}
			return list;
		}catch(Exception e)
		{
			return null;
		}
	}
	/**
	 * A new page_size row is inserted each time rather than updated, so setTotalPage reads the
	 * last row for the name.
	 */
	private void saveTotalPage()
	{
		DatabaseHelper mOpenHelper = new DatabaseHelper(this);
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		String sql = "INSERT INTO page_size (name,size) VALUES (?,?);";
		db.execSQL(sql, new Object[]{name, String.valueOf(totalPage)});
		db.close();
	}
	private void setTotalPage()
	{
		DatabaseHelper mOpenHelper = new DatabaseHelper(this);
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor cu = null;
		String col[] = {"size"};
		String selection = "name=?";
		String selectionArgs[] = {name};
		try{
			cu  = db.query("page_size", col, selection, selectionArgs, null, null, null);
			int count = cu.getCount();
			if(count>0){
				// The newest row wins when the same name has been saved more than once.
				cu.moveToLast();
				totalPage = cu.getInt(0);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally{
			if(db!=null)
				db.close();
			if(cu!=null)
				cu.close();
		}
		
	}
	/**
	 * Reads the cached songs for the given name and currentPage, turning '^' back into apostrophes
	 * so the keys match the fetched names. It returns null when there are no rows or the query
	 * fails, and ResultThread then fetches the page from the web.
	 */
	private LinkedHashMap<String, String> getsongsfromdb(String name)
	{
		LinkedHashMap<String, String> list = new LinkedHashMap<String, String>();
		DatabaseHelper mOpenHelper = new DatabaseHelper(this);
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		Cursor cu = null;
		String col[] = {"name","path"};
		String selection = "singer_name=? AND page=?";
		String selectionArgs[] = {name,String.valueOf(currentPage)};
		try{
			cu  = db.query("stored_song_list", col, selection, selectionArgs, null, null, null);
			int count = cu.getCount();
			if(count>0){
				cu.moveToFirst();
				do{
					String filename = cu.getString(0).replace('^', '\'');
					list.put(filename, cu.getString(1));
					cu.moveToNext();
				}while(!cu.isAfterLast());
				return list;
			}
			else
				return null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally{
			if(db!=null)
				db.close();
			if(cu!=null)
				cu.close();
		}
	}
	/**
	 * Downloads the whole body as text, with each line followed by '\n'. On failure it posts an
	 * error dialog to the main thread and returns null; that dialog's OK button finishes the
	 * activity.
	 */
	public String getContentFromURL(String path) {
		URL url;
		BufferedReader in = null;
		try {
			url = new URL(path);
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			if(connection==null) {
				handler.post(new Runnable(){
					@Override
					public void run() {
						showDialog("URL not exit","URL does not exit.");
					}
				});
			}
			connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.0.19) Gecko/2010031422 Firefox/3.0.19 (.NET CLR 3.5.30729)");
			connection.setRequestMethod("GET");
			// A read that stalls for 20 seconds ends in the IOException branch.
			connection.setReadTimeout(20000);
			in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line;
			StringBuilder buffer = new StringBuilder();
			while ((line = in.readLine()) != null) {
				buffer.append(line).append('\n');
			}
			return buffer.toString();
		}catch (IOException e) {
			handler.post(new Runnable(){
				@Override
				public void run() {
					showDialog("Connection Error","Connection error, please check your network connection.");
				}
			});
		}catch(Exception e){
			handler.post(new Runnable(){
				@Override
				public void run() {
					showDialog("Run Error","Run error, please connect the developer.");
				}
			});
		}finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	/**
	 * Holds the streams and counters of one download. The instance is final in saveAsAsset so the
	 * posted progress runnables can read the running count.
	 */
	private class DownloadProgress {
		public FileOutputStream out;
		public BufferedInputStream in;
		public int notification_id;
		public int fileSize;
		public int downLoadFileSize;
	}
	/**
	 * Loads the page for currentPage on a worker thread and then hands the result to the main
	 * thread.
	 */
	private class ResultThread implements Runnable{
		
		@Override
		public void run() {
			try {
				// The cache comes first; a page is fetched only if it was never stored for this
				// name.
				list = getsongsfromdb(name);
				if(list==null)
				{
					list = getList(name,currentPage);
				}
				else if(totalPage<=0)
				{
					// A cached page does not run the page-count parse, so totalPage is read back
					// from page_size.
					setTotalPage();
				}
				// Views and the songlist they read are only touched on the main thread, so the
				// list and labels are built inside a posted Runnable.
				// A failed fetch leaves no list, and the page shown stays as it is.
				if(list!=null)
				{
					handler.post(new Runnable(){	
						@Override
						public void run() {
							getSongList();
							ListView listview = (ListView) findViewById(R.id.result_list);				

							MyAdapter adapter = new MyAdapter(context);
							listview.setAdapter(adapter);
							listview.setCacheColorHint(Color.TRANSPARENT);
							
							text = (TextView) findViewById(R.id.loadsinger);
							text.setText(name+"("+songlist.size()+" results)");
							
							pageText = (TextView) findViewById(R.id.page);
							pageText.setText(currentPage+"/"+totalPage);
						}
					});
				}
				// The dialog is dismissed on both the success path and the failure path so the
				// wait never stays on screen.
				myDialog.dismiss();
			} catch (Exception e) {
				myDialog.dismiss();
			}
		}
	}
	private TextView text;
	/**
	 * Streams the song to save_path+name and shows its progress in a notification. It returns
	 * false when the file already exists or the download fails, in which case any partial file is
	 * deleted and a toast is posted.
	 */
	private boolean saveAsAsset(final String name, String path,Context context) {
		final DownloadProgress progress = new DownloadProgress();
		progress.downLoadFileSize = 0;
		
		String filePath =  save_path+name;
		info.add(filePath);
		// Starting from 20000, the first id is 20001; after 21000 the counter wraps back to 20000.
		_id++;
		if(_id>21000)
			_id=20000;
		progress.notification_id = _id;
		try
		{
			 // If the file can be opened it already exists, so nothing is downloaded.
			 FileInputStream inputFile = new FileInputStream(filePath);
			 inputFile.close();
			return false;
		}
		catch(Exception e)
		{}
		try 
		{ 
			// The body fetched from the stored link is itself used as the address of the audio
			// data opened below.
			path = getContentFromURL(path);
			if (!new File(save_path).exists()) {  
                new File(save_path).mkdirs(); 
            } 
			progress.out = new FileOutputStream(filePath);
			URL url = new URL(path);
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			connection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 1.1.4322; InfoPath.1; .NET CLR 2.0.50727)");
			connection.setRequestMethod("GET");
			connection.setReadTimeout(60000);
			progress.in =new BufferedInputStream(connection.getInputStream());
			
			// getContentLength gives -1 when the server sends no length.
			progress.fileSize = connection.getContentLength();
			Notification notification = new Notification(R.drawable.download_icon, "download", System.currentTimeMillis());
			final RemoteViews contentView = new RemoteViews(getPackageName(),R.layout.download_process);
			contentView.setTextViewText(R.id.songName_tv, name);
			contentView.setTextViewText(R.id.progressRate_tv, "0%");
			notification.contentView = contentView;
			// The bar starts indeterminate until the first progress update.
			notification.contentView.setProgressBar(R.id.pb,progress.fileSize , 0, true);
			
			Intent notificationIntent = new Intent(this, MainActivity.class); 
			final PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);  
			notification.contentIntent = contentIntent; 
			nm.notify(progress.notification_id, notification);
			
			byte[] bs = new byte[1024];
			int count;
			while ((count=progress.in.read(bs)) != -1 ) {
				if(progress.downLoadFileSize==progress.fileSize)
					nm.cancel(progress.notification_id);
				progress.out.write(bs, 0, count);
				progress.downLoadFileSize+=count;
				// update the notification only now and then
				if(new Random().nextInt(30)==1)
					handler.post(new Runnable(){
						@Override
						public void run() {
							// For example, 300000 of 1200000 bytes gives 300000*100/1200000 = 25%.
							contentView.setTextViewText(R.id.progressRate_tv, (progress.downLoadFileSize*100/progress.fileSize)+"%");
							notification.contentView.setProgressBar(R.id.pb, progress.fileSize, progress.downLoadFileSize, false);
							notification.contentIntent = contentIntent;
							nm.notify(progress.notification_id, notification);
						}	
					});
				if(progress.downLoadFileSize==progress.fileSize)
					nm.cancel(progress.notification_id);
			}
			// The notification is removed once the stream ends, whether or not the size ever
			// matched.
			nm.cancel(progress.notification_id);
			info.remove(filePath);
			progress.out.flush();
		}
		catch (Exception e) { 
			// On failure the notification is removed and the partial file deleted, so
			// isExistingSong and the file check above don't treat it as downloaded.
			nm.cancel(progress.notification_id);
			File file = new File(filePath);
			if(file.exists())
			{
				file.delete();
			}
			handler.post(new Runnable(){
				@Override
				public void run() {
					Toast.makeText(context,name+" download failed",Toast.LENGTH_LONG).show();
				}
			});
			return false;
		} 
		finally { 
			if (progress.in != null) { 
				try { 
					progress.in.close(); 
				} catch (IOException e) { 
					e.printStackTrace();
				} 
			} 
			if(progress.out != null){ 
                try { 
                    progress.out.close(); 
                } catch (IOException e) { 
                    e.printStackTrace(); 
                } 
            } 
		} 
		return true; 
	}
	/**
	 * Shows the network error on the given activity; OK only closes the dialog.
	 */
	public void showDialogError(Activity activity){
		AlertDialog.Builder builder = null;
		try {
			builder = new AlertDialog.Builder(activity);
			builder.setTitle("Error");
			builder.setMessage("Connection fails, please check your network connection.");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {		
				}
			});
			AlertDialog alertDialog = builder.create();		
			alertDialog.show();
		}
		catch(Exception e)
		{}
	}
	/**
	 * Shows an error built on the parent; pressing OK finishes this activity.
	 */
	public void showDialog(String title,String msg){
		AlertDialog.Builder builder = null;
		try {
			// Built on the parent, as in showDialogError: this activity's own window is inside
			// its ActivityGroup's.
			builder = new AlertDialog.Builder(getParent());
			builder.setTitle(title);
			builder.setMessage(msg);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {		
					finish();
				}
			});
			AlertDialog alertDialog = builder.create();		
			alertDialog.show();
		}
		catch(Exception e)
		{}
	}
	
	/**
	 * Walks list's keys to the given index. For keys A, B, C, index 1 gives B. An index past the
	 * end gives the last key, C, and an empty map gives "".
	 */
	public String getSongName(int index){
		int ii =-1;
		String result="";
		Iterator<String> iter = list.keySet().iterator();
		while(iter.hasNext())
		{
		    String key = iter.next();
		    ii++;
		    result = key;
		    if(ii==index)	    	
		    	break;
		}
		return result;
	}
	/**
	 * Set in onCreate, and static so that every instance's downloads post to the same manager.
	 */
	public static NotificationManager nm;
	
	/**
	 * Scans every song_list row for an exact name match after apostrophes become '^', the form the
	 * download stores. Any database error counts as not existing.
	 */
	public boolean isExistingSong(String name)
	{
		name = name.replace("'", "^");
		DatabaseHelper mOpenHelper = new DatabaseHelper(this);
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		try{
			String col[] = {"name","path"};
			Cursor cu  = db.query("song_list", col, null, null, null, null, null);
			int count = cu.getCount();
			if(count>0){
				cu.moveToFirst();
				do{
					String item = cu.getString(0);
					if(item.equals(name))
					{
						cu.close();
						return true;
					}
					cu.moveToNext();
				}while(!cu.isAfterLast());
				
			}
			if(cu!=null){
				cu.close();
			}
			return false;
		}
		catch(Exception e)
		{
			return false;
		}
		finally{
			db.close();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back is consumed here so it can't close the activity inside its group; the toast
			// points to the exit button instead.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Toast.makeText(this, "Please switch to about tab and then click the exit button to exit app!", Toast.LENGTH_LONG).show();
	            return true;
	        }
	        return super.onKeyDown(keyCode, event);
	}
}
