/*
 * Shows a league's top scorers in a RecyclerView, one row per scorer inflated from
 * item_top_scorer. The adapter owns a mutable list that updateData appends to before it redraws
 * every row. onBindViewHolder passes each scorer and its position to VH.bind, which fills five
 * text fields.
 */
package app.branorio.footballtips.ui.game.standing

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.branorio.footballtips.R
import app.branorio.footballtips.data.model.Country
import app.branorio.footballtips.data.model.Topscorer

class TopscorerAdapter constructor(private val context: Context, private val topscorers: ArrayList<Topscorer> = ArrayList()
) : RecyclerView.Adapter<TopscorerAdapter.VH>() {

    private var mContext = context
    private var listener: OnCountryItemClick? = null


    /**
     * This is the callback type for item clicks, and setListener stores it in listener.
     */
    interface OnCountryItemClick {
        fun onCountryClick(country: Country)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val inflater = LayoutInflater.from(parent.context)
        return VH(inflater, parent)
    }

    override fun getItemCount(): Int {
        return topscorers.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(topscorers[position], context, position)
    }

    /**
     * Each holder looks up its five views once, so binding only has to set text.
     */
    class VH(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.item_top_scorer,parent,false)) {
        private var tvNo: TextView = itemView.findViewById(R.id.tvNo)
        private var tvPlayer: TextView = itemView.findViewById(R.id.tvPlayer)
        private var tvTeam: TextView = itemView.findViewById(R.id.tvTeam)
        private var tvGoal: TextView = itemView.findViewById(R.id.tvGoal)
        private var tvGame: TextView = itemView.findViewById(R.id.tvGame)
        private var layoutItem: Nothing? = null

        fun bind(scorer: Topscorer, context: Context, position: Int) {
            // The rank comes from the list position, not from the scorer, so position 0 shows "1"
            // and the ranks follow the list order.
            val rank = position + 1
            tvNo.text = rank.toString()
            tvPlayer.text = scorer.playerName
            tvTeam.text = scorer.teamName
            // Goals and appearances sit in nested nullable objects, so they are read with safe
            // calls.
            tvGoal.text = scorer.goals?.total.toString()
            tvGame.text = scorer.games?.appearences.toString()
        }
    }

    /**
     * This appends instead of replacing, so passing the same list twice shows every scorer twice.
     * notifyDataSetChanged rebinds all rows because no changed range is reported.
     */
    fun updateData(list: List<Topscorer>) {
        this.topscorers.addAll(list)
        notifyDataSetChanged()
    }

    fun setListener(callback: OnCountryItemClick) {
        this.listener = callback
    }
}
