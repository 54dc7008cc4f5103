/*
 * Loads countries and a country's leagues from the repository and publishes them to observers
 * through LiveData fields. Each load runs in a coroutine that sets a loading state on the main
 * thread, calls the repository on the IO dispatcher, then marks the state loaded. Both loads write
 * to the same loadingState. Countries are reordered so six popular ones lead, are stored back when
 * not yet cached, and are wrapped with section header strings before posting.
 */
package app.branorio.footballtips.ui.game.countries

import androidx.lifecycle.MutableLiveData
import app.branorio.footballtips.data.model.Country
import app.branorio.footballtips.data.model.DataState
import app.branorio.footballtips.data.model.League
import app.branorio.footballtips.data.model.Resource
import app.branorio.footballtips.data.repository.Repository
import app.branorio.footballtips.ui.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.obdezo.smart.extensions.executeResponse

class CountriesViewModel(private val repository: Repository) : BaseViewModel() {

    val errorMsg = MutableLiveData<String>()
    val loadingState = MutableLiveData<DataState>()
    /**
     * Typed as Any because the posted list mixes String section headers with Country items.
     */
    val countriesLiveData = MutableLiveData<ArrayList<Any>>()
    val leaguesLiveData = MutableLiveData<ArrayList<League>>()

    fun getCountries() {
        launch {
            // LiveData.value may only be set on the main thread, hence the switches to
            // Dispatchers.Main, while the IO block uses postValue.
            withContext(Dispatchers.Main) {
                loadingState.value = DataState(Resource.LOADING, true)
            }
            withContext(Dispatchers.IO) {
                val response = repository.getCountries()
                executeResponse(response, {
                    // The reordered list is what saveCountries stores, so reordering happens only
                    // when nothing is cached yet.
                    if (!repository.isCountriesCached()) {
                        val countries = response!!.api?.countries
                        // Move the popular countries to the top of the list
                        val newCountries = arrayListOf<Country>().apply {
                            if (countries != null) {
                                addAll(countries)
                                // Taken in slot order, so no later insert shifts a country
                                // placed before it.
                                countries.sortedBy { listOf("England", "France", "Germany", "Spain", "Italy", "World").indexOf(it.country) }.forEach {
                                    if (it.country == "England") {
                                        // remove() drops the first element equal to it, then the
                                        // country is reinserted at a fixed slot.
                                        remove(it); add(0, it)
                                    }
                                    if (it.country == "France") {
                                        remove(it); add(1, it)
                                    }
                                    if (it.country == "Germany") {
                                        remove(it); add(2, it)
                                    }
                                    if (it.country == "Spain") {
                                        remove(it); add(3, it)
                                    }
                                    if (it.country == "Italy") {
                                        remove(it); add(4, it)
                                    }
                                    if (it.country == "World") {
                                        remove(it); add(5, it)
                                    }
                                }
                            }
                        }
                        // Replaces the API list so that the saved response carries the new order.
                        response.api?.countries = newCountries
                        repository.saveCountries(response!!)
                    }
                    // Section headers are inserted before the popular and the remaining countries
                    val newCountries = arrayListOf<Any>().apply {
                        response!!.api?.countries?.let {
                            addAll(it)
                            add(0, "Popular")
                            // After "Popular" is inserted at 0, the six popular countries sit at 1
                            // to 6, so index 7 falls right after them. Ten countries give twelve
                            // entries.
                            add(7, "Other")
                        }
                    }
                    countriesLiveData.postValue(newCountries)
                }, {
                    // The second handler passed to executeResponse posts the whole response's
                    // string form as the message.
                    errorMsg.postValue(response.toString())
                })

            }
            withContext(Dispatchers.Main) {
                // Runs after the IO block returns, so LOADED is set whichever handler ran.
                loadingState.value = DataState(Resource.LOADED, true)
            }
        }
    }

    fun getLeaguesFromCountry(country: String, season: String){
        launch {
            withContext(Dispatchers.Main) {
                loadingState.value = DataState(Resource.LOADING, false)
            }
            withContext(Dispatchers.IO) {
                val response = repository.getLeaguesFromCountry(country, season)
                executeResponse(response, {
                    // The cache check is keyed by country only, and the season plays no part in
                    // it.
                    if (!repository.isCachedLeague(country))
                        repository.saveLeagues(country, response)
                    val leagues = response.api?.leagues
                    // Posts whatever leagues the response holds, which may be null.
                    leaguesLiveData.postValue(leagues)
                }, {
                })

            }
            // The error handler above is empty, so a failed league load leaves errorMsg and
            // leaguesLiveData unchanged. Only the loading state moves to LOADED.
            withContext(Dispatchers.Main) {
                loadingState.value = DataState(Resource.LOADED, false)
            }
        }
    }
}
