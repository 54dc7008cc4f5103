/*
 * Registers a Koin factory that builds a new Repository each time one is requested, passing in the
 * ApiService, LocalSource and FirestoreSource that Koin resolves.
 */
package app.branorio.footballtips.di

import app.branorio.footballtips.data.api.ApiService
import app.branorio.footballtips.data.firestore.FirestoreSource
import app.branorio.footballtips.data.local.LocalSource
import app.branorio.footballtips.data.repository.Repository
import org.koin.dsl.module

val repositoryModule = module {
    factory{ Repository(get<ApiService>(),get<LocalSource>(),get<FirestoreSource>()) }
}
