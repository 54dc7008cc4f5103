/*
 * Registers Koin singletons for the local and Firestore data sources under their interface types.
 * LocalImpl's SharedPrefsManager is resolved from the container, so that definition must also be
 * loaded or resolution fails.
 */
package app.branorio.footballtips.di

import app.branorio.footballtips.data.SharedPrefsManager
import app.branorio.footballtips.data.firestore.FirestoreImpl
import app.branorio.footballtips.data.firestore.FirestoreSource
import app.branorio.footballtips.data.local.LocalImpl
import app.branorio.footballtips.data.local.LocalSource
import org.koin.core.module.Module
import org.koin.dsl.module

val localModule  :Module= module {
    single <LocalSource>{
        LocalImpl(get<SharedPrefsManager>())
    }

    single <FirestoreSource>{
        FirestoreImpl()
    }
}
