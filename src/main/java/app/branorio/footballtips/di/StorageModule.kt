/*
 * Registers one shared SharedPrefsManager in Koin, built from the Android context given to Koin.
 */
package app.branorio.footballtips.di

import app.branorio.footballtips.data.SharedPrefsManager
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val storageModule = module {
    single { SharedPrefsManager(androidContext()) }
}
