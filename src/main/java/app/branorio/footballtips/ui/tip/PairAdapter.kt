/*
 * Shows a list of Pairs in a RecyclerView, one item_pair row per entry, with each pair's key and
 * value in their own text views. The adapter only reads its list and hands each entry to a single
 * holder type. That holder looks up its two text views once when it is created, and on each bind
 * it only replaces their text.
 */
package app.branorio.footballtips.ui.tip

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.branorio.footballtips.ListViewItemClick
import app.branorio.footballtips.R
import app.branorio.footballtips.data.crawler.model.Pairs

class PairAdapter(
    private var items: ArrayList<Pairs> = arrayListOf(),
    private val context: Context,
    private val listener: ListViewItemClick
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Every row uses this one holder type, so one inflated layout serves any position.
     */
    class ViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.item_pair, parent, false)) {

        private val tvKey: TextView
        private val tvValue: TextView
        init {
            tvKey = itemView.findViewById(R.id.tvKey)
            tvValue = itemView.findViewById(R.id.tvValue)
        }

        fun bind(
            pair: Pairs,
            context: Context,
            listener: ListViewItemClick
        ) {
            tvKey.text = pair.key
            tvValue.text = pair.value
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(inflater, parent)
    }

    /**
     * The cast cannot fail, since onCreateViewHolder builds this ViewHolder for any viewType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder as ViewHolder).bind(item, context, listener)
    }
}
