/*
 * Feeds a RecyclerView from one mixed list that holds News items, UnifiedNativeAd objects and
 * String marker entries, and picks each row's layout from the runtime type of its entry. Callers
 * fill the list through setData and then call addLoadmore to append a marker row. Tapping that row
 * hands control to the OnLoadMoreClick callback, and the next page comes back through
 * updateDataAfterLoadMore, which swaps the marker for the new items. The flags isNoMore and
 * isLoadMoreFail are shared with the inner GroupViewHolder and decide what the load-more row shows
 * and whether it still reacts to taps.
 */
package app.branorio.footballtips.ui.news

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.branorio.footballtips.R
import app.branorio.footballtips.Utils
import app.branorio.footballtips.data.model.Fixture
import app.branorio.footballtips.data.model.News
import app.branorio.footballtips.ui.media.UnifiedNativeAdViewHolder

import com.bumptech.glide.Glide
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

/**
 * news is the single backing list for every row type, and the adapter adds to and removes from it
 * in place.
 */
class NewsAdapter(private val context: Context,
                  private val news: ArrayList<Any> = ArrayList(),
                  private var listener: OnNewsClick? = null
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * NEWS_TYPE, LOADMORE_TYPE and ADS_TYPE are the view-type codes returned by getItemViewType
     * and switched on in onCreateViewHolder and onBindViewHolder, so they only need to differ from
     * one another.
     */
    val NEWS_TYPE: Int = 0
    /**
     * Set by addLoadmore and handed to the load-more row on each bind, so before addLoadmore runs,
     * a tap only swaps the label for the spinner.
     */
    private var loadmoreCallback: OnLoadMoreClick? = null
    val LOADMORE_TYPE: Int = 1
    val ADS_TYPE = 2
    /**
     * Set to true by updateDataAfterLoadMore when a page comes back empty. Once it is true,
     * addLoadmore adds no row and the row shows a fixed end message. Nothing in this class sets it
     * back to false.
     */
    var isNoMore = false
    /**
     * Only read by GroupViewHolder.bind to choose the retry label, and cleared on each tap. This
     * class never sets it to true itself.
     */
    var isLoadMoreFail = false

    private var mContext: Context? = context


    /**
     * Any view-type code other than ADS_TYPE or LOADMORE_TYPE falls back to a news row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var inflater = LayoutInflater.from(parent.context)
        var vh: RecyclerView.ViewHolder
        if (viewType == NEWS_TYPE) {
            vh = VH(inflater, parent)
        } else if (viewType == ADS_TYPE) {

            var view = LayoutInflater.from(parent!!.getContext())
                .inflate(R.layout.layout_native_ads_in_media_list, parent, false)
            vh = UnifiedNativeAdViewHolder(view)
        } else if (viewType == LOADMORE_TYPE) {
            var view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_load_more, parent, false)
            vh = GroupViewHolder(view)
        } else {
            vh = VH(inflater, parent)
        }
        return vh
    }

    override fun getItemCount() = news.size


    /**
     * Any String counts as the load-more marker, and String is checked before UnifiedNativeAd.
     * Every other object is reported as NEWS_TYPE and later cast to News, so every entry that is
     * neither a String nor an ad must be a News.
     */
    override fun getItemViewType(position: Int): Int {
        if (news.get(position) is String) {
            return LOADMORE_TYPE
        }
        if (news.get(position) is UnifiedNativeAd) {
            return ADS_TYPE
        }
        return NEWS_TYPE
    }

    /**
     * Derives the type again from the entry at position, so each cast below matches the holder
     * that onCreateViewHolder built for that type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == NEWS_TYPE) {
            (holder as VH).bind(news.get(position) as News, context, listener )
        } else if (viewType == LOADMORE_TYPE) {
            var loadmoreVh = holder as GroupViewHolder
            loadmoreVh.bind(loadmoreCallback)
        } else if (viewType == ADS_TYPE) {
            var nativeAd = news.get(position) as UnifiedNativeAd
            var adview = (holder as UnifiedNativeAdViewHolder).adView
            populateNativeAdView(nativeAd, adview)
        }
    }

    class VH(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(
        inflater.inflate(
            R.layout.item_news,
            parent, false
        )
    ) {

        private var tvContent: TextView? = itemView.findViewById(R.id.tvNewsContent)
        private var imvNews: ImageView = itemView.findViewById(R.id.imvNews)
        private var tvDatetime : TextView = itemView.findViewById(R.id.tvDatatime)


        /**
         * Both texts are assigned inside Runnables posted to their views, so they are set on a
         * later pass of the UI queue, while the Glide image load starts at once. A null content
         * yields a null text, which leaves the content view empty.
         */
        fun bind(news: News, context: Context, listener: OnNewsClick?) {
            tvContent?.post(object : Runnable {
                override fun run() {
                    tvContent?.let {
                        tvContent?.text = news.content?.let { content -> Utils.fromHtml(content) }
                    }
                }
            })
            tvDatetime.post(object : Runnable {
                override fun run() {
                    tvDatetime.let {
                        tvDatetime?.text = news.createTime
                    }
                }
            })

            Glide.with(context).load(news.imgUrl).into(imvNews)
        }

    }

    /**
     * Both methods have empty default bodies, so an implementer overrides only the ones it needs.
     * The adapter only passes the listener on to VH.bind, which calls neither method.
     */
    interface OnNewsClick {
        fun onTeamClick(team: Int){

        }

        fun onFixtureClick(fixture: Fixture){

        }
    }

    /**
     * Stores the callback even when isNoMore is true, and in that case adds no marker row.
     */
    fun addLoadmore(callback: OnLoadMoreClick) {
        loadmoreCallback = callback
        if (!isNoMore) {
            // An empty string item marks the load-more row
            news.add("")
            notifyItemInserted(news.size - 1)
        }
    }

    /**
     * Casts each asset view without checking it, so adView must already have its headline,
     * call-to-action, icon, price, store, star rating and advertiser views set, with the widget
     * types used here. A missing optional asset is hidden with INVISIBLE, so its view still takes
     * up its space. setNativeAd runs last, after every asset is filled.
     */
    private fun populateNativeAdView(
        nativeAd: UnifiedNativeAd,
        adView: UnifiedNativeAdView
    ) {
        adView.post(object : Runnable {
            override fun run() {
                // Some assets are guaranteed to be in every UnifiedNativeAd.
                (adView.getHeadlineView() as TextView).text = nativeAd.headline
                (adView.getCallToActionView() as Button).text = nativeAd.callToAction

                // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
                // check before trying to display them.
                val icon = nativeAd.icon
                if (icon == null) {
                    adView.getIconView().visibility = View.INVISIBLE
                } else {
                    val requestBuilder =
                        Glide.with(context).load(icon.drawable)
                    requestBuilder.into(adView.getIconView() as ImageView)
                    adView.getIconView().visibility = View.VISIBLE
                }

                if (nativeAd.price == null) {
                    adView.getPriceView().visibility = View.INVISIBLE
                } else {
                    adView.getPriceView().visibility = View.VISIBLE
                    (adView.getPriceView() as TextView).text = nativeAd.price
                }

                if (nativeAd.store == null) {
                    adView.getStoreView().visibility = View.INVISIBLE
                } else {
                    adView.getStoreView().visibility = View.VISIBLE
                    (adView.getStoreView() as TextView).text = nativeAd.store
                }

                // starRating is a Double, and RatingBar takes a Float.
                if (nativeAd.starRating == null) {
                    adView.getStarRatingView().visibility = View.INVISIBLE
                } else {
                    (adView
                        .getStarRatingView() as RatingBar).rating = nativeAd.starRating
                        .toFloat()
                    adView.getStarRatingView().visibility = View.VISIBLE
                }

                if (nativeAd.advertiser == null) {
                    adView.getAdvertiserView().visibility = View.INVISIBLE
                } else {
                    (adView.getAdvertiserView() as TextView).text = nativeAd.advertiser
                    adView.getAdvertiserView().visibility = View.VISIBLE
                }

                // Assign native ad object to the native view.
                adView.setNativeAd(nativeAd)
            }
        })

    }

    /**
     * Posts the change through a new Handler on the calling thread's looper, so the list is not
     * updated by the time this returns. With clearOldData false, the items are appended after
     * whatever is already there, including a load-more marker.
     */
    fun setData(list: List<Any>, clearOldData: Boolean) {
        Handler().post(object : Runnable{
            override fun run() {
                if (clearOldData){
                    news.clear()
                }

                news.addAll(list)
                notifyDataSetChanged()
            }

        })
    }

    /**
     * Runs on a later pass of the calling thread's looper and expects the load-more marker to be
     * the last entry. An empty page keeps the marker and rebinds it to show the end message, while
     * a non-empty page removes whatever entry is last.
     */
    fun updateDataAfterLoadMore(list: List<Any>){
        Handler().post(object : Runnable{
            override fun run() {
                if (list.size == 0){
                    isNoMore = true
                    notifyItemChanged(news.size  - 1)
                    return
                }


                val lastPos = news.size -1
                news.removeAt(lastPos)
                news.addAll(list)
                // The load-more row at lastPos is removed and the new items inserted there; with
                // 10 items plus the marker (lastPos 10) and 5 new items, the list becomes 15. No
                // new marker is added here, so addLoadmore must be called again to get another
                // load-more row.
                notifyItemRemoved(lastPos)
                notifyItemRangeInserted(lastPos, list.size)

            }

        })
    }

    /**
     * An inner class, so it can read the adapter's isNoMore and isLoadMoreFail.
     */
    inner class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvLoadmore = itemView.findViewById<TextView>(R.id.btnLoadmore)
        var progressLoadmore = itemView.findViewById<ProgressBar>(R.id.progressLoadmore)
        var layoutLoadmore = itemView.findViewById<ConstraintLayout>(R.id.layoutLoadmore)
        /**
         * Resets the label and spinner on every bind because holders are recycled, which would
         * otherwise keep the spinner left by an earlier tap.
         */
        fun bind(loadmoreCallback: OnLoadMoreClick?) {
            progressLoadmore?.visibility = View.INVISIBLE
            tvLoadmore?.visibility = View.VISIBLE

            // At the end of the data, the click listener is dropped, so tapping the row does
            // nothing new.
            if (isNoMore) {
                tvLoadmore?.visibility = View.VISIBLE
                tvLoadmore?.text = "No more!!"
                layoutLoadmore?.setOnClickListener(null)
                return
            }

            if (isLoadMoreFail) {
                tvLoadmore?.text = "Try again"
            } else {
                tvLoadmore?.text = "Load more"
            }


            // A tap swaps the label for the spinner and clears the failure flag before calling
            // back. The spinner stays until the row is bound again, for example through
            // notifyItemChanged or a data refresh.
            layoutLoadmore?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    tvLoadmore?.visibility = View.INVISIBLE
                    progressLoadmore?.visibility = View.VISIBLE
                    isLoadMoreFail = false
                    loadmoreCallback?.onLoadmore()
                }

            })
        }
    }

    interface OnLoadMoreClick {
        fun onLoadmore()
    }

}
