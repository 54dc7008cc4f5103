/*
 * Shows a list of matches fetched by the view model from a URL and position, and opens the tip
 * screen for a tapped match. The fetch in onLoadData and on retry reads url and pos, so they hold
 * the argument values only after initData has run. Each tap updates a click counter kept in shared
 * preferences, and a tap that reaches the threshold asks the application object for an
 * interstitial ad. The observers route view model results into the adapter, the loading indicator
 * and the error view.
 */
package app.branorio.footballtips.ui.prediction

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.branorio.footballtips.App
import app.branorio.footballtips.BuildConfig
import app.branorio.footballtips.ListViewItemClick
import app.branorio.footballtips.R
import app.branorio.footballtips.data.crawler.model.Match
import app.branorio.footballtips.ui.base.BaseFragment
import app.branorio.footballtips.ui.base.BaseVMFragment
import app.branorio.footballtips.ui.tip.TipActivity

class TipListFragment : BaseVMFragment<TipViewModel>() {
    lateinit var tipListAdapter: TipListAdapter
    /**
     * Default fetch target, used when the fragment has no arguments; initData replaces it. It is
     * built from the build-time TIPS_URL followed by "predictions/".
     */
    private var url: String = "${BuildConfig.TIPS_URL}predictions/"
    /**
     * Sent with url on every fetchTipList call; it stays empty unless an argument supplies it.
     */
    private var pos: String = ""
    override fun getLayoutResId(): Int {
        return R.layout.fragment_tip_list
    }

    override fun onCreateView() {
    }

    override fun onViewCreated() {
    }

    override fun initView() {
        // The adapter starts with an empty list that the tipsLiveData observer fills later; the
        // trailing !! makes initView throw if the fragment has no context at this point.
        tipListAdapter = context?.let {
            TipListAdapter(ArrayList<Any>(), it, object : ListViewItemClick {
                override fun onItemClick(item: Match) {
                    // With a stored count of 8 the tap saves 9; with a stored count of 9 the sum
                    // reaches 10, so the ad is requested and nothing is saved.
                    val click = sharedPrefsManager.getTipClickCount()
                    // Once the click threshold is reached an interstitial is shown instead of counting further
                    if (click + 1 >= 10) {
                        // From the tenth click on the counter is not incremented; it goes back only when the
                        // ad's close callback calls resetClickCounters, and the tip screen opens
                        // whether or not the ad shows.
                        App.self!!.showInterstitialAd(object : App.AdCloseListener {
                            override fun onAdsClose() {
                                sharedPrefsManager.resetClickCounters()
                            }
                        })

                    } else {
                        sharedPrefsManager.saveTipClickCount(click + 1);
                    }
                    // The tip screen receives the tapped match's link under the "url" extra.
                    val intent = Intent(requireContext(), TipActivity::class.java)
                    intent.putExtra("url", item.matchLink)
                    startActivity(intent)
                }
            })
        }!!
        // The fixtures list is laid out vertically with a divider between rows.
        view!!.findViewById<RecyclerView>(R.id.recycler_view_fixtures).run {
            adapter = tipListAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        }
        view!!.findViewById<TextView>(R.id.btnRetry).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                // Retry repeats the same request with the current url and pos.
                viewModel!!.fetchTipList(url, pos)
            }

        })
    }

    private fun showInterstitial(item: Match) {
        showInterstitialAd(object : BaseFragment.AdCloseListener {
            override fun onAdsClose() {
            }
        })
    }

    override fun initData() {
        // Both keys are read with !!, so a bundle missing "url" or "pos" throws here; newInstance
        // always sets both.
        if (arguments != null) {
            url = arguments?.getString("url")!!
            pos = arguments?.getString("pos")!!
        }
        initInterstitialAds()

    }

    override fun onLoadData() {
        viewModel.fetchTipList(url, pos)
    }

    override fun startObserve() {
        super.startObserve()
        viewModel.run {
            // A failed fetch hides the loading indicator before the error is shown.
            exception.observe(viewLifecycleOwner, {
                showLoading(false)
                showError(it)
            })
            // isLoaded is set before the list is replaced, on every emission, including an
            // empty list.
            tipsLiveData.observe(viewLifecycleOwner, {
                isLoaded = true
                tipListAdapter?.updateData(it)
            })

            loadingState.observe(viewLifecycleOwner, {
                showLoading(it.isLoading)
            })
        }
    }

    companion object {
        /**
         * Builds the fragment with the two arguments that initData reads.
         */
        fun newInstance(url: String, pos: String) =
            TipListFragment().apply {
                arguments = Bundle().apply {
                    putString("url", url)
                    putString("pos", pos)
                }
            }
    }
}
