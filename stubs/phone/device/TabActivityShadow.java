// Stand-in for Robolectric's own TabActivity shadow: empty, so the real TabActivity finds its
// TabHost and TabWidget.
package device;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

@Implements(TabActivity.class)
public class TabActivityShadow extends ShadowActivityGroup {
}
