/*
 * Generic base that holds an optional api payload, which subclasses and outside code can only
 * read.
 */
package app.branorio.footballtips.data.dto

open class BaseApiResponse<T> {
    var api: T? = null
        private set
}
