/*
 * Shows details for the league held in DataHelper.selectedLeague: a follow button, the shared
 * small banner and a four-tab pager. A tap calls FollowingViewModel's save or remove method,
 * chosen by the league's isFollowing flag. When the matching LiveData fires, the activity sends a
 * local "following" or "unfollowing" broadcast and flips the button label. The button's label and
 * listener are set in a runnable posted to the button, so they take effect after initView returns
 * rather than during it.
 */
package app.branorio.footballtips.ui.game

import android.content.Intent
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import app.branorio.footballtips.App
import app.branorio.footballtips.R
import app.branorio.footballtips.ViewPagerAdapter
import app.branorio.footballtips.data.DataHelper
import app.branorio.footballtips.ui.base.BaseVMActivity
import app.branorio.footballtips.ui.bottomsheet.BottomSheetFragment
import app.branorio.footballtips.ui.game.fixture.FixtureFragment
import app.branorio.footballtips.ui.game.following.FollowingViewModel
import app.branorio.footballtips.ui.game.standing.StandingFragment
import app.branorio.footballtips.ui.game.team.TeamFragment
import app.branorio.footballtips.ui.game.topscore.TopScoreFragment
import com.google.android.material.tabs.TabLayout

class CompetitionDetailsActivity : BaseVMActivity<FollowingViewModel>() {

    private var bottomSheetFragment: BottomSheetFragment? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_competition_details
    }

    override fun initView() {
        // When no league is selected, the button keeps its layout text and gets no click listener,
        // but the pager below is still built.
        val selectedLeague = DataHelper.selectedLeague
        selectedLeague?.let { league ->
            logoImg = league.logo.toString()
            titleName = league.name
            // The button is looked up again inside the runnable with a safe call, so a missing
            // view is skipped instead of throwing.
            findViewById<TextView>(R.id.btn_add_to_league_favorite).post {
                findViewById<TextView>(R.id.btn_add_to_league_favorite)?.apply {
                    // Each tap reads isFollowing, which saving and removing set on the league.
                    setOnClickListener {
                        if (league.isFollowing) {
                            viewModel.removeFollowing(league)
                        } else {
                            viewModel.saveFollowing(league)
                        }
                    }
                    text = if (league.isFollowing) {
                        getString(R.string.lb_unfollow)
                    } else {
                        getString(R.string.lb_follow)
                    }
                }
            }
        }

        // The safe call covers an activity with no action bar; passing false hides the up arrow.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        setupViewPager(viewPager)
    }

    override fun initData() {
        // App.bannerSmall is one view shared between screens, and a view can have only one parent.
        // addView throws if the view is still attached elsewhere, so it is first removed from the
        // screen that showed it last.
        if (App.bannerSmall != null) {
            if (App.bannerSmall?.parent != null) {
                (App.bannerSmall?.parent as ViewGroup).removeView(App.bannerSmall)
            }
            findViewById<RelativeLayout>(R.id.layoutAds).addView(App.bannerSmall)
        }
    }

    override fun startObserve() {
        with(viewModel) {
            // Local broadcasts reach only receivers in this app's process. The label changes here,
            // once the view model reports the result, not at tap time.
            isRemovedFollowingLiveData.observe(this@CompetitionDetailsActivity) {
                LocalBroadcastManager.getInstance(this@CompetitionDetailsActivity)
                    .sendBroadcast(Intent("unfollowing"))
                findViewById<TextView>(R.id.btn_add_to_league_favorite)?.apply {
                    text = getString(R.string.lb_follow)
                }

            }
            isSavedFollowingLiveData.observe(this@CompetitionDetailsActivity) {
                LocalBroadcastManager.getInstance(this@CompetitionDetailsActivity)
                    .sendBroadcast(Intent("following"))
                findViewById<TextView>(R.id.btn_add_to_league_favorite)?.apply {
                    text = getString(R.string.lb_unfollow)
                }
            }
        }
    }

    private fun setupViewPager(viewPager: ViewPager) {
        val adapter =
            ViewPagerAdapter(
                supportFragmentManager
            )
        adapter.addFragment(
            FixtureFragment(),
            App.self().resources.getString(R.string.lb_schedule)
        )
        adapter.addFragment(
            StandingFragment(),
            App.self().resources.getString(R.string.standing_label)
        )
        adapter.addFragment(
            TopScoreFragment(),
            App.self().resources.getString(R.string.lb_topscorer)
        )
        adapter.addFragment(
            TeamFragment(),
            App.self().resources.getString(R.string.lb_teams)
        )
        // With four pages, a limit of 4 keeps every tab's fragment alive once it is created, so
        // switching tabs does not rebuild it.
        viewPager.offscreenPageLimit = 4
        viewPager.adapter = adapter
        // The tabs mirror the pager's adapter, so they follow the order the pages were added
        // above: schedule, standing, top scorer, teams.
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.view_pager))
    }

    companion object {
        var competitionId: Long? = 0L
        var name: String? = ""
    }
}
