package app.branorio.footballtips.ui.game.following

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.branorio.footballtips.R
import app.branorio.footballtips.data.DataHelper
import app.branorio.footballtips.data.model.League
import app.branorio.footballtips.ui.base.BaseVMFragment
import app.branorio.footballtips.ui.game.CompetitionDetailsActivity
import app.branorio.footballtips.ui.game.CompetitionFragment

/**
 * First tab of CompetitionFragment: the followed leagues. Reloads when the bottom sheet or
 * CompetitionDetailsActivity broadcasts "following" or "unfollowing".
 */
class FollowingFragment : BaseVMFragment<FollowingViewModel>() {

    /** The adapter's own list: updateData refills it, unfollow removes from it. */
    private val leagues = ArrayList<League>()
    lateinit var followingAdapter: FollowingAdapter
    /** Last failure; kept so the LOADED state, which hides layout_error, can show it again. */
    private var errorText: String? = null

    /**
     * Lives from onCreate to onDestroy, so it also hears broadcasts while the view is gone.
     */
    private val followingReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Without a view, reload when the view comes back (setUserVisibleHint checks isLoaded).
            if (view != null) viewModel.getFollowing() else isLoaded = false
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_following
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val filter = IntentFilter().apply {
            addAction("following")
            addAction("unfollowing")
        }
        // Registered in onCreate, not with the view, so a follow change made while the view is
        // destroyed still marks the data stale.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(followingReceiver, filter)
    }

    override fun onDestroy() {
        // Unregistered before super, while requireContext still has a context.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(followingReceiver)
        super.onDestroy()
    }

    override fun onCreateView() {
    }

    override fun onViewCreated() {
    }

    override fun onLoadData() {
        viewModel.getFollowing()
    }

    override fun initData() {
    }

    override fun initView() {
        // The adapter shares leagues, so removing from leagues here is what removes the row.
        followingAdapter = FollowingAdapter(requireContext(), leagues, object : FollowingAdapter.OnItemClick {
            override fun onLeagueClick(league: League) {
                // CompetitionDetailsActivity reads the league from DataHelper on start.
                DataHelper.selectedLeague = league
                startActivity(Intent(activity, CompetitionDetailsActivity::class.java))
            }

            override fun onUnfollow(pos: Int, league: League) {
                // The row goes at once; the list is not reloaded after the view model removes the
                // league.
                viewModel.removeFollowing(league)
                // pos was captured at bind time and goes stale after removals, so find the row.
                val index = leagues.indexOf(league)
                if (index >= 0) {
                    leagues.removeAt(index)
                    followingAdapter.notifyItemRemoved(index)
                }
                // Removing the last league switches to the empty state.
                showEmptyOrError()
            }

            override fun onUnfollowAll() {
                // FollowingAdapter never calls this.
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recycler_view_following)?.apply {
            adapter = followingAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        }
    }

    override fun startObserve() {
        viewModel.exception.observe(viewLifecycleOwner) {
            // exception and errorMsg both land in errorText; whichever arrives last is shown.
            errorText = it
            showEmptyOrError()
        }
        viewModel.errorMsg.observe(viewLifecycleOwner) {
            errorText = it
            showEmptyOrError()
        }
        viewModel.followingLiveData.observe(viewLifecycleOwner) {
            isLoaded = true
            // A null result is treated as no followed leagues.
            followingAdapter.updateData(it ?: arrayListOf())
            showEmptyOrError()
        }
        viewModel.loadingState.observe(viewLifecycleOwner) {
            if (it.isLoading) {
                // A new load clears the previous error, so its result can show the list or the
                // empty state.
                errorText = null
                showLoading(true)
            } else {
                showEmptyOrError()
            }
        }
    }

    /**
     * Hides the loading view, then shows the error (btnRetry reloads) or, with no followed league,
     * showNoFollowing (its "Add" button switches the parent to All countries).
     */
    private fun showEmptyOrError() {
        showLoading(false)
        // One button serves both the error and the empty state. Its label and click are reset each
        // time.
        val btnRetry = requireView().findViewById<TextView>(R.id.btnRetry)
        val error = errorText
        if (error != null) {
            showError(error)
            // showNoFollowing relabels the shared button "Add"; put the retry label back.
            btnRetry?.text = "Retry"
            btnRetry?.setOnClickListener { onLoadData() }
        } else if (isLoaded && leagues.isEmpty()) {
            showNoFollowing()
            btnRetry?.setOnClickListener {
                (parentFragment as? CompetitionFragment)?.goToAllCountries()
            }
        }
    }
}
