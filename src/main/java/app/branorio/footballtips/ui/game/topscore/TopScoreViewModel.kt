/*
 * Loads a league's top scorers from the repository on a background thread and publishes them.
 * loadingState goes to LOADING, then the list or an error text is posted, then it goes to LOADED.
 * A successful result is also saved when that league has no cached copy.
 */
package app.branorio.footballtips.ui.game.topscore

import androidx.lifecycle.MutableLiveData
import app.branorio.footballtips.data.model.LoadingState
import app.branorio.footballtips.data.model.Topscorer
import app.branorio.footballtips.data.repository.Repository
import app.branorio.footballtips.ui.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.obdezo.smart.extensions.executeResponse

class TopScoreViewModel(private val repository: Repository) :
    BaseViewModel() {

    val errorMsg = MutableLiveData<String>()

    val loadingState = MutableLiveData<LoadingState>()
    val topScoreLiveData = MutableLiveData<ArrayList<Topscorer>>()

    fun getTopScore(leagueId: Int) {
        // The loading flags are set with value on the main dispatcher, while the fetch runs on IO,
        // where LiveData needs postValue.
        launch {
            withContext(Dispatchers.Main) {
                loadingState.value = LoadingState.LOADING
            }
            withContext(Dispatchers.IO) {
                val result = repository.getTopScore(leagueId)
                executeResponse(result, {
                    // Store the response only if this league isn't cached yet
                    if (!repository.isCachedTopScore(leagueId)) {
                        repository.saveTopScore(leagueId, result)
                    }
                    // topscorers is null when the response has no api part, so observers can
                    // receive null.
                    topScoreLiveData.postValue(result.api?.topscorers)
                }, {
                    errorMsg.postValue(result.toString())
                })
            }
            withContext(Dispatchers.Main) {
                loadingState.value = LoadingState.LOADED
            }
        }
    }
}
