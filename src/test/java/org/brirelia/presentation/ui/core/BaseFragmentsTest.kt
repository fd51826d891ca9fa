/*
 * Checks two base classes by hosting each in a bare FragmentActivity. The tab fragment, through a
 * minimal subclass, must keep a TabHost and a ViewPager in step, and the map fragment must enable
 * its my-location button.
 */
package org.brirelia.presentation.ui.core

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import com.google.android.gms.maps.GoogleMap
import org.brirelia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseFragmentsTest {
    /**
     * Two tabs, the first with an icon, over a two-page adapter; the fragment itself listens to
     * page changes.
     */
    class TwoTabsFragment : BaseTabFragment() {
        override fun initialiseTabHost() {
            setupTab(View(context), "0", "All", R.drawable.ic_avatar_placeholder)
            setupTab(View(context), "1", "Mine")
            mViewPager.adapter = object : PagerAdapter() {
                override fun getCount() = 2
                override fun isViewFromObject(view: View, page: Any) = view === page
                // Each page is a plain View added to the container and used as its own key object.
                override fun instantiateItem(container: ViewGroup, position: Int) = View(container.context).also { container.addView(it) }
                override fun destroyItem(container: ViewGroup, position: Int, page: Any) = container.removeView(page as View)
            }
            mViewPager.addOnPageChangeListener(this)
        }
    }

    /**
     * commitNow attaches the fragment at once, and idling runs any work it posted, so the views
     * exist on return.
     */
    private fun <F : Fragment> show(fragment: F): F {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    @Test
    fun choosingATabMovesThePagerAndAPageSelectsItsTab() {
        val fragment = show(TwoTabsFragment())
        // Robolectric's TabHost shadow keeps the tab specs itself.
        val indicators = listOf("0", "1").map { shadowOf(shadowOf(fragment.mTabHost).getSpecByTag(it)).indicatorAsView }
        // Only the tab given a drawable gets an icon view.
        assertNotNull(indicators[0].findViewById<ImageView>(R.id.ivIcon))
        assertNull(indicators[1].findViewById<ImageView>(R.id.ivIcon))

        fragment.mTabHost.currentTab = 1
        // Choosing a tab moves the pager, and selecting a page below moves the tab back.
        assertEquals(1, fragment.mViewPager.currentItem)

        fragment.mViewPager.setCurrentItem(0, false)
        assertEquals(0, fragment.mTabHost.currentTab)
    }

    @Test
    fun myLocationButtonIsOnOnceTheMapArrives() {
        val fragment = show(BaseMapFragment())
        var map: GoogleMap? = null
        fragment.getMapAsync { map = it }
        // The map is checked right after the call, so its callback must have run before
        // getMapAsync returned.
        assertTrue(map!!.uiSettings.isMyLocationButtonEnabled)
        // Request code 101 with empty arrays; the test only requires that this call does not
        // throw.
        fragment.onRequestPermissionsResult(101, arrayOf(), intArrayOf())
    }
}
