/*
 * Shows the players of the currently selected team in a vertical list with dividers between rows.
 * onLoadData asks the view model for that team's players. Three observers then react: an error
 * hides the loading indicator and shows the message, a player list marks the fragment as loaded
 * and replaces the adapter's contents, and loading-state changes toggle the indicator.
 */
package app.branorio.footballtips.ui.game.player

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.branorio.footballtips.R
import app.branorio.footballtips.data.DataHelper
import app.branorio.footballtips.data.model.LoadingState
import app.branorio.footballtips.data.model.Player
import app.branorio.footballtips.ui.base.BaseVMFragment

class PlayersFragment : BaseVMFragment<PlayerViewModel>() {
    /**
     * Set in initView. The players observer reads it, so initView must already have run when
     * players are delivered, or the lateinit access throws.
     */
    lateinit var playerAdapter: PlayerAdapter
    override fun getLayoutResId() = R.layout.fragment_players
    override fun onCreateView() {

    }

    override fun onViewCreated() {
    }

    override fun onLoadData() {
       // Needs DataHelper.selectedTeam with a non-null teamId; otherwise the !! throws before any
       // request is sent.
       viewModel.getPlayers(DataHelper.selectedTeam?.teamId!!)
    }

    override fun initData() {
    }

    override fun initView() {
        playerAdapter = PlayerAdapter(requireContext(), arrayListOf())
        requireView().findViewById<RecyclerView>(R.id.recyclerview_players).run {
            adapter = playerAdapter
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
        viewModel.playersLiveData.observe(viewLifecycleOwner, object : Observer<ArrayList<Player>> {
            override fun onChanged(players: ArrayList<Player>?) {
                // isLoaded is inherited and set here, not in the loading-state observer, so it
                // records that data has arrived at least once, even if that list is empty.
                isLoaded = true
                // A response without players posts null, shown as an empty list.
                playerAdapter?.updateData(players ?: arrayListOf())
            }
        })
        viewModel.loadingState.observe(viewLifecycleOwner, object : Observer<LoadingState> {
            override fun onChanged(loadingState: LoadingState) {
                showLoading(loadingState.isLoading)
            }
        })
    }
}
