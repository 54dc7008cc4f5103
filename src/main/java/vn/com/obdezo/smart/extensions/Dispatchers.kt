/*
 * Exposes three coroutine contexts, each read from CoroutinePlugin on every access rather than
 * cached.
 */
package vn.com.obdezo.smart.extensions

import kotlin.coroutines.CoroutineContext

object Dispatchers{
    val main: CoroutineContext get() = CoroutinePlugin.mainDispatcher
    val IO: CoroutineContext get() = CoroutinePlugin.ioDispatcher
    val default: CoroutineContext get() = CoroutinePlugin.defaultDispatcher
}
