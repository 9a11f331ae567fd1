package net.valdalia.gbsb

import android.app.TabActivity
import android.widget.TabHost
import android.widget.TabWidget
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowTabActivity
import org.robolectric.shadows.ShadowViewGroup
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * Robolectric's own TabActivity shadow hands back a new, empty TabHost instead of the one in the
 * layout, and its TabHost and TabSpec shadows only record tabs; these let all three run as on Android.
 */
@Suppress("DEPRECATION")
@Implements(TabActivity::class)
class TabActivityShadow : ShadowTabActivity() {
    @RealObject
    private lateinit var realTabActivity: TabActivity

    @Implementation
    override fun getTabHost(): TabHost = reflector(TabActivityReflector::class.java, realTabActivity).getTabHost()

    @Implementation
    override fun getTabWidget(): TabWidget = reflector(TabActivityReflector::class.java, realTabActivity).getTabWidget()

    @ForType(TabActivity::class)
    interface TabActivityReflector {
        @Direct
        fun getTabHost(): TabHost

        @Direct
        fun getTabWidget(): TabWidget
    }
}

@Implements(TabHost::class)
class TabHostShadow : ShadowViewGroup()

/**
 * TabSpecShadow has no methods either, so real tab specs are built.
 */
@Implements(TabHost.TabSpec::class)
class TabSpecShadow
