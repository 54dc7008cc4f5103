/*
 * Shows a team's statistics as a table in a RecyclerView: a header row followed by one row per
 * statistic, each with total, home and away columns. The backing list holds mixed types, and
 * TeamStatisticVH.bind picks the labels and values by checking each item's class, with a String
 * item standing for the header. updateData fills the list by prepending that header entry, copying
 * the items in and refreshing the whole view.
 */
package app.privitec.lifefootball.ui.team

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.branorio.footballtips.R
import app.branorio.footballtips.data.model.Team
import app.branorio.footballtips.data.model.TeamStatistic.Draws
import app.branorio.footballtips.data.model.TeamStatistic.GoalsAgainst
import app.branorio.footballtips.data.model.TeamStatistic.GoalsAgainstAvg
import app.branorio.footballtips.data.model.TeamStatistic.GoalsFor
import app.branorio.footballtips.data.model.TeamStatistic.GoalsForAvg
import app.branorio.footballtips.data.model.TeamStatistic.Loses
import app.branorio.footballtips.data.model.TeamStatistic.MatchsPlayed
import app.branorio.footballtips.data.model.TeamStatistic.Wins

/**
 * used to display team statistics
 */
class TeamStatisticAdapter(
    private val context: Context,
    private val statistics: ArrayList<Any>
) : RecyclerView.Adapter<TeamStatisticAdapter.TeamStatisticVH>() {
    private var mContext: Context = context
    private var listener: OnTeamClick? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamStatisticVH {
        val inflater = LayoutInflater.from(parent.context)
        // Every row uses one layout, so viewType is ignored.
        return TeamStatisticVH(inflater, parent)
    }

    override fun getItemCount(): Int {
        // The count includes the header entry added by updateData.
        return statistics.size
    }

    override fun onBindViewHolder(holder: TeamStatisticVH, position: Int) {
        val statistic: Any = statistics[position]
        // Only the item's runtime type decides how bind fills the row; the adapter's constructor
        // context, not the parent's, supplies the string resources.
        holder.bind(statistic, context, listener)
    }

    // A leading "" entry is inserted as the header row
    fun updateData(list: ArrayList<Any>, clearOldData: Boolean = true) {
        if (clearOldData) statistics.clear()
        // This inserts into the caller's list, so that list also gains the header entry.
        list.add(0,"")
        // With clearOldData false, the new block, header included, is appended after the existing
        // rows, so each such update adds another header row.
        this.statistics.addAll(list)
        notifyDataSetChanged()
    }

    fun setListener(listener: OnTeamClick) {
        this.listener = listener
    }

    /**
     * ViewHolder used to display one statistic row
     */
    class TeamStatisticVH(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(
            inflater.inflate(R.layout.item_team_statistic, parent, false)
        ) {
        /**
         * The four columns of a row: a title, then the total, home and away values.
         */
        private val tvTeamTitle = itemView.findViewById<TextView>(R.id.tvTitle)
        private val tvTotal = itemView.findViewById<TextView>(R.id.tvTotal)
        private val tvHome = itemView.findViewById<TextView>(R.id.tvHome)
        private val tvAway = itemView.findViewById<TextView>(R.id.tvAway)
        fun bind(statistic: Any, context: Context, listener: OnTeamClick?) {
            // A String marks the header row; its value is ignored, the title is blanked and the
            // column captions come from string resources.
            if (statistic is String) {
                tvTeamTitle.text = ""
                tvTotal.text = context.resources.getString(R.string.lb_total)
                tvHome.text = context.resources.getString(R.string.lb_home)
                tvAway.text = context.resources.getString(R.string.lb_away)
            } else if (statistic is MatchsPlayed) {
                tvTeamTitle.text = "Matchs Played"
                tvTotal.text = statistic.total.toString()
                tvHome.text = statistic.home.toString()
                tvAway.text = statistic.away.toString()
            } else if (statistic is Wins) {
                tvTeamTitle.text = "Win"
                tvTotal.text = statistic.total.toString()
                tvHome.text = statistic.home.toString()
                tvAway.text = statistic.away.toString()
            } else if (statistic is Draws) {
                tvTeamTitle.text = "Draw"
                tvTotal.text = statistic.total.toString()
                tvHome.text = statistic.home.toString()
                tvAway.text = statistic.away.toString()
            } else if (statistic is Loses) {
                tvTeamTitle.text = "Lose"
                tvTotal.text = statistic.total.toString()
                tvHome.text = statistic.home.toString()
                tvAway.text = statistic.away.toString()
            } else if (statistic is GoalsFor) {
                tvTeamTitle.text = "Goal For"
                tvTotal.text = statistic.total.toString()
                tvHome.text = statistic.home.toString()
                tvAway.text = statistic.away.toString()
            } else if (statistic is GoalsAgainst) {
                tvTeamTitle.text = "Goal Against"
                tvTotal.text = statistic.total.toString()
                tvHome.text = statistic.home.toString()
                tvAway.text = statistic.away.toString()
            } else if (statistic is GoalsForAvg) {
                tvTeamTitle.text = "Goal for average"
                tvTotal.text = statistic.total.toString()
                tvHome.text = statistic.home.toString()
                tvAway.text = statistic.away.toString()
            } else if (statistic is GoalsAgainstAvg) {
                tvTeamTitle.text = "Goal against average"
                tvTotal.text = statistic.total.toString()
                tvHome.text = statistic.home.toString()
                tvAway.text = statistic.away.toString()
            }
        }
    }

    /**
     * Callback type for selecting a team; setListener stores one, and onBindViewHolder hands it to
     * each bind call.
     */
    interface OnTeamClick {
        fun onTeamClick(team: Team)
    }
}
