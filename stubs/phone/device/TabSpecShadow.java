// Stand-in for Robolectric's own TabHost.TabSpec shadow: empty, so the real TabSpec builds the
// indicator views and content strategies.
package device;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class TabSpecShadow {
}
