/*
 * Builds a two-tab pager holding FollowingFragment and CountriesFragment on the child fragment
 * manager. goToAllCountries lets other code jump to the second tab. Apart from onCreateView with
 * arguments and initView, the overrides are empty or only call super.
 */
package app.branorio.footballtips.ui.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.branorio.footballtips.App
import app.branorio.footballtips.R
import app.branorio.footballtips.ViewPagerAdapter
import app.branorio.footballtips.ui.base.BaseVMFragment
import app.branorio.footballtips.ui.game.countries.CountriesFragment
import app.branorio.footballtips.ui.game.following.FollowingFragment
import app.branorio.footballtips.ui.prediction.TipViewModel
import com.google.android.material.tabs.TabLayout

class CompetitionFragment : BaseVMFragment<TipViewModel>() {
    var adapter: ViewPagerAdapter? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_competitions
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResId(), container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onViewCreated() {

    }

    override fun initView() {
        setupViewPager(
            requireView().findViewById<ViewPager>(R.id.viewPager)
        )
    }

    override fun initData() {

    }

    override fun onLoadData() {
    }

    fun goToAllCountries() {
        // Index 1 is CountriesFragment, the second page added in setupViewPager, and true scrolls
        // to it smoothly. requireView throws if the fragment has no view yet.
        requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(1, true)
    }

    private fun setupViewPager(viewPager: ViewPager) {
        // The child fragment manager is used because the pages are nested inside this fragment, so
        // their lifecycle follows it.
        adapter = childFragmentManager.let { ViewPagerAdapter(it) }
        if (adapter != null)
            adapter!!.addFragment(
                FollowingFragment(),
                App.self().resources.getString(R.string.lb_following)
            )
        if (adapter != null)
            adapter!!.addFragment(
                CountriesFragment(),
                App.self().resources.getString(R.string.lb_all_countries)
            )
        // With two pages, a limit of 2 keeps both fragments alive.
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = adapter
        requireView().findViewById<TabLayout>(R.id.tab_layout)
            .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPager))
    }

    override fun onCreateView() {

    }
}
