package com.mm.m2music2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneCallReceiver extends BroadcastReceiver{
	private static PhoneStateListener listener = null;
    @Override
    public void onReceive(Context c, Intent i) {
		TelephonyManager teleMgr = (TelephonyManager) 
		c.getSystemService(Context.TELEPHONY_SERVICE);
		// Makes one listener for the process; each broadcast registers that same one again, which
		// only renews it. Only the ringing state acts. It pauses the shared player without
		// releasing it.
		if (listener == null)
			listener = new PhoneStateListener() {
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
			};
		teleMgr.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);

    }
}
