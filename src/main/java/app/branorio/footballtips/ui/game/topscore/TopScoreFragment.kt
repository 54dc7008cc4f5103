/*
 * Shows the top scorers of the selected league in a vertical list with dividers. initView sets up
 * an empty adapter, and onLoadData asks the view model for the league's data. startObserve then
 * passes the results, errors and loading state to the screen.
 */
package app.branorio.footballtips.ui.game.topscore

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.branorio.footballtips.R
import app.branorio.footballtips.data.DataHelper
import app.branorio.footballtips.data.model.Topscorer
import app.branorio.footballtips.ui.base.BaseVMFragment
import app.branorio.footballtips.ui.game.standing.TopscorerAdapter

class TopScoreFragment : BaseVMFragment<TopScoreViewModel>() {

    /**
     * Null until initView runs, and still null if the fragment had no context then. Updates that
     * arrive while it is null are skipped by the safe call.
     */
    private var topscorerAdapter: TopscorerAdapter? = null

    override fun getLayoutResId(): Int = R.layout.fragment_topscorers

    override fun onViewCreated() {}

    override fun initView() {
        val list = ArrayList<Topscorer>()
        topscorerAdapter = context?.let { TopscorerAdapter(it, list) }

        // view!! throws if this runs before the layout is inflated or after it is destroyed.
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recyclerview_top_scorer)

        recyclerView.apply {
            adapter = topscorerAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        }
    }

    override fun onLoadData() {
        // Throws if DataHelper has no selected league.
        viewModel.getTopScore(DataHelper.selectedLeague!!.league_id)
    }

    override fun initData() {}

    override fun onCreateView() {

    }

    override fun startObserve() {
        viewModel.exception.observe(viewLifecycleOwner) {
            showLoading(false)
            showError(it)
        }

        viewModel.topScoreLiveData.observe(viewLifecycleOwner) {
            // Marks the screen as loaded as soon as any result is delivered.
            isLoaded = true
            topscorerAdapter?.updateData(it)
        }

        viewModel.loadingState.observe(viewLifecycleOwner) {
            showLoading(it.isLoading)
        }
    }
}
