/*
 * Shows the selected league's standings through a StandingAdapter and implements the adapter's
 * click interface. onLoadData asks the view model for standings by league id. The standings
 * observer passes the mixed list of headings and rows to the adapter, which also resets its tab.
 * The exception and loading-state observers drive the loading indicator and error display. The
 * adapter is built in initView and is nullable, so a list that arrives before then is dropped by
 * the safe call.
 */
package app.branorio.footballtips.ui.game.standing

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.branorio.footballtips.R
import app.branorio.footballtips.data.DataHelper
import app.branorio.footballtips.data.model.LoadingState
import app.branorio.footballtips.ui.base.BaseVMFragment

class StandingFragment : BaseVMFragment<StandingViewModel>(), StandingAdapter.OnItemClick {
    /**
     * Null until initView runs, and still null if no activity is attached at that moment; every
     * use goes through ?. so nothing throws in that case.
     */
    var standingAdapter: StandingAdapter? = null
    override fun getLayoutResId() = R.layout.fragment_league_standing
    override fun onCreateView() {
        rootView = R.layout.fragment_league_standing
    }

    override fun onViewCreated() {

    }

    override fun onLoadData() {
        fetchStanding()
    }

    private fun fetchStanding() {
        // Needs DataHelper.selectedLeague with a non-null league_id; otherwise the !! throws
        // before any request is sent.
        viewModel.getStanding(DataHelper.selectedLeague?.league_id!!)
    }

    override fun initData() {
    }

    override fun initView() {
        standingAdapter = activity?.let { StandingAdapter(it) }
        requireView().findViewById<RecyclerView>(R.id.recycler_view_standing).run {
            adapter = standingAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        }
    }

    override fun startObserve() {
        viewModel.exception.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(message: String) {
                showLoading(false)
                showError(message)
            }
        })
        viewModel.standingLiveData.observe(viewLifecycleOwner, object : Observer<ArrayList<Any>> {
            override fun onChanged(teams: ArrayList<Any>) {
                // Set before the adapter update, so the fragment counts as loaded even when
                // standingAdapter is null and nothing is shown.
                isLoaded = true
                standingAdapter?.setData(teams)
            }
        })
        viewModel.loadingState.observe(viewLifecycleOwner, object : Observer<LoadingState> {
            override fun onChanged(loadingState: LoadingState) {
                showLoading(loadingState.isLoading)
            }
        })
    }

    override fun onItemClick(teamId: Int) {

    }
}
