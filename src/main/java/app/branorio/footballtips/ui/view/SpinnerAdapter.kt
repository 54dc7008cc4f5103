/*
 * Supplies rows for a spinner-style list of strings and highlights the row whose text matches a
 * chosen label. Rows are inflated once and reused through a holder stored in each view's tag.
 * setSelection stores the label and triggers a redraw, so getView recolors every visible row
 * against it.
 */
package app.branorio.footballtips.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import app.branorio.footballtips.R

class SpinnerAdapter(val context: Context, var dataSource: ArrayList<String>) :
    BaseAdapter() {
    private val inflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * getView compares this case-insensitively, so selecting "Premier" also highlights a row
     * "premier", and duplicate labels are all highlighted.
     */
    private var selectedLabel: String = ""

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ItemHolder
        val view: View
        // A recycled row already carries its ItemHolder in the tag, so findViewById runs only when
        // a new row is inflated.
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_spinner, parent, false)
            holder = ItemHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ItemHolder
        }

        holder.label.text = dataSource.get(position)
        // Both branches set the background and the text color because a reused row may still show
        // the other state.
        if (selectedLabel.equals(dataSource.get(position), true)) {
            view.background = ColorDrawable(Color.parseColor("#DCDCDC"))
            holder.label.setTextColor(Color.parseColor("#000000"))
        } else {
            view.background = ColorDrawable(Color.parseColor("#FFFFFF"))
            holder.label.setTextColor(Color.parseColor("#000000"))
        }
        return view
    }

    override fun getItem(position: Int): Any {
        return dataSource.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return dataSource.size
    }

    /**
     * notifyDataSetChanged makes the list rebind its rows, which moves the highlight to the new
     * label.
     */
    fun setSelection(label: String) {
        this.selectedLabel = label
        notifyDataSetChanged()
    }

    private class ItemHolder(row: View?) {
        val label: TextView = row?.findViewById<TextView>(R.id.tvItem) as TextView
    }
}
