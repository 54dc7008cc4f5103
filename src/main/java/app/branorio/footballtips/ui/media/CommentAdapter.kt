/*
 * Shows a list of media comments in a RecyclerView, each row filling the user, time and text views
 * of the item_comment layout. The adapter keeps a mutable ArrayList that its owner feeds in two
 * ways: setData appends a whole batch and redraws everything, while update puts one new comment at
 * the top and animates only that row. onBindViewHolder reads that list by position, so the two
 * mutators must run on the main thread along with binding.
 */
package app.branorio.footballtips.ui.media

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.branorio.footballtips.R
import app.branorio.footballtips.data.model.League
import app.branorio.footballtips.data.model.MediaComment

class CommentAdapter(
    private val context: Context,
    private var comments: ArrayList<MediaComment>)
    : RecyclerView.Adapter<CommentAdapter.ViewHolder>() {
    private var listener: OnItemClick? = null
    private var mContext: Context = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(inflater, parent)
    }

    override fun getItemCount(): Int {
        return comments.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(comments[position])
    }

    fun setListener(callback: OnItemClick) {
        this.listener = callback
    }

    /**
     * New comments go to index 0, so the newest one appears first, and notifyItemInserted(0)
     * animates just that row.
     */
    fun update(mediaComment: MediaComment) {
        comments.add(0, mediaComment)
        notifyItemInserted(0)
    }

    /**
     * Appends to the existing list rather than replacing it, so calling this twice with the same
     * three comments leaves six rows; notifyDataSetChanged then rebinds every visible row.
     */
    fun setData(comments: List<MediaComment>) {
        this.comments.addAll(comments)
        notifyDataSetChanged()
    }

    /**
     * Inflates item_comment without attaching it to the parent, since RecyclerView attaches rows
     * itself, and looks up the three TextViews once per holder instead of once per bind.
     */
    class ViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.item_comment, parent, false)) {

        private var tvUser: TextView = itemView.findViewById(R.id.tvUser)
        private var tvCreateTime: TextView = itemView.findViewById(R.id.tvTimeComment)
        private var tvComment: TextView = itemView.findViewById(R.id.tvComment)

        fun bind(comment: MediaComment) {
            tvUser.text = comment.username
            tvCreateTime.text = comment.createTime
            tvComment.text = comment.comment
        }
    }

    /**
     * Callbacks keyed on a League; setListener stores an implementation in listener.
     */
    interface OnItemClick {
        fun onCountryClick(league: League)
        fun onFollow(league: League)
        fun onUnfollow(league: League)
    }
}
