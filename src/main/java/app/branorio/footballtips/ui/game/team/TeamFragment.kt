/*
 * Shows the teams of the league in DataHelper.selectedLeague as a three-column grid. initView
 * builds the adapter around an empty list with a tap handler that saves the tapped team to
 * DataHelper and opens TeamDetailActivity. startObserve connects TeamViewModel's exception, teams
 * and loading LiveData to the base fragment's error display, the adapter and the loading
 * indicator. onLoadData asks the view model for the teams.
 */
package app.branorio.footballtips.ui.game.team

import android.content.Intent

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.branorio.footballtips.R
import app.branorio.footballtips.data.DataHelper
import app.branorio.footballtips.data.model.LoadingState
import app.branorio.footballtips.data.model.Team
import app.branorio.footballtips.ui.base.BaseVMFragment
import app.branorio.footballtips.ui.view.Space

class TeamFragment : BaseVMFragment<TeamViewModel>() {

    override fun getLayoutResId(): Int =
        R.layout.fragment_team

    override fun initData() {

    }

    /**
     * lateinit, so initView must run before teamsLiveData delivers a value; reading it earlier
     * throws.
     */
    lateinit var teamAdapter: TeamAdapter
    override fun initView() {
        val context = requireContext()
        val teams: ArrayList<Team> = arrayListOf()
        val listener = object : TeamAdapter.OnTeamClick {
            override fun onTeamClick(team: Team) {
                // This must happen before startActivity, because TeamDetailActivity reads
                // selectedTeam with !!.
                DataHelper.selectedTeam = team
                val intent = Intent(activity, TeamDetailActivity::class.java)
                startActivity(intent)
            }
        }
        teamAdapter = TeamAdapter(context, teams, listener)

        val recyclerViewTeam = requireView().findViewById<RecyclerView>(R.id.recyclerview_teams)
        val numberOfColumns = 3
        recyclerViewTeam.adapter = teamAdapter
        recyclerViewTeam.layoutManager = GridLayoutManager(recyclerViewTeam.context, numberOfColumns)
        // Spacing uses the same column count as the grid above.
        recyclerViewTeam.addItemDecoration(Space(numberOfColumns, 20, true, 0))
    }

    override fun onCreateView() {}

    override fun startObserve() {
        viewModel.apply {
            exception.observe(viewLifecycleOwner, Observer {
                // An error turns the loading indicator off before it is shown, so the spinner does
                // not stay up after a failed request.
                showLoading(false)
                showError(it)
            })

            teamsLiveData.observe(viewLifecycleOwner, Observer {
                isLoaded = true
                teamAdapter?.apply {
                    // updateData uses its default clearOldData, so each new value replaces the
                    // grid rather than adding to it.
                    updateData(it)
                }
            })

            loadingState.observe(viewLifecycleOwner, Observer {
                showLoading(it.isLoading)
            })
        }
    }

    override fun onViewCreated() {

    }

    override fun onLoadData() {
        // With no selected league no request is made and the grid stays empty.
        if (viewModel != null && DataHelper.selectedLeague != null) {
            viewModel.getTeams(DataHelper.selectedLeague?.league_id!!)
        }
    }
}
