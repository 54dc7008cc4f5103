/*
 * Shared base for the app's fragments: it drives a common loading/error overlay found by fixed
 * view ids, a progress dialog and one interstitial ad. The overlay methods all toggle the
 * layout_error container and its retry button, message text and loading indicator, so each layout
 * that uses them must contain those ids. Ads follow a fixed order: initInterstitialAds creates the
 * ad and starts a load, showInterstitialAd either shows a loaded ad or calls the listener at once,
 * and the ad listener reloads after each close and retries a failed load once.
 */
package app.branorio.footballtips.ui.base

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import app.branorio.footballtips.CustomProgressbar
import app.branorio.footballtips.R
import app.branorio.footballtips.data.SharedPrefsManager
import app.branorio.footballtips.ui.view.CustomProgress

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

import org.koin.android.ext.android.inject

abstract class BaseFragment : Fragment() {
    abstract fun onViewCreated()

    abstract fun onCreateView()

    abstract fun onLoadData()

    interface OnRetry {
        fun onRetry()
    }

    var rootView: Int = 0
    private val progress: CustomProgressbar = CustomProgressbar()
    val sharedPrefsManager: SharedPrefsManager by inject()
    /**
     * Set only when an ad is actually shown; the ad listener's onAdClosed reads it.
     */
    private var adCloseCallback: AdCloseListener? = null

    private fun hideLoading() {
        requireView()?.findViewById<ConstraintLayout>(R.id.layout_error)?.visibility = View.GONE
    }

    /**
     * Acts only while attached to a context: true shows the dialog with msg, false hides it.
     * isLoadingDialog is not changed here.
     */
    fun showProgressDialog(loading: Boolean, msg: String) {
        context?.let {
            if (loading) {
                progress.show(it, msg)
            } else {
                progress.hide()
            }
        }
    }

    fun hideProgressDialog() {
        progress.hide()
        isLoadingDialog = false
    }


    var isLoadingDialog = false

    /**
     * Error state: container, retry button and message visible, and the indicator INVISIBLE so it
     * keeps its space. requireView throws if the fragment has no view.
     */
    fun showError(msg: String) {
        requireView()?.findViewById<ConstraintLayout>(R.id.layout_error)
            ?.visibility = View.VISIBLE

        requireView()?.findViewById<TextView>(R.id.btnRetry)
            ?.visibility = View.VISIBLE

        requireView()?.findViewById<TextView>(R.id.tvMessageError)
            ?.visibility = View.VISIBLE

        requireView()?.findViewById<CustomProgress>(R.id.loading_indicator)
            ?.visibility = View.INVISIBLE

        requireView()?.findViewById<TextView>(R.id.tvMessageError)
            ?.text = msg
    }

    /**
     * Same overlay as showError with fixed text, but the indicator's visibility is left alone, so
     * it stays visible after a prior showLoading(true).
     */
    fun prepareShowNodata() {
        requireView()?.findViewById<ConstraintLayout>(R.id.layout_error)
            ?.visibility = View.VISIBLE

        requireView()?.findViewById<TextView>(R.id.btnRetry)
            ?.visibility = View.VISIBLE

        requireView()?.findViewById<TextView>(R.id.tvMessageError)
            ?.visibility = View.VISIBLE

        requireView().findViewById<TextView>(R.id.tvMessageError).text = "No results"
    }

    /**
     * Relabels the retry button "Add"; no other method here sets the label back, so later error
     * states on this view keep that text.
     */
    fun showNoFollowing() {
        requireView()?.findViewById<ConstraintLayout>(R.id.layout_error)
            ?.visibility = View.VISIBLE

        requireView()?.findViewById<TextView>(R.id.btnRetry)
            ?.visibility = View.VISIBLE

        requireView()?.findViewById<CustomProgress>(R.id.loading_indicator)
            ?.visibility = View.INVISIBLE

        requireView()?.findViewById<TextView>(R.id.tvMessageError)
            ?.visibility = View.VISIBLE

        requireView().findViewById<TextView>(R.id.tvMessageError)
            .text = "There is no following"

        requireView().findViewById<TextView>(R.id.btnRetry)
            .text = "Add"
    }

    /**
     * True shows the container with only the indicator visible; the button and message become
     * INVISIBLE and keep their space.
     */
    fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            requireView()?.findViewById<ConstraintLayout>(R.id.layout_error)
                ?.visibility = View.VISIBLE

            requireView()?.findViewById<CustomProgress>(R.id.loading_indicator)
                ?.visibility = View.VISIBLE

            requireView()?.findViewById<TextView>(R.id.btnRetry)
                ?.visibility = View.INVISIBLE

            requireView()?.findViewById<TextView>(R.id.tvMessageError)
                ?.visibility = View.INVISIBLE

        } else {
            // Hiding the whole error container also hides the indicator inside it; showLoading(true)
            // and showError make it visible again.
            requireView()?.findViewById<ConstraintLayout>(R.id.layout_error)
                ?.visibility = View.GONE
        }
    }

    /**
     * Runs the subclass hook after the framework call; BaseVMFragment calls this super last, so
     * there the hook follows its own setup.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated()
    }

    /**
     * Allows one retry after a failed load; reset on each shown ad, so every show permits one more
     * retry.
     */
    private var isReloaded: Boolean = false


    private var interstitialAd: InterstitialAd? = null

    private fun loadInterstitialAd() {
        // Skips a request while one is in flight or an ad is already waiting. Does nothing until
        // initInterstitialAds has created the ad.
        if (interstitialAd?.isLoading != true && interstitialAd?.isLoaded != true) {
            val adRequest = AdRequest.Builder().build()
            interstitialAd?.loadAd(adRequest)
        }
    }

    fun canShowInterstitialAd(): Boolean {
        return interstitialAd?.isLoaded == true
    }

    /**
     * With a loaded ad, the listener is called later from onAdClosed; otherwise it runs before
     * this method returns.
     */
    fun showInterstitialAd(adClose: AdCloseListener) {
        if (canShowInterstitialAd()) {
            isReloaded = false
            adCloseCallback = adClose
            interstitialAd!!.show()
        } else {
            // No ad ready: continue right away and try to have one for next time
            loadInterstitialAd()
            adClose.onAdsClose()
        }
    }

    /**
     * Creates a new ad object on each call, replacing any earlier one, and starts the first load;
     * needs an attached context.
     */
    fun initInterstitialAds() {
        interstitialAd = InterstitialAd(requireContext())
        interstitialAd!!.adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID"
        interstitialAd!!.adListener = object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                if (!isReloaded) {
                    isReloaded = true
                    loadInterstitialAd()
                }
            }

            override fun onAdClosed() {
                super.onAdClosed()

                if (adCloseCallback != null) {
                    adCloseCallback!!.onAdsClose()
                }

                // Preloads the next ad so a later showInterstitialAd has one ready.
                loadInterstitialAd()
            }

            override fun onAdOpened() {
                super.onAdOpened()
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
            }
        }
        loadInterstitialAd()
    }


    interface AdCloseListener {
        fun onAdsClose()
    }
}
