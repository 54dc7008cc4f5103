/*
 * Shows football tips as a swipeable pager of five day tabs, from today through four days ahead,
 * with a tab strip bound to the pager. Each page is a TipListFragment built from a URL under
 * BuildConfig.TIPS_URL and a yyyyMMdd date key. initView wires the pager and reads view!!, so the
 * layout from onCreateView must already be inflated, or it throws.
 */
package app.branorio.footballtips.ui.prediction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import app.branorio.footballtips.BuildConfig
import app.branorio.footballtips.DateTimeUtil
import app.branorio.footballtips.R
import app.branorio.footballtips.ViewPagerAdapter
import app.branorio.footballtips.ui.base.BaseVMFragment

import com.google.android.material.tabs.TabLayout

class TipFragment : BaseVMFragment<TipViewModel>() {
    override fun getLayoutResId(): Int {
        return R.layout.fragment_tip;
    }

    /**
     * Inflates fragment_tip without attaching it, since the fragment manager adds the returned
     * view to container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun initData() {

    }


    override fun onCreateView() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initView() {
        val viewPager = view!!.findViewById<ViewPager>(R.id.viewPager)
        setupViewPager(viewPager)

    }

    override fun onViewCreated() {
    }

    override fun onLoadData() {
    }

    private fun setupViewPager(viewPager: ViewPager) {
        // childFragmentManager makes the page fragments children of this fragment, so their
        // lifecycle follows this one.
        val adapter = ViewPagerAdapter(childFragmentManager)

        // The yyyyMMdd keys go into the URL path and the fragment arguments; the dd MMM strings
        // are used only as titles of the third to fifth tabs.
        val today = DateTimeUtil.getDate(0, "yyyyMMdd")
        val tomorrow = DateTimeUtil.getDate(1, "yyyyMMdd")
        val tomorrow2 = DateTimeUtil.getDate(2, "yyyyMMdd")
        val tomorrow3 = DateTimeUtil.getDate(3, "yyyyMMdd")
        val tomorrow4 = DateTimeUtil.getDate(4, "yyyyMMdd")
        val dayLabel2 = DateTimeUtil.getDate(2, "dd MMM")
        val dayLabel3 = DateTimeUtil.getDate(3, "dd MMM")
        val dayLabel4 = DateTimeUtil.getDate(4, "dd MMM")
        adapter.addFragment(TipListFragment.newInstance("${BuildConfig.TIPS_URL}predictions/", today), "Today")
        // The second tab uses a fixed tomorrow path rather than a date key, while its fragment
        // still gets the yyyyMMdd key.
        adapter.addFragment(TipListFragment.newInstance("${BuildConfig.TIPS_URL}predictions/tomorrow/", tomorrow), "Tomorow")
        adapter.addFragment(TipListFragment.newInstance("${BuildConfig.TIPS_URL}predictions/${tomorrow2}/", tomorrow2), "${dayLabel2}")
        adapter.addFragment(TipListFragment.newInstance("${BuildConfig.TIPS_URL}predictions/${tomorrow3}/", tomorrow3), "${dayLabel3}")
        adapter.addFragment(TipListFragment.newInstance("${BuildConfig.TIPS_URL}predictions/${tomorrow4}/", tomorrow4), "${dayLabel4}")
        // A limit of 5 covers the four other pages from any position, so none of the five lists is
        // destroyed and rebuilt when swiping.
        viewPager.offscreenPageLimit = 5
        viewPager.adapter = adapter

        val tabLayout: TabLayout = view!!.findViewById(R.id.tab_layout)
        tabLayout.setupWithViewPager(view!!.findViewById(R.id.viewPager))

    }

}
