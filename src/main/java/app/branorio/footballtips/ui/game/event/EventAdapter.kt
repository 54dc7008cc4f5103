/*
 * Displays a fixture's events in a RecyclerView. The adapter keeps its own list, and updateData
 * swaps its whole contents and redraws. Each EventVH looks up its four text views once, when it is
 * created, and fills them on every bind.
 */
package app.branorio.footballtips.ui.game.event

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.branorio.footballtips.R
import app.branorio.footballtips.data.model.Event

/**
 * One item_event row per match event: minute, player, "type - detail" and team.
 */
class EventAdapter(private val events: ArrayList<Event> = ArrayList()) :
    RecyclerView.Adapter<EventAdapter.EventVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_event, parent, false)
        return EventVH(view)
    }

    override fun getItemCount(): Int = events.size

    override fun onBindViewHolder(holder: EventVH, position: Int) {
        holder.bind(events[position])
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not reach the rows; notifyDataSetChanged redraws every row because no diff is computed.
     */
    fun updateData(list: List<Event>) {
        events.clear()
        events.addAll(list)
        notifyDataSetChanged()
    }

    class EventVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Declared nullable, so a layout without one of these ids leaves that field unset instead
         * of failing in bind.
         */
        private val tvElapsed: TextView? = itemView.findViewById(R.id.tvEventElapsed)
        private val tvPlayer: TextView? = itemView.findViewById(R.id.tvEventPlayer)
        private val tvDetail: TextView? = itemView.findViewById(R.id.tvEventDetail)
        private val tvTeam: TextView? = itemView.findViewById(R.id.tvEventTeam)

        fun bind(event: Event) {
            // A minute gets a trailing apostrophe, e.g. elapsed 45 shows 45'; any null field shows
            // empty text.
            tvElapsed?.text = event.elapsed?.let { "$it'" } ?: ""
            tvPlayer?.text = event.player ?: ""
            // Null parts are dropped before joining, so a null detail shows only the type with no
            // dangling " - ", and both null gives empty text.
            tvDetail?.text = listOfNotNull(event.type, event.detail).joinToString(" - ")
            tvTeam?.text = event.teamName ?: ""
        }
    }
}
