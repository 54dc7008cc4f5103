/*
 * Plays the media item held in DataHelper.watchMediaObj with ExoPlayer, shows its description and
 * lists and posts comments about it. The player is built and released at lifecycle points that
 * depend on the SDK level, so that each initializePlayer call is paired with one releasePlayer
 * call. Comments are loaded through the view model in initView, and startObserve routes its
 * LiveData results into CommentAdapter: the fetched list is appended and each posted comment is
 * put at the top. Posting needs a username, taken from shared preferences or asked for once in a
 * dialog and then saved.
 */
package app.branorio.footballtips.ui.media

import android.app.AlertDialog
import android.graphics.Color
import android.net.Uri
import android.text.Editable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.branorio.footballtips.App
import app.branorio.footballtips.R
import app.branorio.footballtips.Utils
import app.branorio.footballtips.data.DataHelper
import app.branorio.footballtips.data.model.MediaComment
import app.branorio.footballtips.ui.base.BaseVMActivity
import app.branorio.footballtips.ui.bottomsheet.BottomSheetFragment
import app.branorio.footballtips.ui.view.DescriptionTextView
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

class MediaDetailActivity : BaseVMActivity<MediaViewModel>() {
    /**
     * Read once when the activity is constructed, so a later change to DataHelper.watchMediaObj is
     * not seen by this screen.
     */
    val media = DataHelper.watchMediaObj
    private val playerView by lazy { findViewById<PlayerView>(R.id.playerView) }
    private val progressMedia by lazy { findViewById<ProgressBar>(R.id.progressMedia) }
    private val tvMediaDescription by lazy { findViewById<DescriptionTextView>(R.id.tvMediaDesciption) }
    private val recycler_view_comments by lazy { findViewById<RecyclerView>(R.id.recycler_view_comments) }
    private val adView by lazy { findViewById<ViewGroup>(R.id.adView) }
    private val btnSend by lazy { findViewById<Button>(R.id.btnSend) }
    private val edtComment by lazy { findViewById<EditText>(R.id.edtComment) }

    /**
     * Assigned only in initializePlayer; releasePlayer relies on the lifecycle having called that
     * first, since reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var simpleExoPlayer: SimpleExoPlayer
    private lateinit var mediaDataSourceFactory: DataSource.Factory

    private var bottomSheetFragment: BottomSheetFragment? = null
    private var commentAdapter: CommentAdapter? = null
    val TAG = "==========="

    var username: String? = null

    companion object {
        var name: String? = ""
        var competitionId: Long? = 0
    }

    /**
     * Input is trimmed first: blank input is ignored silently, and a single character such as " a
     * " becomes "a" of length 1 and only shows a toast. Two or more characters are posted at once
     * if a username is stored; otherwise the text is carried into the name dialog.
     */
    private fun sendComment() {
        val edCmt = findViewById<EditText>(R.id.edtComment)
        val comment = edCmt.text.toString().trim()
        if (comment.isEmpty()) return
        if (comment.length < 2) {
            Toast.makeText(this, "Comment must 2 letters at least!", Toast.LENGTH_SHORT).show()
            return
        }
        username = sharedPrefsManager.getUsername()
        if (username.isNullOrEmpty()) {
            showInputName(comment)
        } else {
            // media?.id!! throws if either the media object or its id is null.
            val mediaComment = MediaComment(
                media?.id!!,
                comment,
                username!!,
                Utils.getCurrentTime("yyyy/MM/dd HH:mm:ss")
            )
            // The posted comment comes back through pushCommentLiveData, whose observer puts it at
            // the top of the list and empties the input field.
            viewModel.pushComment(mediaComment, media?.id)
            hideKeyboard()

        }
    }

