/*
 * Shows a list of followed leagues, each row with its country, name and logo, and forwards row
 * taps and follow-button taps to an optional OnItemClick listener. The adapter owns a mutable
 * league list that updateData replaces or extends and newFollow appends to. After each change it
 * notifies RecyclerView so the rows are rebound.
 */
package app.branorio.footballtips.ui.game.following

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.branorio.footballtips.R
import app.branorio.footballtips.data.model.League
import com.bumptech.glide.Glide

class FollowingAdapter(private val context: Context,private val leagues : ArrayList<League> = arrayListOf(),private var listener : OnItemClick?  = null) : RecyclerView.Adapter<FollowingAdapter.ViewHolder>() {

    private var mContext : Context = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowingAdapter.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(inflater, parent)
    }

    override fun getItemCount(): Int {
        return leagues.size
    }


    override fun onBindViewHolder(holder: FollowingAdapter.ViewHolder, position: Int) {
        // The listener is read at bind time, so a callback given later through setListener only
        // reaches rows bound after that call.
        holder.bind(position,leagues[position],context,listener)
    }

    /**
     * With 3 leagues held and a 2-item list, clearOldData true leaves 2 rows and false leaves 5;
     * either way every row is redrawn.
     */
    fun updateData(list: List<League>,clearOldData: Boolean = true) {
        if (clearOldData) leagues.clear()
        leagues.addAll(list)
        notifyDataSetChanged()
    }

    fun setListener(callback : OnItemClick){
        this.listener = callback
    }

    fun newFollow(league: League) {
        leagues.add(league)
        // The league is always appended, so its index is size minus one: adding to 4 leagues
        // notifies index 4.
        notifyItemInserted(leagues.size - 1)
    }


    class ViewHolder (  inflater: LayoutInflater,parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_following_league, parent, false)) {

        private var  imvLeagueLogo   : ImageView? = itemView.findViewById(R.id.imv_league_logo)
        private var  tvLeague      : TextView?  = itemView.findViewById(R.id.tv_league_name)
        private var  tvCountry       : TextView? = itemView.findViewById(R.id.tv_country_name)
        private var layoutItem: ConstraintLayout? = itemView.findViewById(R.id.layout_item)
        private var btnFollow: TextView? = itemView.findViewById(R.id.btn_follow)

        fun bind( position: Int,league: League,context: Context, listener: OnItemClick?) {
            tvCountry?.text = league.country
            tvLeague?.text = league.name

            // The football icon shows while the logo loads and stays if loading fails.
            Glide.with(context)
                    .load(league.logo)
                    .placeholder(R.drawable.icon_football)
                    .error(R.drawable.icon_football)
                    .into(imvLeagueLogo!!)

            layoutItem?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                   listener?.onLeagueClick(league)
                }
            })

            btnFollow?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The position sent is the one this row had when it was last bound.
                    listener?.onUnfollow(position,league)
                }
            })

        }

    }
    interface OnItemClick{
        fun onLeagueClick(league: League)
        fun onUnfollow(pos : Int, league : League)
        fun onUnfollowAll()

    }
}
