/*
 * Loads a league's standings for the screen. getStanding sets the loading state on the main
 * thread, then fetches the response on the IO dispatcher and caches it. It flattens the response's
 * tables into one mixed list and posts either that list or an error text. Last, it marks loading
 * as done. The three LiveData fields are the only way results reach the view.
 */
package app.branorio.footballtips.ui.game.standing

import androidx.lifecycle.MutableLiveData
import app.branorio.footballtips.data.dto.StandingResponse
import app.branorio.footballtips.data.model.LoadingState
import app.branorio.footballtips.data.repository.Repository
import app.branorio.footballtips.ui.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.obdezo.smart.extensions.executeResponse

class StandingViewModel(private val repository: Repository) : BaseViewModel() {

    val errorMsg = MutableLiveData<String>()
    val standingLiveData = MutableLiveData<ArrayList<Any>>()
    val loadingState = MutableLiveData<LoadingState>()

    /**
     * Each call starts a new coroutine. The withContext blocks run in order, so LOADED is set only
     * after the IO block has returned.
     */
    fun getStanding(leagueId: Int) {
        launch {
            //Update loading state before request api
            withContext(Dispatchers.Main){
                loadingState.value = LoadingState.LOADING
            }
            //coroutine return thread io
            withContext(Dispatchers.IO) {
                val response: StandingResponse = repository.getStanding(leagueId)
                executeResponse(response, {
                    // The response is written only when this league has no cached standing yet, so
                    // later fetches don't overwrite the cache.
                    if (!repository.isCachedStanding(leagueId)) {
                        repository.saveStanding(leagueId, response)
                    }
                    // The list holds both group-name strings and standing rows, so its element
                    // type is Any. For example, two tables of four teams give ten items: a name,
                    // four rows, a name, four rows.
                    val items = ArrayList<Any>()
                    // A single table is listed as is; several tables get their group name before each one
                    response.api?.standings?.let { all ->
                        if (all.size == 1) {
                            items.addAll(all[0])
                        } else {
                            all.forEach {
                                // The group name is read from the first row of each table.
                                items.add(it[0].group!!)
                                items.addAll(it)
                            }
                        }
                    }
                    //Cập nhật kết quả lên màn hình
                    standingLiveData.postValue(items)
                }, {
                    // The error text is the string form of the whole response.
                    errorMsg.postValue(response.toString())
                })
            }
            //Update loading state after request api
            withContext(Dispatchers.Main){
                loadingState.value = LoadingState.LOADED
            }
        }
    }
}
