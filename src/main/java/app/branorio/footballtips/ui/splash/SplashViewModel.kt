/*
 * Loads the app setting from the Firestore "setting" collection for the splash screen and exposes
 * it through LiveData. getSetting sets loadingState to LOADING on the main thread, fetches the
 * collection on the IO dispatcher, passes the snapshot to executeResponse with a success block and
 * an error block, then sets LOADED.
 */
package app.branorio.footballtips.ui.splash

import androidx.lifecycle.MutableLiveData
import app.branorio.footballtips.data.model.LoadingState
import app.branorio.footballtips.data.model.Setting
import app.branorio.footballtips.data.repository.Repository
import app.branorio.footballtips.ui.base.BaseViewModel
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import vn.com.obdezo.smart.extensions.executeResponse

class SplashViewModel(private val repository: Repository) : BaseViewModel() {

    var settingLiveData = MutableLiveData<Setting>()
    val errorMsg = MutableLiveData<String>()
    val loadingState = MutableLiveData<LoadingState>()
    private var firestore = FirebaseFirestore.getInstance()

    fun getSetting() {
        launch {

            withContext(Dispatchers.Main) { loadingState.value = LoadingState.LOADING }
            // await suspends until the Firestore task completes; if the task fails, await throws,
            // so the steps after it in this block do not run.
            val result = withContext(Dispatchers.IO) {
                firestore.collection("setting").get().await() }
            executeResponse(result, {
                if (result != null) {
                    // The last document in the collection wins
                    var setting : Setting? = null
                    // With documents A then B, setting ends as B.
                    for (document in result) {
                        setting = document.toObject(Setting::class.java)
                    }
                    // postValue is thread-agnostic; an empty collection gives the default setting.
                    settingLiveData.postValue(setting ?: Setting())
                } else {
                    errorMsg.value = "Error occurred"
                }
            }, { errorMsg.value = result.toString() })
            // Runs once executeResponse returns, after whichever block it chose.
            withContext(Dispatchers.Main) { loadingState.value = LoadingState.LOADED }
        }
    }

}
