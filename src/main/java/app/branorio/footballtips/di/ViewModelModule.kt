/*
 * Registers the app's ViewModels with Koin so screens can get them by type instead of building
 * them. Each entry is a factory lambda that Koin runs when a screen asks for that ViewModel, and
 * get() fills in its one constructor argument.
 */
package app.branorio.footballtips.di

import app.branorio.footballtips.ui.game.countries.CountriesViewModel
import app.branorio.footballtips.ui.game.event.EventViewModel
import app.branorio.footballtips.ui.game.fixture.FixtureViewModel
import app.branorio.footballtips.ui.game.following.FollowingViewModel
import app.branorio.footballtips.ui.game.head2head.H2HViewModel
import app.branorio.footballtips.ui.game.player.PlayerViewModel
import app.branorio.footballtips.ui.game.standing.StandingViewModel
import app.branorio.footballtips.ui.game.statistic.StatisticViewModel
import app.branorio.footballtips.ui.game.team.TeamViewModel
import app.branorio.footballtips.ui.game.topscore.TopScoreViewModel
import app.branorio.footballtips.ui.media.MediaViewModel
import app.branorio.footballtips.ui.news.NewsViewModel
import app.branorio.footballtips.ui.prediction.TipViewModel
import app.branorio.footballtips.ui.splash.SplashViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Load this module together with modules that provide every get() dependency. If one is missing,
 * Koin fails when that ViewModel is first requested, not at startup.
 */
val viewModelModule = module {

    // viewModel ties the instance to its ViewModelStoreOwner, so the same instance survives
    // configuration changes.
    viewModel { CountriesViewModel(get()) }

    viewModel { FixtureViewModel(get()) }

    viewModel { StandingViewModel(get()) }

    viewModel { TopScoreViewModel(get()) }

    viewModel { TeamViewModel(get()) }

    viewModel { StatisticViewModel(get()) }

    viewModel { EventViewModel(get()) }

    viewModel { PlayerViewModel(get()) }

    viewModel { TipViewModel(get()) }

    viewModel { FollowingViewModel(get()) }

    viewModel { MediaViewModel(get()) }

    viewModel { SplashViewModel(get()) }

    viewModel { NewsViewModel(get()) }

    // get() looks up each dependency by the constructor's parameter type, so different ViewModels
    // can receive different dependencies.
    viewModel { H2HViewModel(get()) }

}
