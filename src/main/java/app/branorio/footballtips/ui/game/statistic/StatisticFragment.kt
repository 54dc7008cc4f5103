/*
 * Shows the statistics of the fixture held in DataHelper.fixtureForDetail, using the lifecycle
 * hooks of the base fragment. initView builds the adapter and the list, and onLoadData asks the
 * view model for statistics by fixture id. startObserve sends the results to the adapter and the
 * loading and error state to the base UI. The adapter is lateinit, so initView must run before
 * fixtureStatisticLiveData emits.
 */
package app.branorio.footballtips.ui.game.statistic

import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.branorio.footballtips.R
import app.branorio.footballtips.data.DataHelper
import app.branorio.footballtips.ui.base.BaseVMFragment

class StatisticFragment : BaseVMFragment<StatisticViewModel>() {

    override fun onCreateView() {
        rootView = R.layout.fragment_team_statistic
    }

    override fun getLayoutResId(): Int =
        R.layout.fragment_team_statistic

    override fun initData() {

    }

    override fun onLoadData() {
        // If no fixture is selected or its id is null, no request is made and the list stays
        // empty.
        DataHelper.fixtureForDetail?.fixtureId?.let { fixtureId ->
            viewModel.getFixtureStatistic(fixtureId)
        }
    }

    lateinit var fixtureStatisticAdapter: StatisticAdapter

    override fun initView() {
        // view!! needs the fragment's view to exist. A null league name leaves the TextView empty.
        view!!.findViewById<TextView>(R.id.tv_league_name).text = DataHelper.selectedLeague?.name
        fixtureStatisticAdapter = StatisticAdapter(requireContext())
        view!!.findViewById<RecyclerView>(R.id.recycler_view_team_statistic).apply {
            adapter = fixtureStatisticAdapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    override fun startObserve() {
        viewModel.apply {
            // Every exception is shown as the same no_result_msg text, and the loading indicator
            // is hidden.
            exception.observe(viewLifecycleOwner){
                showLoading(false)
                showError(getString(R.string.no_result_msg))
            }
            fixtureStatisticLiveData.observe(viewLifecycleOwner){
                isLoaded = true
                // Uses the default clearOldData = true, so each emission replaces the rows instead
                // of adding to them.
                fixtureStatisticAdapter.updateData(it)
            }
            loadingState.observe(viewLifecycleOwner){
                showLoading(it.isLoading)
            }
        }
    }

    override fun onViewCreated() {

    }
}
