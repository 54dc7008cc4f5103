/*
 * Three loading stages with one check each; isLoading is a property, the others are functions.
 */
package app.branorio.footballtips.data.model

enum class LoadingState {
    INITIALIZED, LOADING, LOADED;

    fun isInitialized() = this == INITIALIZED
    val isLoading get() = this == LOADING
    fun isLoaded() = this == LOADED
}
