/*
 * Groups the app's five dependency modules into one list so they can be loaded together.
 */
package app.branorio.footballtips.di

val appComponent = listOf(
    smartNetworkModule,
    storageModule,
    viewModelModule,
    repositoryModule,
    localModule
)
