package app.branorio.footballtips

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages are the fragments given to addFragment, in call order; each title becomes its tab label
 * through getPageTitle. BEHAVIOR_SET_USER_VISIBLE_HINT keeps the setUserVisibleHint calls that
 * BaseVMFragment relies on to load a page's data only when it becomes visible.
 */
@Suppress("DEPRECATION")
class ViewPagerAdapter(manager: FragmentManager) :
    FragmentPagerAdapter(manager, BEHAVIOR_SET_USER_VISIBLE_HINT) {
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    /**
     * fragments and titles are filled in pairs by addFragment, so the same position fits both.
     */
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * A title list shorter than fragments would throw here; addFragment keeps them the same size.
     */
    override fun getPageTitle(position: Int): CharSequence = titles[position]

    /**
     * Add every page before the adapter is set on the ViewPager.
     */
    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }
}
