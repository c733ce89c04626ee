// Stand-in for the phone parts Robolectric lacks, shared by the tests and the start: mounted
// external storage, a connected network reaching the store server stand-in, the media provider, the system keeping one live
// MusicService for the intents the app starts, MediaPlayer durations for the songs given, and
// image decoding that, as on a phone, gives no bitmap for a missing or unreadable file.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.mm.m2music2.MusicService;
import com.mm.m2music2.play;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

public final class Phone {
	private static ServiceController<MusicService> service;
	private static int startId;

	private Phone() {
	}

	/** Makes the phone ready before the app starts; also clears what the app's statics kept. */
	public static void setUp() throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		setNetwork(true);
		StoreServer.start();
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		service = null;
		startId = 0;
		resetStatics(play.class, "play2Stop", "position", "service_song_name", "delete_stop_music",
				"save_current_song_name", "bitmap");
		resetStatics(MusicService.class, "mp", "pauseOrNot");
	}

	public static void setNetwork(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Application.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(connected
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
				: null);
	}

	/** Writes a song file of the given bytes and tells MediaPlayer how long it plays. */
	public static File song(File file, byte[] bytes, int durationMs) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes);
		out.close();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
				new ShadowMediaPlayer.MediaInfo(durationMs, 0));
		return file;
	}

	/**
	 * Runs what the phone would run now: each service intent the app started or stopped goes to
	 * the one live MusicService, then the main thread does its pending work.
	 */
	public static void run() {
		Application app = RuntimeEnvironment.getApplication();
		boolean more = true;
		while (more) {
			more = false;
			Intent intent;
			while ((intent = shadowOf(app).getNextStartedService()) != null) {
				if (service == null)
					service = Robolectric.buildService(MusicService.class, intent).create();
				service.get().onStart(intent, ++startId);
				more = true;
			}
			while ((intent = shadowOf(app).getNextStoppedService()) != null) {
				if (service != null)
					service.destroy();
				service = null;
				more = true;
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void resetStatics(Class<?> type, String... names) {
		try {
			for (String name : names) {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				Class<?> t = field.getType();
				field.set(null, t == boolean.class ? Boolean.FALSE : t == int.class ? Integer.valueOf(0)
						: t == String.class ? "" : null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
