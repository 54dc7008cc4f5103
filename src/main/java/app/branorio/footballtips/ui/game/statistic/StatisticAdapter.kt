/*
 * Shows a fixture's statistics as rows in a RecyclerView, one row per home/away pair. Each row has
 * a label chosen by the statistic's concrete type, both raw values, and two progress bars scaled
 * against their sum. Data enters only through updateData, which changes the adapter's own list in
 * place and then rebinds every row. onBindViewHolder hands each item, the context and the current
 * listener to VH.bind.
 */
package app.branorio.footballtips.ui.game.statistic

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.branorio.footballtips.R
import app.branorio.footballtips.data.model.BaseHomeAway
import app.branorio.footballtips.data.model.Fixture
import app.branorio.footballtips.data.model.Statistic

/**
 * The list is mutable, and updateData clears and fills it in place. A list passed in here is
 * therefore shared with the caller and changed by later updates.
 */
class StatisticAdapter(
    private val context: Context,
    private val items: ArrayList<BaseHomeAway> = arrayListOf()
) : RecyclerView.Adapter<StatisticAdapter.VH>() {

    /**
     * Stays null until setListener is called. Each bind gets whatever value it holds at that
     * moment, so a listener set later reaches only rows bound after that.
     */
    private var listener: OnFixtureClick? = null
    private var mContext: Context = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(LayoutInflater.from(parent.context), parent)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(items[position], context, listener)
    }

    /**
     * With clearOldData true the new list replaces the old one; with false it is appended. For
     * example, 3 existing items plus 2 new ones give 2 rows or 5 rows. notifyDataSetChanged
     * rebinds everything because no diff is computed.
     */
    fun updateData(list: List<BaseHomeAway>, clearOldData: Boolean = true) {
        if (clearOldData) items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setListener(callback: OnFixtureClick) {
        this.listener = callback
    }

    /**
     * Looks up its five views once when it is created, so bind only assigns values.
     */
    class VH(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.item_statistic, parent, false)) {

        private val tvLabel: TextView = itemView.findViewById(R.id.tvLabel)
        private val tvValueA: TextView = itemView.findViewById(R.id.tvValueA)
        private val tvValueB: TextView = itemView.findViewById(R.id.tvValueB)
        private val prog1: ProgressBar = itemView.findViewById(R.id.prog1)
        private val prog2: ProgressBar = itemView.findViewById(R.id.prog2)

        /**
         * The label depends on the Statistic subtype. An item of any type not listed here keeps
         * the label text from this holder's previous bind.
         */
        fun bind(item: BaseHomeAway, context: Context, listener: OnFixtureClick?) {
            when (item) {
                is Statistic.BallPossession -> {
                    tvLabel.text = "Ball possession"
                }
                is Statistic.BlockedShots -> {
                    tvLabel.text = "Blocked shots"
                }
                is Statistic.CornerKicks -> {
                    tvLabel.text = "Corner kicks"
                }
                is Statistic.Fouls -> {
                    tvLabel.text = "Fouls"
                }
                is Statistic.GoalkeeperSaves -> {
                    tvLabel.text = "Goalkeeper saves"
                }
                is Statistic.Offsides -> {
                    tvLabel.text = "Offside"
                }
                is Statistic.Passes -> {
                    tvLabel.text = "% pass accurate"
                }
                is Statistic.PassesAccurate -> {
                    tvLabel.text = "Passes accurate"
                }
                is Statistic.RedCards -> {
                    tvLabel.text = "Red cards"
                }
                is Statistic.ShotsInsidebox -> {
                    tvLabel.text = "Shots inside box"
                }
                is Statistic.ShotsOffGoal -> {
                    tvLabel.text = "Shots off goal"
                }
                is Statistic.ShotsOnGoal -> {
                    tvLabel.text = "Shots on goal"
                }
                is Statistic.ShotsOutsidebox -> {
                    tvLabel.text = "Shots outside box"
                }
                is Statistic.TotalPasses -> {
                    tvLabel.text = "Total passes"
                }
                is Statistic.TotalShots -> {
                    tvLabel.text = "Total shots"
                }
                is Statistic.YellowCards -> {
                    tvLabel.text = "Yellow cards"
                }
            }
            // The strings are shown unchanged, including any percent sign.
            tvValueA.text = item.home
            tvValueB.text = item.away

            // Values may carry a percent sign; both bars share the combined total as max
            val maxProgress = item.home!!.replace("%", "").toInt() + item.away!!.replace("%", "").toInt()
            // Both bars share the same max, so their lengths can be compared. If both values are
            // 0, the max is 0 and both bars stay empty.
            prog1.max = maxProgress
            prog1.progress = item.home!!.replace("%", "").toInt()
            prog2.max = maxProgress
            prog2.progress = item.away!!.replace("%", "").toInt()
        }
    }

    /**
     * Callbacks for a team id and a fixture. The implementer is registered through setListener.
     */
    interface OnFixtureClick {
        fun onTeamClick(team: Int)
        fun onFixtureClick(fixture: Fixture)
    }
}
