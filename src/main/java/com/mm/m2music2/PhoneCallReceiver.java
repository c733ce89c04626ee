package com.mm.m2music2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneCallReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context c, Intent i) {
		TelephonyManager teleMgr = (TelephonyManager) 
		c.getSystemService(Context.TELEPHONY_SERVICE);
		// Registers a new listener each time a broadcast arrives. Only the ringing state acts. It
		// pauses the shared player without releasing it.
		teleMgr.listen(new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				switch (state) {
				case TelephonyManager.CALL_STATE_RINGING:
					if (MusicService.mp != null) 
					{
						play.play2Stop = false;
						MusicService.mp.pause();
					}
					break;
				}
			}
		}, PhoneStateListener.LISTEN_CALL_STATE);

    }
}
