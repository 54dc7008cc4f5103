package app.branorio.footballtips.ui.media

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.branorio.footballtips.R
import com.google.android.gms.ads.formats.UnifiedNativeAdView

/**
 * Row for a native ad, built from layout_native_ads_in_media_list (root: the UnifiedNativeAdView
 * ad_view). The asset views are registered on adView here, so the adapters only fill them and set
 * adView.nativeAd.
 */
class UnifiedNativeAdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The !! makes building the holder fail at once if the inflated layout has no ad_view.
     */
    val adView: UnifiedNativeAdView = view.findViewById<UnifiedNativeAdView>(R.id.ad_view)!!

    /**
     * Runs once per holder, so a recycled row keeps its registered views and binding only refills
     * them.
     */
    init {
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
    }
}
