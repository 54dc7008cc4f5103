/*
 * Shows statistics for the selected team in the selected league as a vertical list. initView
 * writes the league name and builds a TeamStatisticAdapter over an empty list. startObserve feeds
 * teamStatisticLiveData into that adapter and ties errors and loading state to the base fragment's
 * display. onLoadData requests the statistics using both DataHelper selections.
 */
package app.branorio.footballtips.ui.game.team

import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.branorio.footballtips.R
import app.branorio.footballtips.data.DataHelper
import app.branorio.footballtips.data.model.LoadingState
import app.branorio.footballtips.ui.base.BaseVMFragment
import app.privitec.lifefootball.ui.team.TeamStatisticAdapter

class TeamStatisticFragment : BaseVMFragment<TeamViewModel>() {

    override fun getLayoutResId(): Int =
        R.layout.fragment_team_statistic

    override fun initData() {}
    lateinit var teamStatisticAdapter: TeamStatisticAdapter

    override fun initView() {
        // If no league is selected the name is null, and the TextView shows empty text.
        requireView().findViewById<TextView>(R.id.tv_league_name).text  = DataHelper.selectedLeague?.name
        val context = requireContext()
        val statistics: ArrayList<Any> = arrayListOf()
        teamStatisticAdapter = TeamStatisticAdapter(context, statistics)

        val recyclerViewTeamStatistic =
            requireView().findViewById<RecyclerView>(R.id.recycler_view_team_statistic)
        recyclerViewTeamStatistic.adapter = teamStatisticAdapter
        recyclerViewTeamStatistic.layoutManager =
            LinearLayoutManager(recyclerViewTeamStatistic.context)
    }

    override fun onCreateView() {}

    override fun startObserve() {
        viewModel.apply {
            exception.observe(viewLifecycleOwner, Observer {
                // The loading indicator is turned off first, so a failed request does not leave
                // the spinner running.
                showLoading(false)
                showError(it)
            })

            teamStatisticLiveData.observe(viewLifecycleOwner, Observer {
                isLoaded = true
                teamStatisticAdapter?.apply {
                    updateData(it)
                }
            })

            loadingState.observe(viewLifecycleOwner, Observer {
                showLoading(it.isLoading)
            })
        }
    }

    override fun onViewCreated() {}

    override fun onLoadData() {
        // Unlike TeamFragment, nothing is checked first: if either the selected team or the
        // selected league is missing, !! throws.
        viewModel.getTeamStatistic(DataHelper.selectedTeam?.teamId!!, DataHelper.selectedLeague?.league_id!!)
    }
}
