package app.branorio.footballtips.ui.media

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.branorio.footballtips.R
import app.branorio.footballtips.data.DataHelper
import app.branorio.footballtips.data.model.Media
import app.branorio.footballtips.ui.base.BaseFragment
import app.branorio.footballtips.ui.base.BaseVMFragment
import com.google.android.exoplayer2.ui.PlayerView
import com.google.firebase.firestore.DocumentSnapshot

/**
 * Media bottom tab. Pages media like NewsFragment pages news: the last DocumentSnapshot is the
 * cursor, null means the first page; a load-more footer is added at the list's end.
 */
class MediaFragment : BaseVMFragment<MediaViewModel>() {

    /**
     * Set in initView; the observers and scroll listener that use it are only attached after the
     * view exists.
     */
    lateinit var mediaAdapter: MediaAdapter
    /** Cursor for the next page; null until the first page arrives. */
    var lastSnapshot: DocumentSnapshot? = null
    /** Set when the load-more footer is added, cleared when a page arrives. */
    var isLoading = false
    /** Error or empty-list text; kept so the LOADED state, which hides layout_error, shows it again. */
    private var message: String? = null

    /**
     * The footer's tap asks for the page after lastSnapshot, so after a failed later page the same
     * request is tried again.
     */
    private val loadMoreClick = object : MediaAdapter.OnLoadMoreClick {
        override fun onLoadmore() {
            onLoadData()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_media
    }

    override fun onCreateView() {
    }

    override fun onViewCreated() {
    }

    override fun onLoadData() {
        // A null cursor asks for the first page; any other value asks for the page after it.
        viewModel.getMediasApi(lastSnapshot)
    }

    override fun initData() {
        initInterstitialAds()
    }

    override fun initView() {
        // Starts empty. The mediasLiveData observer fills it, and MediaFragment never calls
        // onMediaClick's twin onPlayClick.
        mediaAdapter = MediaAdapter(requireContext(), ArrayList(), object : MediaAdapter.OnMediaClick {
            override fun onMediaClick(media: Media) {
                openMedia(media)
            }

            override fun onPlayClick(playerView: PlayerView, media: Media, progressVideo: ProgressBar) {
                // MediaAdapter plays videos inside its rows itself and never calls this.
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recyclerview_media)?.apply {
            adapter = mediaAdapter
            layoutManager = LinearLayoutManager(context)
            val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            ContextCompat.getDrawable(context, R.drawable.divider)?.let { divider.setDrawable(it) }
            addItemDecoration(divider)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val count = mediaAdapter.itemCount
                    // Media rows can be taller than the screen, so use the last (partly) visible row.
                    if (!isLoading && count > 0 && layoutManager.findLastVisibleItemPosition() >= count - 2) {
                        isLoading = true
                        // Posted so the adapter is not changed inside a scroll callback.
                        recyclerView.post { mediaAdapter.addLoadmore(loadMoreClick) }
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Passes true only while the list has stopped scrolling.
                    mediaAdapter.setLiveData(newState == RecyclerView.SCROLL_STATE_IDLE)
                }
            })
        }
        // Retries from the current cursor. Before any page has arrived that cursor is null, so the
        // first page is asked for again.
        requireView().findViewById<View>(R.id.btnRetry)?.setOnClickListener { onLoadData() }
    }

    override fun startObserve() {
        viewModel.exception.observe(viewLifecycleOwner) { onFailure(it) }
        viewModel.getErrorMsg().observe(viewLifecycleOwner) { onFailure(it) }
        viewModel.mediasLiveData.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            isLoaded = true
            isLoading = false
            // First page replaces the list, later pages replace the footer and are appended;
            // an empty later page turns the footer into "No more!!".
            if (lastSnapshot == null) {
                mediaAdapter.setData(it.medias, true)
                // Only an empty first page sets this message. An empty later page is shown by the
                // footer instead.
                if (it.medias.isEmpty()) message = getString(R.string.no_data_error)
            } else {
                mediaAdapter.updateDataAfterLoadMore(it.medias)
            }
            // An empty page has no cursor; keep the old one so paging never restarts at page one.
            it.lastSnapshot?.let { cursor -> lastSnapshot = cursor }
            showMessage()
        }
        viewModel.getLoadingState().observe(viewLifecycleOwner) {
            // Loads not marked isProgress use the progress dialog. The others show the inline
            // loading and then the message.
            if (!it.isProgress) {
                showProgressDialog(it.resourceState.isLoading, "Loading...")
            } else if (it.resourceState.isLoading) {
                // Cleared when each load starts, so an old error is not shown again once that load
                // succeeds.
                message = null
                // Later pages show their progress in the footer.
                if (lastSnapshot == null) showLoading(true)
            } else {
                showMessage()
            }
        }
    }

    /** Letting go of the adapter recycles every row, which releases the players they played. */
    override fun onDestroyView() {
        // The adapter is dropped before super so the RecyclerView is still reachable through view.
        view?.findViewById<RecyclerView>(R.id.recyclerview_media)?.adapter = null
        super.onDestroyView()
    }

    private fun onFailure(error: String) {
        if (lastSnapshot != null) {
            // A later page failed: the footer offers "Try again" and the list stays.
            mediaAdapter.loadMoreFail()
        } else {
            message = error
            showMessage()
        }
    }

    private fun showMessage() {
        showLoading(false)
        message?.let { showError(it) }
    }

    /** Every 10th tap offers the interstitial first, as the fixture and tip lists do. */
    private fun openMedia(media: Media) {
        // The Intent carries no extras, so the detail screen is handed the media through
        // DataHelper.watchMediaObj.
        DataHelper.watchMediaObj = media
        // The count includes this tap. Example: a stored 9 gives 10, which offers the ad. Counters
        // are reset only when the ad closes, and on that path the count is not saved.
        val count = sharedPrefsManager.getClickMediaCount() + 1
        if (count >= 10) {
            showInterstitialAd(object : BaseFragment.AdCloseListener {
                override fun onAdsClose() {
                    sharedPrefsManager.resetClickCounters()
                    startMediaDetail()
                }
            })
        } else {
            sharedPrefsManager.saveClickMediaCount(count)
            startMediaDetail()
        }
    }

    private fun startMediaDetail() {
        // The ad may close after the fragment has left its activity, and startActivity would then
        // fail.
        if (isAdded) startActivity(Intent(activity, MediaDetailActivity::class.java))
    }
}
