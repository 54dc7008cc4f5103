/*
 * Head-to-head tab of the fixture detail screen. onLoadData reads both team ids from DataHelper
 * and asks H2HViewModel for the teams' meetings. startObserve feeds the result into a
 * FixtureAdapter and drives the loading and error views, and btnRetry repeats the request. The
 * rows reuse the fixture list's adapter, but its click callbacks are empty here, so tapping a past
 * match or a team does nothing.
 */
package app.branorio.footballtips.ui.game.head2head

import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.branorio.footballtips.R
import app.branorio.footballtips.data.DataHelper
import app.branorio.footballtips.data.model.Fixture
import app.branorio.footballtips.ui.base.BaseVMFragment
import app.branorio.footballtips.ui.game.fixture.FixtureAdapter

/**
 * H2H tab of FixtureDetailActivity: past meetings of the two teams of DataHelper.fixtureForDetail.
 * H2HViewModel already sorts them newest first (event_timestamp descending).
 */
class H2HFragment : BaseVMFragment<H2HViewModel>() {

    private var fixtureAdapter: FixtureAdapter? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_h2h
    }

    override fun onCreateView() {
    }

    override fun onViewCreated() {
    }

    override fun onLoadData() {
        // Both ids are required: if the fixture, either team or either team_id is null, nothing is
        // requested and no loading or error state appears.
        val fixture = DataHelper.fixtureForDetail
        val homeTeamId = fixture?.homeTeam?.team_id
        val awayTeamId = fixture?.awayTeam?.team_id
        if (homeTeamId != null && awayTeamId != null) {
            viewModel.getH2H(homeTeamId, awayTeamId)
        }
    }

    override fun initData() {
    }

    override fun initView() {
        // Starts with an empty list; rows come only from updateData in startObserve.
        fixtureAdapter = FixtureAdapter(requireContext(), arrayListOf(), object : FixtureAdapter.OnFixtureClick {
            override fun onFixtureClick(fixture: Fixture) {
            }

            override fun onTeamClick(teamId: Int) {
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recycler_view_h2h)?.apply {
            adapter = fixtureAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        }
        // Retry reads the ids from DataHelper again, so it uses whichever fixture is current when
        // tapped.
        requireView().findViewById<View>(R.id.btnRetry)?.setOnClickListener { onLoadData() }
    }

    override fun startObserve() {
        // A failure from BaseViewModel.launch ends the loading view before showing the message;
        // btnRetry, wired in initView, reloads.
        viewModel.exception.observe(viewLifecycleOwner) {
            showLoading(false)
            showError(it)
        }
        viewModel.h2hLiveData.observe(viewLifecycleOwner) {
            isLoaded = true
            // A null result is passed as an empty list rather than skipped, and isLoaded is set
            // only when a result arrives.
            fixtureAdapter?.updateData(it ?: arrayListOf())
        }
        viewModel.loadingState.observe(viewLifecycleOwner) {
            showLoading(it.isLoading)
        }
    }
}
