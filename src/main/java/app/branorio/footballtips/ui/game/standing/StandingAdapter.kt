/*
 * Feeds a RecyclerView from one mixed list in which String entries become group headings and
 * Standing entries become team rows, each with its own layout. The view type is chosen from the
 * element's runtime class, then used both to inflate the matching layout and to decide how to
 * bind. The tab field picks which stats set the rows show; setData resets it to the overall set
 * and setTab rebinds everything. Row clicks go to an optional OnItemClick listener with the team
 * id.
 */
package app.branorio.footballtips.ui.game.standing

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.branorio.footballtips.R
import app.branorio.footballtips.data.model.Standing

import com.bumptech.glide.Glide

class StandingAdapter(private val mContext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Owned by the adapter. setData copies into it, so later changes to the caller's list do not
     * show until setData is called again.
     */
    private val standings = ArrayList<Any>()
    private var tab = 0
    /**
     * Read when a click happens, not when a row is bound, so a listener set after binding still
     * reaches rows already on screen.
     */
    private var callback: OnItemClick? = null
    override fun getItemViewType(position: Int): Int {
        // Example: for ["Group A", standingX, standingY], position 0 is GROUP_TYPE and positions 1
        // and 2 are ITEM_TYPE. Any element that is not a String counts as a row and must be a
        // Standing, or the cast in onBindViewHolder throws.
        return if (standings[position] is String) GROUP_TYPE else ITEM_TYPE
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM_TYPE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_team_standing, parent, false)
            CustomViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_group_standing, parent, false)
            GroupViewHolder(view)
        }
    }


    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ITEM_TYPE -> {
                val holder = viewHolder as CustomViewHolder
                val standing = standings[position] as Standing
                // Glide shows the football icon until the logo loads or if it fails to load.
                Glide.with(mContext).load(standing.logo).placeholder(R.drawable.icon_football).into(holder.ivClub!!)
                holder.tvClub!!.setText(standing.teamName)
                // The number is turned into a String first, so setText takes the text overload
                // rather than the Int overload, which would read the number as a string resource
                // id.
                holder.tvClubNo!!.setText(standing.rank.toString() + "")
                holder.tvPoints!!.setText(standing.points.toString() + "")

                // Tab 1 shows home stats, tab 2 away stats, anything else the overall stats
                when(tab){
                    1->{
                        holder.tvTotalGame!!.setText(standing.home!!.matchsPlayed.toString() + "")
                        holder.tvWin!!.setText(standing.home!!.win.toString() + "")
                        holder.tvDraw!!.setText(standing.home!!.draw.toString() + "")
                        holder.tvLose!!.setText(standing.home!!.lose.toString() + "")
                        // The goals column uses the overall all figures on every tab, written as
                        // for/against; for example, 40 for and 22 against show "40/22".
                        holder.tvGoal!!.setText(standing.all!!.goalsFor.toString() + "/" + standing.all!!.goalsAgainst)
                    }
                    2->{
                        holder.tvTotalGame!!.setText(standing.away!!.matchsPlayed.toString() + "")
                        holder.tvWin!!.setText(standing.away!!.win.toString() + "")
                        holder.tvDraw!!.setText(standing.away!!.draw.toString() + "")
                        holder.tvLose!!.setText(standing.away!!.lose.toString() + "")
                        holder.tvGoal!!.setText(standing.all!!.goalsFor.toString() + "/" + standing.all!!.goalsAgainst)
                    }

                    else->{
                        holder.tvTotalGame!!.setText(standing.all!!.matchsPlayed.toString() + "")
                        holder.tvWin!!.setText(standing.all!!.win.toString() + "")
                        holder.tvDraw!!.setText(standing.all!!.draw.toString() + "")
                        holder.tvLose!!.setText(standing.all!!.lose.toString() + "")
                        holder.tvGoal!!.setText(standing.all!!.goalsFor.toString() + "/" + standing.all!!.goalsAgainst)

                    }
                }

                // A new listener is set on every bind and replaces the one from this holder's
                // previous position, so a recycled row reports the team it now shows.
                holder.layoutClubContent!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if(callback!=null) {
                            callback!!.onItemClick(standing.teamId!!)
                        }
                    }
                })
            }
            GROUP_TYPE -> {
                val holder = viewHolder as GroupViewHolder
                val groupName = standings[position] as String
                holder.tvGroupName!!.setText(groupName)
            }
        }
    }

    override fun getItemCount(): Int {
        return standings.size
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so the win, draw, lose and game counts
     * switch to the chosen stats set at once.
     */
    fun setTab(tab:Int){
        this.tab = tab
        notifyDataSetChanged()
    }

    fun setCallback(callback: OnItemClick?) {
        this.callback = callback
    }

    /**
     * Each new list starts on tab 0, the overall stats, whatever tab was chosen before.
     */
    fun setData(standings: ArrayList<Any>) {
        tab = 0
        this.standings.clear()
        this.standings.addAll(standings)
        notifyDataSetChanged()
    }

    /**
     * Each view is looked up once per holder and reused on every bind. Binding dereferences each
     * field with !!, so the item layout must contain every one of these ids.
     */
    inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivClub: ImageView?
        var tvClub: TextView?
        var tvClubNo: TextView?
        var tvPoints: TextView?
        var tvTotalGame: TextView?
        var tvWin: TextView?
        var tvDraw: TextView?
        var tvLose: TextView?
        var tvGoal: TextView?
        var layoutClubContent: ConstraintLayout?

        init {
            tvClubNo = itemView.findViewById(R.id.tvNo)
            tvClub = itemView.findViewById(R.id.tvTeamName)
            tvTotalGame = itemView.findViewById(R.id.tvTotalMatches)
            tvWin = itemView.findViewById(R.id.tvWin)
            tvDraw = itemView.findViewById(R.id.tvDraw)
            tvLose = itemView.findViewById(R.id.tvLost)
            tvGoal = itemView.findViewById(R.id.tvFA)
            tvPoints = itemView.findViewById(R.id.tvPoints)
            ivClub = itemView.findViewById(R.id.imvLogo)
            layoutClubContent = itemView.findViewById(R.id.layouTeam)
        }
    }

    /**
     * Holds only the heading TextView for group rows.
     */
    inner class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvGroupName: TextView?

        init {
            tvGroupName = itemView.findViewById(R.id.tvGroupName)
        }
    }

    /**
     * Receives the team id of the row whose content area was tapped.
     */
    interface OnItemClick{
        fun onItemClick(teamId:Int)
    }

    /**
     * View type ids returned by getItemViewType and compared in onCreateViewHolder.
     */
    companion object {
        private const val ITEM_TYPE = 0
        private const val GROUP_TYPE = 1
    }
}
