package vn.com.obdezo.smart.extensions

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers as KotlinDispatchers

/**
 * The dispatchers that this package's Dispatchers object hands out.
 */
object CoroutinePlugin {
    /**
     * These are the shared kotlinx dispatchers, captured when this object is first used.
     */
    val mainDispatcher: CoroutineDispatcher = KotlinDispatchers.Main
    val ioDispatcher: CoroutineDispatcher = KotlinDispatchers.IO
    val defaultDispatcher: CoroutineDispatcher = KotlinDispatchers.Default
}
