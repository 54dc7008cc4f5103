/*
 * Shows a mixed list in a RecyclerView, where String items are group headers, Match items are tip
 * rows and UnifiedNativeAd items are native ads. getItemViewType picks a type from each item's
 * class, onCreateViewHolder inflates the matching layout and onBindViewHolder casts item and
 * holder by that same type, so the three must stay in step. updateData replaces or extends the
 * shared items list, and a tap on a row hands its Match to the listener.
 */
package app.branorio.footballtips.ui.prediction

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.branorio.footballtips.ListViewItemClick
import app.branorio.footballtips.R
import app.branorio.footballtips.data.crawler.model.Match
import app.branorio.footballtips.ui.media.UnifiedNativeAdViewHolder

import com.bumptech.glide.Glide
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

class TipListAdapter(
        private var items: ArrayList<Any> = ArrayList()
        , private val context: Context
        , private val listener: ListViewItemClick
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes; they only need to differ from each other, since RecyclerView keeps a
     * separate recycle pool per value.
     */
    companion object {
        val GROUP_TYPE = 1
        val ITEM_TYPE = 2
        val ADS_TYPE = 3
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ADS_TYPE -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.layout_native_ads_in_media_list, parent, false)
                UnifiedNativeAdViewHolder(view)
            }
            ITEM_TYPE -> ViewHolder(LayoutInflater.from(parent.context), parent)
            GROUP_TYPE -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.layout_group_standing, parent, false)
                GroupViewHolder(view)
            }
            else -> {
                ViewHolder(LayoutInflater.from(parent.context), parent)
            }
        }

    }

    /**
     * Items must be Match, String or UnifiedNativeAd: any other class is mapped to ITEM_TYPE and
     * then cast to Match when bound.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when {
            item is Match -> {
                ITEM_TYPE
            }
            item is String -> {
                GROUP_TYPE
            }
            item is UnifiedNativeAd -> {
                ADS_TYPE
            }
            else -> {
                ITEM_TYPE
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ITEM_TYPE -> {
                val _holder = holder as ViewHolder
                _holder.bind(items[position] as Match, context,listener)
            }
            GROUP_TYPE -> {
                val _holder = holder as GroupViewHolder
                val item = items[position] as String
                // tvGroupName comes from findViewById on layout_group_standing and is null if that
                // layout lacks the id, which makes the !! throw.
                _holder.tvGroupName!!.text = item
            }
            ADS_TYPE -> {
                val nativeAd: UnifiedNativeAd = items[position] as UnifiedNativeAd
                val adView = (holder as UnifiedNativeAdViewHolder).adView
                populateNativeAdView(nativeAd, adView)
            }
            else -> {
            }
        }
    }

    private fun populateNativeAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        // Filling runs in a block posted to the UI thread after the current bind returns, and
        // setNativeAd comes last so the ad view is registered with every asset already set.
        adView.post {
            (adView.headlineView as TextView).text = nativeAd.headline
            (adView.callToActionView as Button).text = nativeAd.callToAction

            // Optional assets are hidden when the ad doesn't provide them.
            val icon = nativeAd.icon
            // INVISIBLE, not GONE, keeps each slot's space, so the ad card keeps the same layout
            // whether or not an asset is present.
            if (icon == null) {
                adView.iconView.visibility = View.INVISIBLE
            } else {
                Glide.with(context).load(icon.drawable).into(adView.iconView as ImageView)
                adView.iconView.visibility = View.VISIBLE
            }
            if (nativeAd.price == null) {
                adView.priceView.visibility = View.INVISIBLE
            } else {
                adView.priceView.visibility = View.VISIBLE
                (adView.priceView as TextView).text = nativeAd.price
            }
            if (nativeAd.store == null) {
                adView.storeView.visibility = View.INVISIBLE
            } else {
                adView.storeView.visibility = View.VISIBLE
                (adView.storeView as TextView).text = nativeAd.store
            }
            // starRating is a Double while RatingBar takes a float, hence the toFloat call.
            if (nativeAd.starRating == null) {
                adView.starRatingView.visibility = View.INVISIBLE
            } else {
                (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
                adView.starRatingView.visibility = View.VISIBLE
            }
            if (nativeAd.advertiser == null) {
                adView.advertiserView.visibility = View.INVISIBLE
            } else {
                (adView.advertiserView as TextView).text = nativeAd.advertiser
                adView.advertiserView.visibility = View.VISIBLE
            }

            // Assign native ad object to the native view.
            adView.setNativeAd(nativeAd)
        }
    }

    /**
     * With clearOldData true the list is replaced; with false the new items are appended, e.g. 10
     * existing plus 5 gives 15. notifyDataSetChanged then rebinds every visible row, not only the
     * added ones.
     */
    fun updateData(list: List<Any>, clearOldData: Boolean = true) {
        if (clearOldData) {
            items.clear()
        }
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Nested, not inner, so it holds no adapter reference and gets context and listener through
     * bind.
     */
    class ViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
            RecyclerView.ViewHolder(inflater.inflate(R.layout.item_fix, parent, false)) {

        private var tvTeamHome: TextView? = null
        private var tvTeamAway: TextView? = null
        private var layoutItem: LinearLayout

        init {
            tvTeamHome = itemView.findViewById(R.id.tvTeamHome)
            tvTeamAway = itemView.findViewById(R.id.tvTeamAway)
            layoutItem = itemView.findViewById(R.id.layout_item)
        }

        fun bind(item: Match, context: Context, listener: ListViewItemClick) {

            tvTeamHome?.text = item.teamHome
            tvTeamAway?.text = item.teamAway

            // The click listener is replaced on each bind, so a recycled row reports the Match it
            // now shows instead of the one it showed before.
            layoutItem.setOnClickListener {
                listener.onItemClick(item)
            }
            Log.d("link: ",item.matchLink)
        }


    }

    /**
     * Inner class, so each holder keeps a reference to the adapter; its header text is set
     * directly from onBindViewHolder.
     */
    inner class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvGroupName: TextView? = itemView.findViewById(R.id.tvGroupName)

    }




}
