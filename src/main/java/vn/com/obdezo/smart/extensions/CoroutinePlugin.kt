package vn.com.obdezo.smart.extensions

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers as KotlinDispatchers

/**
 * The dispatchers that this package's Dispatchers object hands out. They are vars so tests can swap
 * them (for example for a test dispatcher) and every later read picks up the new one.
 */
object CoroutinePlugin {
    var mainDispatcher: CoroutineDispatcher = KotlinDispatchers.Main
    var ioDispatcher: CoroutineDispatcher = KotlinDispatchers.IO
    var defaultDispatcher: CoroutineDispatcher = KotlinDispatchers.Default
}
