/*
 * Shows a mixed list of country rows and group header rows in a RecyclerView, with a text filter
 * over the country names. The list holds Country objects and String headers side by side, and
 * getItemViewType picks the row kind from each entry's runtime type so onCreateViewHolder and
 * onBindViewHolder build and fill the matching holder. updateData fills both the shown list and
 * tempCountries, and search rebuilds the shown list from tempCountries, so a search only finds
 * data loaded by updateData. Tapping a country row passes its Country to the listener.
 */
package app.branorio.footballtips.ui.game.countries

import android.content.Context
import android.graphics.drawable.PictureDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.branorio.footballtips.R
import app.branorio.footballtips.data.model.Country
import app.branorio.footballtips.ui.view.SvgSoftwareLayerSetter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import java.util.Locale

/**
 * countries is the list actually shown and may hold both Country and String entries; updateData
 * and search clear and refill it in place.
 */
class CountriesAdapter(
    private val context: Context,
    private val countries: ArrayList<Any> = ArrayList(),
    private val listener: OnCountryItemClick
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        val GROUP_TYPE = 1
        val ITEM_TYPE = 2
        val ADS_TYPE = 3
    }

    private var mContext: Context? = context
    /**
     * Copy of everything loaded so far; search reads from it, so an empty keyword can bring back
     * the whole list after filtering.
     */
    var tempCountries: ArrayList<Any> = ArrayList()
    interface OnCountryItemClick {
        fun onCountryClick(item: Country)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than GROUP_TYPE, ADS_TYPE included, gets a country row.
        return when (viewType) {
            ITEM_TYPE -> {
                CountriesVH(inflater, parent)
            }
            GROUP_TYPE -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.layout_group_standing, parent, false)
                GroupViewHolder(view)
            }

            else -> {
                return CountriesVH(inflater, parent)
            }
        }
    }

    override fun getItemCount(): Int {
        return countries.size
    }

    /**
     * With reset false the new entries are appended to both lists; the default true replaces
     * everything that was there.
     */
    fun updateData(list: ArrayList<Any>, reset: Boolean = true) {
        if (reset) { countries.clear(); tempCountries.clear() }
        countries.addAll(list)
        tempCountries.addAll(list)
        notifyDataSetChanged()
    }

    fun search(keyword: String?) {
        countries.clear()

        // An empty keyword restores the full list, group headers included.
        if (keyword!!.isEmpty()) {
            countries.addAll(tempCountries)
            notifyDataSetChanged()
        } else {
            // Only Country entries are tested, so group headers drop out of filtered results:
            // searching "ger" over ["Europe", Germany, France] leaves [Germany]. Both sides are
            // lowercased with the default locale, so the match ignores case.
            for (country in tempCountries) {
                if (country is Country) {
                    if (country.country!!.lowercase(Locale.getDefault()).contains(keyword.lowercase(Locale.getDefault()))) {
                        countries.add(country)
                    }
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Country maps to ITEM_TYPE and String maps to GROUP_TYPE, the two kinds onBindViewHolder
     * fills.
     */
    override fun getItemViewType(position: Int): Int {
        val country = countries[position]
        return if (country is Country) {
            ITEM_TYPE
        } else if (country is String) {
            GROUP_TYPE
        } else {
            ITEM_TYPE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == ITEM_TYPE) {
            val countryItem = holder as CountriesVH
            val country = countries[position]
            countryItem.bind(country = country as Country, context, listener)
        } else if (viewType == GROUP_TYPE) {
            val groupViewHolder = holder as GroupViewHolder
            val group = countries[position]
            groupViewHolder.tvGroupName!!.text = group as String
        }
    }

    class CountriesVH(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_country, parent, false)) {
        private val layoutItem: ConstraintLayout? = itemView.findViewById(R.id.layout_item)
        private val tvCountryName: TextView? = itemView.findViewById(R.id.tv_country_name)
        private val imvCountryFlag: ImageView? = itemView.findViewById(R.id.imv_country_flag)
        /**
         * Runs on every bind, so each call resets the name, the flag and the click target for the
         * country the row now shows.
         */
        fun bind(country: Country, context: Context, listener: OnCountryItemClick?) {
            tvCountryName?.text = country.country
            if (country.flag != null) {
                val requestBuilder = Glide.with(context).`as`(PictureDrawable::class.java)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .load(country.flag)
                    .listener(SvgSoftwareLayerSetter())
                requestBuilder.into(imvCountryFlag!!)
            } else {
                // A recycled row drops the flag of the country it showed before.
                Glide.with(context).clear(imvCountryFlag!!)
            }
            // The click listener is replaced on each bind, so a recycled row reports the country
            // it currently shows rather than an earlier one.
            layoutItem?.setOnClickListener {
                listener?.onCountryClick(country)
            }
        }
    }

    inner class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvGroupName: TextView? = itemView.findViewById(R.id.tvGroupName)
    }
}
