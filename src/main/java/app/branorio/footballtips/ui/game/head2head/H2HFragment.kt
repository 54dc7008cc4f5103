package app.branorio.footballtips.ui.game.head2head

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.branorio.footballtips.R
import app.branorio.footballtips.data.DataHelper
import app.branorio.footballtips.data.model.Fixture
import app.branorio.footballtips.ui.base.BaseFragment
import app.branorio.footballtips.ui.base.BaseVMFragment
import app.branorio.footballtips.ui.game.fixture.FixtureAdapter
import app.branorio.footballtips.ui.game.fixture.FixtureDetailActivity

/**
 * H2H tab of FixtureDetailActivity: past meetings of the two teams of DataHelper.fixtureForDetail.
 * H2HViewModel already sorts them newest first (event_timestamp descending).
 */
class H2HFragment : BaseVMFragment<H2HViewModel>() {

    private var fixtureAdapter: FixtureAdapter? = null
    /** Error or empty-list text; kept so the LOADED state, which hides layout_error, shows it again. */
    private var message: String? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_h2h
    }

    override fun onCreateView() {
    }

    override fun onViewCreated() {
    }

    override fun onLoadData() {
        val fixture = DataHelper.fixtureForDetail
        val homeTeamId = fixture?.homeTeam?.team_id
        val awayTeamId = fixture?.awayTeam?.team_id
        if (homeTeamId != null && awayTeamId != null) {
            viewModel.getH2H(homeTeamId, awayTeamId)
        }
    }

    override fun initData() {
        initInterstitalAds()
    }

    override fun initView() {
        fixtureAdapter = FixtureAdapter(requireContext(), arrayListOf(), object : FixtureAdapter.OnFixtureClick {
            override fun onFixtureClick(fixture: Fixture) {
                // Same counter as the fixture list: every 10th tap offers the interstitial first.
                val count = sharedPrefsManager.getFixtureClickCount() + 1
                if (count >= 10) {
                    showInterstitialAd(object : BaseFragment.AdCloseListener {
                        override fun onAdsClose() {
                            sharedPrefsManager.resetViewedCounter()
                            openFixture(fixture)
                        }
                    })
                } else {
                    sharedPrefsManager.saveFixtureClickCount(count)
                    openFixture(fixture)
                }
            }

            override fun onTeamClick(teamId: Int) {
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recycler_view_h2h)?.apply {
            adapter = fixtureAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        }
        requireView().findViewById<View>(R.id.btnRetry)?.setOnClickListener { onLoadData() }
    }

    private fun openFixture(fixture: Fixture) {
        if (!isAdded) return
        // FixtureDetailActivity reads the fixture from DataHelper on start.
        DataHelper.fixtureForDetail = fixture
        startActivity(Intent(activity, FixtureDetailActivity::class.java))
    }

    override fun startObserve() {
        viewModel.exception.observe(viewLifecycleOwner) {
            message = it
            showMessage()
        }
        viewModel.errorMsg.observe(viewLifecycleOwner) {
            message = it
            showMessage()
        }
        viewModel.h2hLiveData.observe(viewLifecycleOwner) {
            isLoaded = true
            fixtureAdapter?.updateData(it ?: arrayListOf())
            if (it.isNullOrEmpty()) message = getString(R.string.no_data_error)
            showMessage()
        }
        viewModel.loadingState.observe(viewLifecycleOwner) {
            if (it.isLoading) {
                message = null
                showLoading(true)
            } else {
                showMessage()
            }
        }
    }

    private fun showMessage() {
        showLoading(false)
        message?.let { showError(it) }
    }
}