    /**
     * Asks for a name, then posts the pending comment under it. An empty name returns early and
     * leaves the dialog open. The name is saved only after the post is requested, so later sends
     * skip this dialog.
     */
    private fun showInputName(msg: String) {
        val dialog = AlertDialog.Builder(this).create()
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.layout_dialog_input, null)
        val edtInput = dialogView.findViewById<EditText>(R.id.edt_comment)
        val btnSubmit = dialogView.findViewById<Button>(R.id.buttonSubmit)
        btnSubmit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                username = edtInput.text.toString().trim()
                if (username.isNullOrEmpty()) {
                    return
                }
                val mediaComment = MediaComment(
                    media?.id!!,
                    msg,
                    username!!,
                    Utils.getCurrentTime("yyyy/MM/dd HH:mm:ss")
                )
                viewModel.pushComment(mediaComment, media?.id)
                sharedPrefsManager.saveUsername(username)
                hideKeyboard()
                dialog.dismiss()
            }
        });
        dialog.setView(dialogView)
        dialog.show()
    }

    /**
     * Builds a fresh player on each call and streams mediaUrl as one progressive source. prepare
     * is passed false for both reset flags, and playWhenReady starts playback as soon as enough is
     * buffered.
     */
    private fun initializePlayer() {
        simpleExoPlayer = SimpleExoPlayer.Builder(this).build()
        val userAgent = Util.getUserAgent(this, "mediaPlayerSample")
        mediaDataSourceFactory = DefaultDataSourceFactory(this, userAgent)
        val uri = Uri.parse(media?.mediaUrl)
        val mediaSource = ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri)
        simpleExoPlayer.prepare(mediaSource, false, false)
        simpleExoPlayer.playWhenReady = true
        playerView.setShutterBackgroundColor(Color.TRANSPARENT)
        playerView.player = simpleExoPlayer
        playerView.requestFocus()
        simpleExoPlayer.addListener(object : Player.EventListener {
            // The spinner is shown only while buffering and hidden when ready or ended; STATE_IDLE
            // leaves it as it was.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                when (playbackState) {
                    Player.STATE_BUFFERING -> {
                        progressMedia.visibility = View.VISIBLE
                        Log.d(TAG, "onPlayerStateChanged - STATE_BUFFERING")
                    }
                    Player.STATE_ENDED -> {
                        progressMedia.visibility = View.INVISIBLE
                        Log.d(TAG, "onPlayerStateChanged - STATE_ENDED")
                    }
                    Player.STATE_IDLE -> {
                        Log.d(TAG, "onPlayerStateChanged - STATE_IDLE")
                    }
                    Player.STATE_READY -> {
                        progressMedia.visibility = View.INVISIBLE
                        Log.d(TAG, "onPlayerStateChanged - STATE_READY")
                    }
                }
            }

            // The remaining callbacks only log, except onRepeatModeChanged, which also shows a
            // toast.
            override fun onTracksChanged(
                trackGroups: TrackGroupArray,
                trackSelections: TrackSelectionArray
            ) {
                Log.d(TAG, "onTracksChanged: ")
            }

            override fun onLoadingChanged(isLoading: Boolean) {
                Log.d(TAG, "onLoadingChanged: ")
            }

            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
                Log.d(TAG, "onPlaybackParametersChanged: ")
            }

            override fun onRepeatModeChanged(repeatMode: Int) {
                Log.d(TAG, "onRepeatModeChanged: ")
                Toast.makeText(baseContext, "repeat mode changed", Toast.LENGTH_SHORT).show()
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                Log.d(TAG, "onPlayerError: ")
            }

            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                Log.d(TAG, "onTimelineChanged: ")
            }

            override fun onPositionDiscontinuity(reason: Int) {
                Log.d(TAG, "onPositionDiscontinuity: ")
            }
        })
    }

    private fun releasePlayer() {
        simpleExoPlayer.release()
    }

    /**
     * On API 24 and above several windows can be visible at once and an activity may be paused but
     * still visible, so the player lives from onStart to onStop; on API 23 and below it lives from
     * onResume to onPause.
     */
    public override fun onStart() {
        super.onStart()
        if (Util.SDK_INT > 23) {
            initializePlayer()
        }
    }

    public override fun onResume() {
        super.onResume()
        if (Util.SDK_INT <= 23) {
            initializePlayer()
        }
    }

    /**
     * The adapter and list are set up only when a media object exists; otherwise commentAdapter
     * stays null and the observers' safe calls do nothing.
     */
    override fun initView() {
        media?.let {
            tvMediaDescription.setText(it.mediaDescription, TextView.BufferType.SPANNABLE)
            tvMediaDescription.setOriginalText(it.mediaDescription)
            commentAdapter = CommentAdapter(this, arrayListOf())
            recycler_view_comments.apply {
                adapter = commentAdapter
                layoutManager =
                    LinearLayoutManager(recycler_view_comments.context, RecyclerView.VERTICAL, false)
            }
        }
        // App.bannerSmall is one shared view, and a view can have only one parent, so it is
        // detached from its current parent before addView, which would otherwise throw
        // IllegalStateException.
        App.bannerSmall?.let {
            if (App.bannerSmall?.parent != null) {
                with(App.bannerSmall!!.parent as ViewGroup) {
                    removeView(App.bannerSmall)
                }
            }
            adView.addView(App.bannerSmall)
        }
        // Runs even without media, in which case a null id is passed to the view model.
        viewModel.fetchComments(media?.id)
        btnSend.setOnClickListener {
            sendComment()
        }

    }

    override fun startObserve() {
        // Any failure hides both the inline loader and the "Posting..." dialog before the error is
        // shown.
        viewModel.exception.observe(this, Observer {
            showLoading(false)
            showProgressDialog(false, "Posting...")
            showError(it)
        })
        viewModel.commentsLiveData.observe(this, Observer { list ->
            commentAdapter?.setData(list)
        })
        viewModel.pushCommentLiveData.observe(this, Observer { comment ->
            commentAdapter?.update(comment)
            edtComment.clearComposingText()
            // Replaces the text with a new empty Editable after clearing composing spans, so the
            // sent comment does not stay in the field.
            edtComment.text = Editable.Factory.getInstance().newEditable("")
        })
        // The isProgress flag picks the indicator: when it is false the modal "Posting..." dialog
        // follows the loading state, and when it is true the inline loader does.
        viewModel.getLoadingState().observe(this, Observer { state ->
            if (!state.isProgress) {
                showProgressDialog(state.resourceState.isLoading, "Posting...")
            } else {
                showLoading(state.resourceState.isLoading)
            }
        })
    }

    override fun initData() {

    }
    override fun getLayoutResId() = R.layout.fragment_play_media


    /**
     * Mirrors onResume, so on API 23 and below the player is released each time the activity is
     * paused.
     */
    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT <= 23) {
            releasePlayer()
        }
    }

    /**
     * Mirrors onStart, so on API 24 and above the player is released only when the activity is no
     * longer visible.
     */
    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > 23) {
            releasePlayer()
        }
    }
}
