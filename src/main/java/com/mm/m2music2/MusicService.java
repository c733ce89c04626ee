/*
 * Runs one shared MediaPlayer in a started service, driven by four intent actions. onStart sends
 * play, next and previous to startPlay, and pause to pause(). startPlay either resumes the paused
 * player or releases the old one and loads play.service_song_name into a new one. A new player is
 * wired to play's seek bar, and updateThread copies its position to that bar every 100 ms. The
 * static mp and pauseOrNot are shared state: PhoneCallReceiver and PlayList act on mp directly.
 * Next and previous behave the same, so which song loads depends only on play.service_song_name
 * when they run.
 */
package com.mm.m2music2;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.SeekBar;

public class MusicService extends Service {
    
    public static final String PLAY_ACTION = "com.demo.android.media.PLAY_ACTION";
    public static final String PAUSE_ACTION = "com.demo.android.media.PAUSE_ACTION";
    public static final String NEXT_ACTION = "com.demo.android.media.NEXT_ACTION";
    public static final String PREVIOUS_ACTION = "com.demo.android.media.PREVIOUS_ACTION";
    /**
     * Static so other classes reach the same player; null before the first successful load and
     * again after onDestroy.
     */
    public static MediaPlayer mp = null;
    /**
     * When true, startPlay resumes the existing player instead of loading play.service_song_name
     * again. pause() sets it, so a second pause still resumes.
     */
    private static boolean pauseOrNot = false;
    /**
     * Created while the service is constructed, so it posts to that thread's looper, where
     * updateThread can touch the seek bar.
     */
    Handler handler = new Handler();
    
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Any action other than the four constants is ignored.
     */
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        String action = intent.getAction();
        if (action.equals(PLAY_ACTION)) 
        {
            play();
        } 
        else if (action.equals(PAUSE_ACTION)) 
        {
            pause();
        } 
        else if (action.equals(NEXT_ACTION)) 
        {
            next();
        } 
        else if (action.equals(PREVIOUS_ACTION)) 
        {
            previous();
        }
    }
    
    private void play() {
        startPlay();
    }

    private void pause() {
        if (mp != null) {
            try {
                // pause keeps the player prepared at its position, and stopping updateThread
                // freezes the seek bar there.
                mp.pause(); 
                pauseOrNot = true;
                handler.removeCallbacks(updateThread);
            } 
            catch (Exception e) 
            {
                
            }
        }
    }
    
    private void previous() {
        // Clearing the flag forces a fresh load even if the player was paused.
        pauseOrNot = false;
        startPlay();
    }

    private void next() {
        pauseOrNot = false;
        startPlay();
    }

//Play function
    private void startPlay() {
        if (pauseOrNot) 
        {
            // Resumes from the paused position and restarts the progress loop.
            mp.start();
            pauseOrNot = false;
            handler.post(updateThread);
        } 
        else {
            try 
            {
                if (mp != null) 
                {
                    // The old player is stopped and released before mp is replaced, since
                    // afterwards nothing refers to it.
                    mp.stop();
                    mp.release();
                }
                mp = new MediaPlayer();
                mp.setDataSource(play.service_song_name);
                // prepare blocks until the source is ready, so getDuration below returns the real
                // length.
                mp.prepare();
                mp.start();
                // The bar's range is in milliseconds, the same unit as getCurrentPosition and
                // seekTo, so progress maps straight to a playback position.
                play.seekBar.setMax(mp.getDuration());
                play.seekBarCurrentPosition = mp.getDuration(); 
                handler.post(updateThread);
                Log.i("--start playing--", play.service_song_name);

                mp
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                            play.songCompletionListener();
                            // The loop is removed before startPlay posts it again; otherwise each
                            // finished song would leave one more 100 ms loop running.
                            handler.removeCallbacks(updateThread);
                            pauseOrNot = false;
                            startPlay();
                        }
                    });
                play.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser) {
                        // setProgress from updateThread also fires this with fromUser false; only
                        // a user drag may seek the player.
                        if (fromUser == true) {
                            mp.seekTo(progress);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

            } catch (Exception e) {
            }
        }
    }

    /**
     * Reposts itself every 100 ms, even while mp is null, until removeCallbacks stops it.
     */
    Runnable updateThread = new Runnable()  
    {  
        @Override  
        public void run()  
        {  
            if (mp != null) 
            {
                play.seekBar.setProgress(mp.getCurrentPosition());
            }
            handler.postDelayed(updateThread, 100);  
        }  
    };
    
    /**
     * Formats milliseconds as minutes:seconds; e.g. 125000 gives 2 minutes and 125000 % 60000 /
     * 1000 = 5 seconds, so "2:05".
     */
    private String msToTime(long ms)
    {
        String msTime = "";
        long ss = ms % (60 * 1000) / 1000;
        msTime = Long.toString(ms / (60 * 1000));
        if (ss >= 10)
        {
            msTime += ":" + ss;
        }
        else
        {
            msTime += ":0" + ss;
        }
        return msTime;
    }
    
    @Override
    public void onDestroy() 
    {
        super.onDestroy();
        // Removed before release so no pending tick reads a released player.
        handler.removeCallbacks(updateThread);
        if (mp != null)
        {
            mp.release();
            // Setting mp to null makes the null checks in this class, PhoneCallReceiver and
            // PlayList treat playback as gone, and with nothing left to resume the next play
            // loads the song again.
            mp = null;
            pauseOrNot = false;
        }
    }

}
