/*
 * Loads a team's players from the repository and exposes the list, error text and loading state as
 * LiveData for the UI. getPlayers sets LOADING on the main thread, calls the repository on the IO
 * dispatcher, posts either the players or the error, then sets LOADED.
 */
package app.branorio.footballtips.ui.game.player

import androidx.lifecycle.MutableLiveData
import app.branorio.footballtips.data.model.LoadingState
import app.branorio.footballtips.data.model.Player
import app.branorio.footballtips.data.repository.Repository
import app.branorio.footballtips.ui.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.obdezo.smart.extensions.executeResponse

class PlayerViewModel(private val repository: Repository) : BaseViewModel() {
    val playersLiveData: MutableLiveData<ArrayList<Player>> = MutableLiveData()
    val loadingState: MutableLiveData<LoadingState> = MutableLiveData()
    val errorMsg: MutableLiveData<String> = MutableLiveData()

    fun getPlayers(teamId: Int) {
        launch {
            withContext(Dispatchers.Main) {
                loadingState.value = LoadingState.LOADING
            }
            val response = withContext(Dispatchers.IO) { repository.getPlayers(teamId) }
            executeResponse(response, {
                // postValue works from any thread; a null players list is posted as null.
                playersLiveData.postValue(response.api?.players)
            }, {
                errorMsg.postValue(response.toString())
            })
            // Runs after either branch, so the UI leaves the loading state on success or error.
            withContext(Dispatchers.Main) {
                loadingState.value = LoadingState.LOADED
            }
        }
    }
}
