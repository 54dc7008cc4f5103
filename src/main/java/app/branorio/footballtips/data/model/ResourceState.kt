/*
 * Result state of a request: still loading, succeeded or failed.
 */
package app.branorio.footballtips.data.model

enum class ResourceState {
    LOADING,
    SUCCESS,
    ERROR
}
