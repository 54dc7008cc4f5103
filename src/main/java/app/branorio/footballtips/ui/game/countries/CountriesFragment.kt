/*
 * Shows a searchable list of countries and opens a bottom sheet with a country's leagues when one
 * is tapped. onLoadData asks the view model for countries, and countriesLiveData pushes them into
 * CountriesAdapter. A row tap stores the Country in the country field and requests its leagues.
 * leaguesLiveData then saves the leagues in DataHelper and opens BottomSheetFragment for that
 * stored country, so the country field links each tap to the result that follows it.
 */
package app.branorio.footballtips.ui.game.countries

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.branorio.footballtips.R
import app.branorio.footballtips.data.DataHelper
import app.branorio.footballtips.data.model.Country
import app.branorio.footballtips.data.model.DataState
import app.branorio.footballtips.data.model.League
import app.branorio.footballtips.ui.base.BaseVMFragment
import app.branorio.footballtips.ui.bottomsheet.BottomSheetFragment

class CountriesFragment : BaseVMFragment<CountriesViewModel>() {
    var country: Country? = null
    var isUpdateNewLeague = false
    var countriesAdapter: CountriesAdapter? = null
    override fun getLayoutResId(): Int {
        return R.layout.fragment_countries
    }

    override fun onCreateView() {

    }

    override fun initView() {
        countriesAdapter = activity?.let {
            // The adapter is built only while the fragment has an activity; otherwise
            // countriesAdapter stays null and the later ?. calls on it do nothing.
            CountriesAdapter(context = it, listener = object : CountriesAdapter.OnCountryItemClick {
                override fun onCountryClick(item: Country) {
                    // The tapped country is kept for the leagues observer, and isUpdateNewLeague
                    // is cleared so that the coming result opens the sheet.
                    country = item
                    isUpdateNewLeague = false
                    if (country!!.country != null) {
                        isLoadingDialog = true
                        // A row whose country name is null sends no request, so no sheet follows
                        // that tap.
                        viewModel.getLeaguesFromCountry(country!!.country, "2020")
                    }
                }
            })
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view_countries)
        recyclerView!!.adapter = countriesAdapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL))//add line each item.
        val searchView = requireView().findViewById<SearchView>(R.id.searchView)
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            // Filters on every keystroke; returning false leaves the SearchView's default handling
            // in place.
            override fun onQueryTextChange(newText: String?): Boolean {
                countriesAdapter?.search(newText)
                return false
            }
        })
    }

    override fun initData() {

    }

    override fun onLoadData() {
        viewModel.getCountries()
    }

    override fun onViewCreated() {

    }

    override fun startObserve() {
        with(viewModel) {
            exception.observe(viewLifecycleOwner, object : Observer<String> {
                override fun onChanged(message: String?) {
                    hideProgressDialog()
                    showLoading(false)
                    showError(message!!)
                }
            })
            // isProgress chooses the indicator: false drives the modal progress dialog, true the
            // inline loading view, each switched by resourceState.isLoading.
            loadingState.observe(viewLifecycleOwner, object : Observer<DataState> {
                override fun onChanged(dataState: DataState) {

                    if (!dataState.isProgress) {
                        showProgressDialog(dataState.resourceState.isLoading, "Loading...")
                    } else {
                        showLoading(dataState.resourceState.isLoading)
                    }
                }
            })

            countriesLiveData.observe(
                viewLifecycleOwner,
                object : Observer<java.util.ArrayList<Any>> {
                    override fun onChanged(countries: java.util.ArrayList<Any>) {
                        // updateData resets by default, so each emission replaces the whole list
                        // and also the source that search filters from.
                        countriesAdapter?.updateData(countries)
                    }
                })
            leaguesLiveData.observe(viewLifecycleOwner, object : Observer<ArrayList<League>> {
                override fun onChanged(data: java.util.ArrayList<League>) {
                    isLoaded = true
                    // Stored before the isUpdateNewLeague check, so DataHelper gets the new
                    // leagues even when no sheet is shown.
                    DataHelper.leaguesByCountry = data
                    if (isUpdateNewLeague){
                        return
                    }
                    isLoadingDialog = false
                    // Needs country to have been set by a row tap before leagues arrive; the sheet
                    // is built for that country.
                    val bottomSheetFragment = BottomSheetFragment.newInstance(country!!)
                    activity?.supportFragmentManager?.let {  bottomSheetFragment.show(
                        it, bottomSheetFragment.tag) }
                }
            })
        }
    }
}
