/*
 * Repository base whose executeApi runs a suspend call and returns its result, letting exceptions
 * propagate.
 */
package app.branorio.footballtips.data.repository

abstract class BaseRespo {
    suspend inline fun <T> executeApi(crossinline call: suspend () -> T): T {
        return call()
    }
}
