/*
 * Follows, lists and unfollows leagues through the repository and reports outcomes through
 * LiveData. Each method launches a coroutine that sets loadingState to LOADING on the main thread,
 * runs the repository call on the IO dispatcher, and passes the result to executeResponse with a
 * success branch and a failure branch. The success branch posts to that method's own LiveData, and
 * the failure branch posts the result's string form to errorMsg. LOADED is set last.
 */
package app.branorio.footballtips.ui.game.following

import androidx.lifecycle.MutableLiveData
import app.branorio.footballtips.data.model.League
import app.branorio.footballtips.data.model.LoadingState
import app.branorio.footballtips.data.repository.Repository
import app.branorio.footballtips.ui.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.obdezo.smart.extensions.executeResponse

class FollowingViewModel(private val repository : Repository) : BaseViewModel() {

    val errorMsg = MutableLiveData<String>()
    val loadingState = MutableLiveData<LoadingState>()
    val followingLiveData = MutableLiveData<ArrayList<League>>()
    val isSavedFollowingLiveData = MutableLiveData<Boolean>()
    val isRemovedFollowingLiveData = MutableLiveData<Boolean>()

    fun saveFollowing(league: League) {
        launch {
            withContext(Dispatchers.Main) {
                loadingState.value = LoadingState.LOADING
            }
            val result = withContext(Dispatchers.IO) {
                // The flag is set before the save call, so the league passed to saveFollowing
                // already has isFollowing true.
                league.isFollowing = true
                repository.saveFollowing(league)
            }

            executeResponse(result, {
                // On success, the same flagged league is also passed to saveLeagues under its
                // country.
                repository.saveLeagues(league.country, league)
                isSavedFollowingLiveData.postValue(true)
            }, {
                errorMsg.postValue(result.toString())
            })

            withContext(Dispatchers.Main) {
                // This runs once executeResponse returns from either branch, so the loading state
                // ends on failure as well as on success.
                loadingState.value = LoadingState.LOADED
            }
        }
    }

    fun getFollowing() {
        launch {
            withContext(Dispatchers.Main) {
                loadingState.value = LoadingState.LOADING
            }
            val result = withContext(Dispatchers.IO) {
                repository.getFollowing()
            }
            executeResponse(result, {
                // Because postValue is used, this can be called from any thread.
                followingLiveData.postValue(result)
            }, {
                errorMsg.postValue(result.toString())
            })

            withContext(Dispatchers.Main) {
                loadingState.value = LoadingState.LOADED
            }
        }
    }

    fun removeFollowing(league: League) {
        launch {
            withContext(Dispatchers.Main) {
                loadingState.value = LoadingState.LOADING
            }
            val result = withContext(Dispatchers.IO) {
                league.isFollowing = false
                repository.removeFollowing(league)
            }
            executeResponse(result, {
                repository.saveLeagues(league.country, league)
                // Posts the Boolean that removeFollowing returned, not a fixed true as
                // saveFollowing does.
                isRemovedFollowingLiveData.postValue(result)
            }, {
                errorMsg.postValue(result.toString())
            })

            withContext(Dispatchers.Main) {
                loadingState.value = LoadingState.LOADED
            }
        }
    }
}
