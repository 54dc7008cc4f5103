/*
 * Three-step loading state, with a Boolean property per value for quick checks.
 */
package app.branorio.footballtips.data.model

enum class Resource {
    INITIALIZED, LOADING, LOADED;

    val isInitialized: Boolean
        get() = this == INITIALIZED
    val isLoading: Boolean
        get() = this == LOADING
    val isLoaded: Boolean
        get() = this == LOADED
}
