/*
 * Loads the head-to-head fixtures of two teams and exposes them, an error text and a loading state
 * as LiveData for a screen to observe. getH2H sets LOADING on the main thread, then fetches and
 * sorts on the IO dispatcher, then sets LOADED.
 */
package app.branorio.footballtips.ui.game.head2head

import androidx.lifecycle.MutableLiveData
import app.branorio.footballtips.data.model.Fixture
import app.branorio.footballtips.data.model.LoadingState
import app.branorio.footballtips.data.repository.Repository
import app.branorio.footballtips.ui.base.BaseViewModel
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.obdezo.smart.extensions.executeResponse

class H2HViewModel(private val repository: Repository) : BaseViewModel() {
    val errorMsg = MutableLiveData<String>()
    val loadingState = MutableLiveData<LoadingState>()
    val h2hLiveData = MutableLiveData<ArrayList<Fixture>>()
    fun getH2H(team1: Int, team2: Int) {
        launch {
            withContext(Dispatchers.Main) {
                loadingState.value = LoadingState.LOADING
            }
            withContext(Dispatchers.IO) {
                // The !! throws when the repository returns null, which skips every step below.
                val response = repository.getH2H(team1, team2)!!
                executeResponse(response = response, successBlock = {
                    val data = response.api!!.fixtures
                    // Newest fixtures first
                    Collections.sort(data) { f1, f2 ->
                        if (f1 != null && f2 != null) {
                            // With t1 = 200 and t2 = 100, t2 < t1 gives -1 and puts f1 first, so
                            // larger timestamps come earlier.
                            val order = f1.eventTimestamp?.let { t1 ->
                                f2.eventTimestamp?.let { t2 ->
                                    if (t2 < t1) -1
                                    else if (t2 == t1) 0 else 1
                                }
                            }
                            // A fixture without an eventTimestamp compares equal to the other.
                            return@sort order ?: 0
                        } else {
                            return@sort 0
                        }
                    }
                    h2hLiveData.postValue(data)
                }, errorBlock = {
                    errorMsg.postValue(response.toString())
                })
            }
            // This runs after the IO block, whether the success block or the error block was
            // taken.
            withContext(Dispatchers.Main) {
                loadingState.value = LoadingState.LOADED
            }
        }
    }
}
