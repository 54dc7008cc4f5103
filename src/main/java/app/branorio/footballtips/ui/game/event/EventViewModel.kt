/*
 * Loads the events of one fixture from the repository and exposes them, an error text and a
 * loading state as LiveData for the UI. getEvent sets LOADING on the main thread, fetches on the
 * IO dispatcher, then passes the response to executeResponse with two callbacks: one posts the
 * event list, the other posts the response text as an error.
 */
package app.branorio.footballtips.ui.game.event

import androidx.lifecycle.MutableLiveData
import app.branorio.footballtips.data.model.Event
import app.branorio.footballtips.data.model.LoadingState
import app.branorio.footballtips.data.repository.Repository
import app.branorio.footballtips.ui.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.obdezo.smart.extensions.executeResponse

class EventViewModel(private val repository: Repository) : BaseViewModel() {

    val errorMsg = MutableLiveData<String>()
    val loadingState = MutableLiveData<LoadingState>()
    val eventsLiveData = MutableLiveData<ArrayList<Event>>()

    fun getEvent(fixtureId: Int) {
        launch {
            withContext(Dispatchers.Main) {
                loadingState.value = LoadingState.LOADING
            }
            withContext(Dispatchers.IO) {
                val response = repository.getEvent(fixtureId)
                executeResponse(response,
                    {
                        // postValue is needed because this runs on the IO dispatcher; a missing
                        // api posts null.
                        eventsLiveData.postValue(response.api?.events)
                    },
                    { errorMsg.postValue(response.toString()) }
                )
            }
            // Runs only after the IO block returns, so LOADED follows either callback.
            withContext(Dispatchers.Main) {
                loadingState.value = LoadingState.LOADED
            }
        }
    }
}
