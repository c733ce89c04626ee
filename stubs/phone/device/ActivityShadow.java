// Stand-in for Robolectric's own Activity shadow, which answers getParent() from a field of its
// own that only tests set: the embedded screens of the app's tabs and groups then find the
// activity that really hosts them, as on a phone. Everything else is Robolectric's.
package device;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@Implements(Activity.class)
public class ActivityShadow extends ShadowActivity {
	@RealObject
	private Activity activity;

	@Implementation
	@Override
	protected Activity getParent() {
		return ReflectionHelpers.getField(activity, "mParent");
	}
}
