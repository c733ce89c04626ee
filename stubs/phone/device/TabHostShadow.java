// Stand-in for Robolectric's own TabHost shadow, whose addTab only records the spec: this empty
// shadow lets the real framework TabHost run, so tab content activities start as on a phone.
package device;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class TabHostShadow extends ShadowViewGroup {
}
