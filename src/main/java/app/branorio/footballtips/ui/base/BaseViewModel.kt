package app.branorio.footballtips.ui.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Base for the screens' view models. It observes the owner's lifecycle (BaseVMActivity and
 * BaseVMFragment add it as an observer) and reports failures of launched work through exception.
 */
open class BaseViewModel : ViewModel(), LifecycleObserver {

    /**
     * The message of the last failure in a launch block; screens observe it to show an error.
     */
    val exception: MutableLiveData<String> = MutableLiveData()

    /**
     * Runs block in viewModelScope (main thread, cancelled when the view model is cleared). Any
     * failure other than cancellation is posted to exception instead of crashing the app.
     */
    fun launch(block: suspend CoroutineScope.() -> Unit): Job {
        return viewModelScope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Timber.e(e)
                // Exceptions without a message fall back to toString. postValue keeps only the
                // last of several failures posted before the main thread runs.
                exception.postValue(e.message ?: e.toString())
            }
        }
    }
}
