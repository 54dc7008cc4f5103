/*
 * Shows the details of the team held in DataHelper.selectedTeam: country, city, address, founding
 * year, stadium, capacity and logo. Below them are two tabs, players and statistics, served by a
 * ViewPagerAdapter. initView reads the selected team with !!, so a caller must set
 * DataHelper.selectedTeam before starting this activity, as TeamFragment does on a tap. The
 * fragments in the tabs read the same shared DataHelper selection.
 */
package app.branorio.footballtips.ui.game.team

import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import app.branorio.footballtips.App
import app.branorio.footballtips.R
import app.branorio.footballtips.Utils
import app.branorio.footballtips.ViewPagerAdapter
import app.branorio.footballtips.data.DataHelper
import app.branorio.footballtips.ui.base.BaseActivity
import app.branorio.footballtips.ui.bottomsheet.BottomSheetFragment
import app.branorio.footballtips.ui.game.player.PlayersFragment

import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout

class TeamDetailActivity : BaseActivity() {

    companion object {
        var competitionId: Long? = 0
        var name = ""
    }

    private var bottomSheetFragment: BottomSheetFragment? = null

    override fun getLayoutResId(): Int = R.layout.activity_team_detail

    override fun initData() {
    }

    override fun initView() {
        // Throws NullPointerException if the activity starts without a selected team.
        val selectedTeam = DataHelper.selectedTeam!!
        findViewById<TextView>(R.id.tvCountry).text = selectedTeam.country
        findViewById<TextView>(R.id.tvCity).text = selectedTeam.venueCity
        findViewById<TextView>(R.id.tvAddress).text = selectedTeam.venueAddress
        findViewById<TextView>(R.id.tvFounded).text = selectedTeam.founded.toString()
        findViewById<TextView>(R.id.tvStadium).text = selectedTeam.venueName
        findViewById<TextView>(R.id.tvCapacity).text =
            Utils.parseNumberFromString(selectedTeam.venueCapacity.toString())
        Glide.with(this).load(selectedTeam.logo)
            .into(findViewById<ImageView>(R.id.imv_team_name))

        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        setupViewPager(viewPager)
        titleName = selectedTeam.name + ""
    }

    private fun setupViewPager(viewPager: ViewPager) {
        val adapter = ViewPagerAdapter(supportFragmentManager)
        adapter.addFragment(
            PlayersFragment(),
            App.self().resources.getString(R.string.lb_player)
        )
        adapter.addFragment(
            TeamStatisticFragment(),
            App.self().resources.getString(R.string.lb_statistic)
        )

        // The limit is above the two pages added, so ViewPager keeps both fragments alive while
        // the user switches tabs and does not rebuild them.
        viewPager.offscreenPageLimit = 4
        viewPager.adapter = adapter
        // setupWithViewPager makes one tab per adapter page and keeps the selected tab in step
        // with swipes.
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById(R.id.view_pager))
    }
}
