/*
 * Feeds a RecyclerView from one mixed list in which each entry's runtime type picks its row: a
 * String is the load-more footer, a UnifiedNativeAd is an ad row, and anything else is cast to
 * Media and shown as a post with a thumbnail and an inline ExoPlayer video. The owner fills the
 * list with setData, appends the footer with addLoadmore and, when the next page arrives, calls
 * updateDataAfterLoadMore, which swaps the footer for the new entries. loadMoreFail and isNoMore
 * only change how the footer is rebound. Each media row holds at most one player, built on its
 * first play tap and released when the row is recycled.
 */
package app.branorio.footballtips.ui.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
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
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import app.branorio.footballtips.R
import app.branorio.footballtips.data.model.Media

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

/**
 * medias is mutated in place by setData, addLoadmore and updateDataAfterLoadMore, so an ArrayList
 * handed in by the caller changes along with the adapter.
 */
class MediaAdapter(
    private val context: Context,
    private val medias: ArrayList<Any> = arrayListOf(),
    private val listener: OnMediaClick
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The three view type ids must stay distinct, because getItemViewType returns them and
     * onCreateViewHolder and onBindViewHolder branch on them; MEDIA_TYPE is also the fallback for
     * any other id.
     */
    var MEDIA_TYPE = 0
        private set
    val LOADMORE_TYPE = 1
    /**
     * Read by the footer's bind to choose "Try again" over "Load more"; a footer tap clears it
     * again.
     */
    var isLoadMoreFail = false
    /**
     * Once true, addLoadmore stops appending a footer and the footer shows "No more!!" without a
     * click listener; nothing shown here sets it back to false.
     */
    var isNoMore = false
    /**
     * Stored by addLoadmore and handed to the footer holder on every bind, so the footer tap
     * reaches whoever last called addLoadmore.
     */
    private var loadmoreCallback: OnLoadMoreClick? = null
    val ADS_TYPE = 2
    var currentPosition = -1
    private var recyclerViewStateLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private var mContext = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if(viewType == MEDIA_TYPE) {
            MediaVH(inflater, parent)
        } else if (viewType == ADS_TYPE) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_native_ads_in_media_list, parent, false)
            UnifiedNativeAdViewHolder(view)
        } else if(viewType == LOADMORE_TYPE) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_load_more, parent, false)
            GroupViewHolder(view)
        } else {
            MediaVH(inflater, parent)
        }
    }

    override fun getItemCount(): Int {
        return medias.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts below hold because getItemViewType chooses the type from the same entry that
        // is cast here.
        when(getItemViewType(position)) {
            MEDIA_TYPE -> {
                (holder as MediaVH).bind(position, (medias[position] as Media), context, listener)
            }
            LOADMORE_TYPE -> {
                (holder as GroupViewHolder).bind(loadmoreCallback)
            }
            ADS_TYPE -> {
                val ad = medias[position] as UnifiedNativeAd
                val adView = ((holder as UnifiedNativeAdViewHolder)).adView
                populateNativeAdView(ad, adView)
            }
        }
    }

    private fun populateNativeAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        // The views are filled on a later pass of the UI thread's queue, not within the
        // onBindViewHolder call.
        adView.post(Runnable {
            // Some assets are guaranteed to be in every UnifiedNativeAd.
            (adView.headlineView as TextView).text = nativeAd.headline
            (adView.callToActionView as Button).text = nativeAd.callToAction

            // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
            // check before trying to display them.
            val icon = nativeAd.icon
            // INVISIBLE, not GONE, keeps the space of each missing asset, so the ad layout does
            // not shift between ads.
            if (icon == null) {
                adView.iconView.visibility = View.INVISIBLE
            } else {
                Glide.with(context).load(icon.drawable).into((adView.iconView as ImageView))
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
            if (nativeAd.starRating == null) {
                adView.starRatingView.visibility = View.INVISIBLE
            } else {
                (adView.starRatingView as RatingBar)
                    .rating = nativeAd.starRating!!.toFloat()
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
        })
    }

    interface OnMediaClick {
        fun onMediaClick(media: Media)
        fun onPlayClick(playerView: PlayerView, media: Media, progressVideo: ProgressBar)
    }

    fun setData(list: List<Any>, clearOldData: Boolean) {
        // Handler() binds to the calling thread's Looper, so that thread must have one; the change
        // and notifyDataSetChanged run on a later pass, and code run right after setData still
        // sees the old list.
        Handler().post {
            if(clearOldData) {
                medias.clear()
            }
            medias.addAll(list)
            notifyDataSetChanged()
        }
    }

    fun updateDataAfterLoadMore(list: List<Any>) {
        Handler().post {
            // An empty page marks the end: the footer at the last index is rebound and now shows
            // "No more!!".
            if(list.isEmpty()) {
                isNoMore = true
                notifyItemChanged(medias.size - 1)
                return@post
            }
            // Example: 10 posts plus footer gives size 11, so index 10 (the footer) is removed and
            // a 5-item page fills 10..14, leaving size 15. This relies on the last entry being the
            // footer added by addLoadmore.
            val index = medias.size - 1
            medias.removeAt(index)
            medias.addAll(list)
            notifyItemRemoved(index)
            // No new footer is appended here, so the caller must call addLoadmore again to offer
            // the next page.
            notifyItemRangeInserted(index, list.size)
        }
    }

    fun addLoadmore(callback: OnLoadMoreClick) {
        loadmoreCallback = callback
        if (!isNoMore) {
            // The empty String is only a marker: getItemViewType maps any String to LOADMORE_TYPE
            // and its text is never shown.
            medias.add("")
            notifyItemInserted(medias.size - 1)
        }
    }

    /** A row that goes out of use releases the player it played, so its next row starts anew. */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is MediaVH) holder.releasePlayer()
    }

    /**
     * Checked in this order, so only entries that are neither String nor UnifiedNativeAd reach the
     * Media cast in onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when  {
            medias[position] is String -> {
                LOADMORE_TYPE
            }
            medias[position] is UnifiedNativeAd -> {
                ADS_TYPE
            }
            else -> {
                MEDIA_TYPE
            }
        }
    }

    /**
     * Not an inner class, so it cannot reach the adapter; bind passes in the context and listener
     * it needs.
     */
    class MediaVH(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_media, parent, false)) {

        private var tvCreateTime: TextView = itemView.findViewById(R.id.tvCreateDate)
        private var tvUsername: TextView = itemView.findViewById(R.id.tvUsername)
        private var layoutMedia: ConstraintLayout = itemView.findViewById(R.id.layout_media)
        private var tvMediaDescription: TextView = itemView.findViewById(R.id.tvMediaDesciption)
        private var btnPlayMedia: ImageView = itemView.findViewById(R.id.btnPlayMedia)
        private var progressMedia: ProgressBar = itemView.findViewById(R.id.progressMedia)
        private var mediaView: ImageView = itemView.findViewById(R.id.mediaView)
        private var imvUser: ImageView = itemView.findViewById(R.id.imvUser)
        private var playerView: PlayerView = itemView.findViewById(R.id.playerView)
        private var progressVideo: ProgressBar = itemView.findViewById(R.id.progressVideo)

        private lateinit var mediaDataSourceFactory: DataSource.Factory
        private lateinit var context: Context
        private var simpleExoPlayer: SimpleExoPlayer? = null
        /**
         * Playback position saved by pauseVideo and used as the seek target by resumeVideo; it
         * starts at 0.
         */
        private var currentSeek: Long = 0

        fun bind(
            position: Int,
            media: Media,
            context: Context,
            listener: OnMediaClick?
        ) {
            this.context = context
            Glide.with(context).load(R.drawable.icon_football).into(imvUser)
            tvUsername.text = media.username
            tvCreateTime.text = media.createTime
            tvMediaDescription.text = media.mediaDescription
            // Caching is switched off on disk and in memory, so the thumbnail is fetched again on
            // every bind.
            Glide.with(context)
                .asBitmap()
                .load(media.videoThumbnail)
                .apply(RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true))
                .listener(object : RequestListener<Bitmap> {
                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: Any?,
                        target: Target<Bitmap>,
                        dataSource: com.bumptech.glide.load.DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        mediaView.setImageBitmap(resource)
                        progressMedia.visibility = View.INVISIBLE
                        btnPlayMedia.visibility = View.VISIBLE
                        // Returning false leaves Glide's normal handling of the target in place
                        // after this listener runs.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean {
                        mediaView.setImageDrawable(context.getDrawable(R.drawable.icon_reload))
                        progressMedia.visibility = View.GONE
                        btnPlayMedia.visibility = View.VISIBLE
                        return false
                    }

                })
                .into(mediaView)
            // Tapping the post body reports it to the listener and pauses this row's video, saving
            // its position.
            layoutMedia.setOnClickListener {
                listener?.onMediaClick(media)
                pauseVideo()
            }
            btnPlayMedia.setOnClickListener {
                // With a player already present, a tap acts only when the player reports
                // STATE_IDLE; in any other state the tap does nothing.
                if(simpleExoPlayer != null) {
                    if(simpleExoPlayer!!.playbackState == Player.STATE_IDLE) {
                        resumeVideo()
                    }
                } else {
                    // The first tap builds the player and hides the play button, the spinner and
                    // the thumbnail so the PlayerView below shows through.
                    playVideo(media.mediaUrl)
                    btnPlayMedia.visibility = View.INVISIBLE
                    progressMedia.visibility = View.INVISIBLE
                    mediaView.visibility = View.INVISIBLE
                }
            }
        }

        /**
         * After this the next play tap goes through playVideo again and builds a fresh player; the
         * thumbnail is shown again.
         */
        fun releasePlayer() {
            simpleExoPlayer?.release()
            simpleExoPlayer = null
            playerView.player = null
            mediaView.visibility = View.VISIBLE
        }

        private fun pauseVideo() {
            if(simpleExoPlayer != null) {
                simpleExoPlayer!!.setPlayWhenReady(false)
                // setPlayWhenReady(false) pauses without releasing, so the saved position stays
                // valid for resumeVideo.
                currentSeek = simpleExoPlayer!!.currentPosition
            }
        }

        private fun resumeVideo() {
            if(simpleExoPlayer != null) {
                // Only seeks to the saved position; it does not change playWhenReady.
                simpleExoPlayer!!.seekTo(currentSeek)
            }
        }

        private fun playVideo(mediaUrl: String?) {
            // A new player is created on the first tap per holder and is kept until the holder is
            // recycled.
            simpleExoPlayer = SimpleExoPlayer.Builder(context).build()
            mediaDataSourceFactory = DefaultDataSourceFactory(context, Util.getUserAgent(context, "mediaPlayerSample"))
            val videoSource = ProgressiveMediaSource
                .Factory(mediaDataSourceFactory)
                .createMediaSource(Uri.parse(mediaUrl))
            // Both flags false ask ExoPlayer to keep its current position and state instead of
            // resetting them while preparing.
            simpleExoPlayer!!.prepare(videoSource, false, false)
            simpleExoPlayer!!.setPlayWhenReady(true)
            // A transparent shutter lets the row's background show while no frame has been drawn.
            playerView.setShutterBackgroundColor(Color.TRANSPARENT)
            playerView.player = simpleExoPlayer
            playerView.requestFocus()
            simpleExoPlayer!!.addListener(object : Player.EventListener {
                override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                }

                override fun onTracksChanged(
                    trackGroups: TrackGroupArray,
                    trackSelections: TrackSelectionArray
                ) {
                }

                override fun onLoadingChanged(isLoading: Boolean) {
                }

                // The video spinner shows only while buffering and hides once ready or ended;
                // other states leave it as is.
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    when (playbackState) {
                        Player.STATE_BUFFERING -> progressVideo.visibility = View.VISIBLE
                        Player.STATE_READY -> progressVideo.visibility = View.INVISIBLE
                        Player.STATE_ENDED -> progressVideo.visibility = View.INVISIBLE
                    }
                }

                override fun onRepeatModeChanged(repeatMode: Int) {
                }

                override fun onPlayerError(error: ExoPlaybackException) {
                }

                override fun onPositionDiscontinuity(reason: Int) {
                }

                override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
                }

            })
        }
    }

    /**
     * Rebinds the footer at the last index so it shows "Try again"; the list itself is not
     * changed.
     */
    fun loadMoreFail() {
        isLoadMoreFail = true
        notifyItemChanged(medias.size - 1)
    }

    interface OnLoadMoreClick {
        fun onLoadmore()
    }

    /**
     * postValue may be called from any thread; LiveData hands the value to observers on the main
     * thread.
     */
    fun setLiveData(idle: Boolean) {
        recyclerViewStateLiveData.postValue(idle)
    }

    /**
     * Inner so bind can read the adapter's isNoMore and isLoadMoreFail flags on every rebind.
     */
    inner class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvLoadmore: TextView? = itemView.findViewById(R.id.btnLoadmore)
        var progressLoadmore: ProgressBar? = itemView.findViewById(R.id.progressLoadmore)
        var layoutLoadmore: ConstraintLayout? = itemView.findViewById(R.id.layoutLoadmore)
        fun bind(loadmoreCallback: OnLoadMoreClick?) {
            // Each bind first resets to the text-only state, since a reused holder may still show
            // the spinner from an earlier tap.
            progressLoadmore?.visibility = View.INVISIBLE
            tvLoadmore?.visibility = View.VISIBLE
            // When there is no more data, the footer drops its click listener, so tapping it does
            // nothing new.
            if (isNoMore) {
                tvLoadmore?.visibility = View.VISIBLE
                tvLoadmore?.text = "No more!!"
                layoutLoadmore?.setOnClickListener(null)
                return
            }
            if (isLoadMoreFail)
                tvLoadmore?.text = "Try again"
            else
                tvLoadmore?.text = "Load more"

            layoutLoadmore?.setOnClickListener {
                tvLoadmore?.visibility = View.INVISIBLE
                progressLoadmore?.visibility = View.VISIBLE
                // The flag is cleared before the callback, so a later rebind shows "Load more"
                // unless loadMoreFail is called again.
                isLoadMoreFail = false
                loadmoreCallback?.onLoadmore()
            }
        }
    }
}
