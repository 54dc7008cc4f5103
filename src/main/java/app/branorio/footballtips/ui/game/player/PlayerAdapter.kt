/*
 * Shows players in a RecyclerView, one item_player row each with name and position. The adapter
 * owns its list: updateData changes it and redraws, and onBindViewHolder reads it by position, so
 * the list should only change through updateData.
 */
package app.branorio.footballtips.ui.game.player

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.branorio.footballtips.R
import app.branorio.footballtips.data.model.Player
import app.branorio.footballtips.data.model.Team

class PlayerAdapter(
    private val context: Context,
    private val players: ArrayList<Player> = ArrayList()
) : RecyclerView.Adapter<PlayerAdapter.PlayerVH>() {

    private var listener: OnTeamClick? = null
    private var mContext = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerVH {
        return PlayerVH(LayoutInflater.from(parent.context), parent)
    }

    override fun getItemCount(): Int = players.size

    override fun onBindViewHolder(holder: PlayerVH, position: Int) {
        holder.bind(players[position], context, listener)
    }

    /**
     * With clearOldData true (the default) the list is replaced; with false the new players are
     * appended, so adding 3 to 5 gives 8 rows, with no duplicate check.
     */
    fun updateData(list: ArrayList<Player>, clearOldData: Boolean = true) {
        if (clearOldData) {
            players.clear()
        }
        players.addAll(list)
        notifyDataSetChanged()
    }

    fun setListener(callback: OnTeamClick) {
        this.listener = callback
    }

    interface OnTeamClick {
        fun onTeamClick(team: Team)
    }

    /**
     * Inflates the row without attaching it, since RecyclerView adds it itself; both TextViews are
     * looked up once and reused on every bind.
     */
    class PlayerVH(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.item_player, parent, false)) {
        private val tvPlayerName: TextView = itemView.findViewById(R.id.tvPlayerName)
        private val tvPlayerPos: TextView = itemView.findViewById(R.id.tvPosition)

        fun bind(player: Player, context: Context, listener: OnTeamClick?) {
            tvPlayerName.text = player.playerName
            tvPlayerPos.text = player.position
        }
    }
}
