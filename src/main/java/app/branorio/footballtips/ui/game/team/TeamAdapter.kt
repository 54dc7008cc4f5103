/*
 * Shows teams as RecyclerView rows built from item_team, each with the team name and a logo loaded
 * by Glide. The icon_football drawable is shown while the logo loads and again if the load fails.
 * The adapter keeps the list it was given and changes it in place through updateData. A tap on a
 * row's card passes that row's Team to the optional OnTeamClick listener.
 */
package app.branorio.footballtips.ui.game.team

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import app.branorio.footballtips.R
import app.branorio.footballtips.data.model.Team

import com.bumptech.glide.Glide

class TeamAdapter(
    private val context: Context,
    private val teams: ArrayList<Team> = ArrayList(),
    private var listener: OnTeamClick? = null
) : RecyclerView.Adapter<TeamAdapter.TeamVH>() {
    private var mContext: Context = context

    /**
     * Callback that receives the Team bound to the card the user tapped.
     */
    interface OnTeamClick {
        fun onTeamClick(team: Team)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamAdapter.TeamVH {
        val inflater = LayoutInflater.from(parent.context)
        return TeamVH(inflater, parent)
    }

    override fun getItemCount(): Int = teams.size

    override fun onBindViewHolder(holder: TeamVH, position: Int) {
        val team = teams[position]
        holder.bind(team, context, listener)
    }

    /**
     * With clearOldData true, which is the default, the rows are replaced; with false they are
     * appended, so 3 teams plus updateData(list of 2, false) gives 5 rows. Since teams is the
     * caller's own list, the caller sees the change too, and notifyDataSetChanged redraws every
     * row.
     */
    fun updateData(list: ArrayList<Team>, clearOldData: Boolean = true) {
        if (clearOldData) {
            teams.clear()
        }
        teams.addAll(list)
        notifyDataSetChanged()
    }

    class TeamVH(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.item_team, parent, false)) {

        private val tvTeamName: TextView = itemView.findViewById(R.id.tvTeamName)
        private val imvTeamLogo: ImageView = itemView.findViewById(R.id.imv_team)
        private val layoutTeam: CardView = itemView.findViewById(R.id.layout_team)

        fun bind(team: Team, context: Context, listener: OnTeamClick?) {

            tvTeamName.text = team.name
            Glide.with(context)
                .load(team.logo)
                .placeholder(R.drawable.icon_football)
                .error(R.drawable.icon_football)
                .into(imvTeamLogo)
            // The click listener is set again on every bind, so a recycled view reports the team
            // it shows now. With a null listener, taps do nothing.
            layoutTeam.setOnClickListener {
                listener?.onTeamClick(team)
            }
        }
    }
}
