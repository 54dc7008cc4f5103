/*
 * Shows one country's leagues as rows with a logo, a name and a follow button whose label, colour
 * and background follow the league's isFollowing flag. Taps on a row or on the button only call
 * the OnItemClick listener, and the adapter never changes follow state by itself. After the caller
 * has saved a change, it calls updateAfterFollow or updateAfterUnFollow, which set the flag on the
 * League object and rebind that row. The rows come from the leagues list given to the constructor,
 * which updateData clears and refills in place.
 */
package app.branorio.footballtips.ui.bottomsheet

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.branorio.footballtips.R
import app.branorio.footballtips.data.model.League
import com.bumptech.glide.Glide

/**
 * The leagues list passed in is the same object the adapter clears and adds to, so the caller's
 * list changes along with the adapter's rows.
 */
class BottomSheetAdapter(
    private val context: Context,
    private val leagues: ArrayList<League> = ArrayList(),
    private val listener: OnItemClick
) : RecyclerView.Adapter<BottomSheetAdapter.ViewHolder>() {

    private var mContext = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context), parent)
    }

    override fun getItemCount(): Int {
        return leagues.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val league = leagues[position]
        holder.bind(league, context, listener, position)
    }

    /**
     * With clearOldData true, which is the default, the new list replaces the rows. With false it
     * is appended, so a league in both lists shows twice. Either way every row is redrawn.
     */
    fun updateData(list: ArrayList<League>, clearOldData: Boolean = true) {
        if (clearOldData)
            leagues.clear()

        leagues.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * The position must be a valid index into leagues or an IndexOutOfBoundsException is thrown.
     * Only that row is rebound, and the rebind redraws its button from the new flag.
     */
    fun updateAfterFollow(position: Int) {
        leagues[position].isFollowing = true
        notifyItemChanged(position)
    }

    fun updateAfterUnFollow(position: Int) {
        leagues[position].isFollowing = false
        notifyItemChanged(position)
    }

    /**
     * This finds the row by league_id rather than by position, so it still works if the rows have
     * moved. Only the first match is changed, and nothing happens when no row has that id.
     */
    fun updateAfterFollow(league: League) {
        for (x in 0..leagues.size - 1) {
            if (leagues[x].league_id == league.league_id) {
                leagues[x].isFollowing = true
                notifyItemChanged(x)
                break
            }
        }
    }

    fun updateAfterUnFollow(league: League) {
        for (x in 0..leagues.size - 1) {
            if (leagues[x].league_id == league.league_id) {
                leagues[x].isFollowing = false
                notifyItemChanged(x)
                break
            }
        }
    }

    class ViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.item_league, parent, false)) {

        private var imvLeagueLogo: ImageView? = null
        private var tvLeague: TextView? = null
        private var layoutItem: ConstraintLayout? = null
        private var btnFollow: TextView? = null

        init {
            imvLeagueLogo = itemView.findViewById(R.id.imv_league_logo)
            tvLeague = itemView.findViewById(R.id.tv_league)
            layoutItem = itemView.findViewById(R.id.layout_item)
            btnFollow = itemView.findViewById(R.id.btnFollow)
        }

        /**
         * Every call resets the text, logo, button style and both click listeners, because a
         * recycled holder still shows whatever the last league bound to it set.
         */
        fun bind(league: League, context: Context, listener: OnItemClick?, position: Int) {
            tvLeague?.text = league.name

            // The !! throws if item_league has no imv_league_logo view.
            Glide.with(context).load(league.logo).into(imvLeagueLogo!!)

            btnFollow?.let {
                // A followed league gets the unfollow label in white on background_following. Any
                // other league gets the follow label in blue on background_follow.
                val bg = if (league.isFollowing) {
                    btnFollow?.text = context.getString(R.string.lb_unfollow)
                    btnFollow?.setTextColor(context.resources.getColor(R.color.gnt_white))
                    context.resources.getDrawable(R.drawable.background_following)
                } else {
                    btnFollow?.text = context.getString(R.string.lb_follow)
                    btnFollow?.setTextColor(context.resources.getColor(R.color.blue))
                    context.resources.getDrawable(R.drawable.background_follow)
                }
                it.background = bg
            }
            layoutItem?.setOnClickListener { listener?.onCountryClick(league) }

            // isFollowing is read when the button is tapped, not when the row is bound, so the tap
            // calls onUnfollow or onFollow according to the flag at that moment.
            btnFollow?.setOnClickListener {
                if (league.isFollowing)
                    listener?.onUnfollow(league, position)
                else
                    listener?.onFollow(league, position)

            }

        }
    }

    /**
     * onFollow and onUnfollow pass back the bound position so the caller can hand it to the
     * position-based update methods.
     */
    interface OnItemClick {
        fun onCountryClick(league: League)
        fun onFollow(league: League, position: Int)
        fun onUnfollow(league: League, position: Int)
    }
}
