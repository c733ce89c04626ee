// Stand-in for the phone's SDK sandbox check, which LocalActivityManager asks before starting a
// tab's activity. Robolectric has no system context for it; no intent here is a sandbox one.
package device;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
		isInAndroidSdk = false)
public class SdkSandboxAuthorityShadow {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
