/*
 * Shows a bottom-sheet dialog listing the leagues of one country, where each league can be opened
 * or followed. newInstance puts the country name into the arguments and onCreate reads it back.
 * onViewCreated then builds the list from DataHelper.leaguesByCountry, which must already be set.
 * Follow and unfollow taps go to FollowingViewModel, and once its LiveData reports success a local
 * broadcast is sent and the adapter row is updated. Opening a league stores it in
 * DataHelper.selectedLeague, starts CompetitionDetailsActivity and closes the sheet.
 */
package app.branorio.footballtips.ui.bottomsheet

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.branorio.footballtips.R
import app.branorio.footballtips.data.DataHelper
import app.branorio.footballtips.data.model.Country
import app.branorio.footballtips.data.model.League
import app.branorio.footballtips.ui.game.CompetitionDetailsActivity
import app.branorio.footballtips.ui.game.following.FollowingViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.inject

class BottomSheetFragment : BottomSheetDialogFragment() {

    private val viewModel: FollowingViewModel by inject()
    private lateinit var leagueAdapter: BottomSheetAdapter
    /**
     * This is set only when arguments are present. Without them, reading it in initRecyclerView
     * throws because it is lateinit.
     */
    private lateinit var country: String

    var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The !! throws if the "name" key is missing or holds null.
            country = it.getString("name")!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This needs requireView(), so it can only run from onViewCreated onward.
        initRecyclerView()

        requireView().findViewById<ImageView>(R.id.btnClose).setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    private fun initRecyclerView() {
        requireView().findViewById<TextView>(R.id.tv_country_name).text = country

        val mContext = requireActivity()

        val leagues = ArrayList<League>()

        val listener = object : BottomSheetAdapter.OnItemClick {
            override fun onCountryClick(league: League) {

                // The league is handed over through DataHelper and not through the intent, so it
                // has to be set before the activity starts.
                DataHelper.selectedLeague = league

                val intent = Intent(context, CompetitionDetailsActivity::class.java)
                activity?.startActivity(intent)

                // Unlike dismiss, this does not throw if the fragment's state has already been
                // saved while the new activity comes up.
                dismissAllowingStateLoss()
            }

            override fun onFollow(league: League, position: Int) {
                viewModel.saveFollowing(league)
                // The earlier tap's observer is removed, so a later result changes only this row.
                viewModel.isSavedFollowingLiveData.removeObservers(viewLifecycleOwner)
                // The observer is tied to viewLifecycleOwner, so it stops when the sheet's view is
                // destroyed.
                viewModel.isSavedFollowingLiveData.observe(viewLifecycleOwner, {
                    // Only a true result does anything. On false no broadcast is sent and the
                    // button keeps its old look.
                    if (it) {
                        // Receivers registered on the local broadcast manager for the "following"
                        // action can refresh their data. The intent itself carries no league.
                        val intent = Intent("following")
                        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
                        leagueAdapter.updateAfterFollow(position)
                    }
                })
            }

            override fun onUnfollow(league: League, position: Int) {
                viewModel.removeFollowing(league)
                // As in onFollow, the earlier tap's observer is dropped before the new one is
                // added, here on the removal LiveData.
                viewModel.isRemovedFollowingLiveData.removeObservers(viewLifecycleOwner)
                viewModel.isRemovedFollowingLiveData.observe(viewLifecycleOwner, {
                    if (it) {
                        val intent = Intent("unfollowing")
                        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
                        leagueAdapter.updateAfterUnFollow(position)
                    }
                })
            }

        }

        // The activity serves as the context for Glide and for resources. The empty leagues list
        // becomes the adapter's backing list.
        leagueAdapter = BottomSheetAdapter(mContext, leagues, listener)

        requireView().findViewById<RecyclerView>(R.id.recycler_view_league_options).apply {
            // set a LinearLayoutManager to handle Android
            // RecyclerView behavior
            adapter = leagueAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        }

        // The !! throws if leaguesByCountry is null. The default clearOldData replaces any
        // existing rows.
        leagueAdapter.updateData(DataHelper.leaguesByCountry!!)
    }

    companion object {

        /**
         * Only the country name is put into the arguments. The leagues themselves are read from
         * DataHelper when the view is built.
         */
        fun newInstance(country: Country): BottomSheetFragment {
            val fragment = BottomSheetFragment()
            val args = Bundle()
            args.putString("name", country.country)
            fragment.arguments = args
            return fragment
        }
    }
}
