package app.branorio.footballtips.game

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.branorio.footballtips.App
import app.branorio.footballtips.AppTest
import app.branorio.footballtips.R
import app.branorio.footballtips.Screens.waitFor
import app.branorio.footballtips.Utils
import app.branorio.footballtips.data.DataHelper
import app.branorio.footballtips.data.SharedPrefsManager
import app.branorio.footballtips.data.local.LocalSource
import app.branorio.footballtips.data.model.League
import app.branorio.footballtips.data.repository.Repository
import app.branorio.footballtips.ui.game.CompetitionDetailsActivity
import app.branorio.footballtips.ui.game.countries.CountriesViewModel
import app.branorio.footballtips.ui.game.fixture.FixtureDetailActivity
import app.branorio.footballtips.ui.game.fixture.FixtureViewModel
import app.branorio.footballtips.ui.game.player.PlayersFragment
import app.branorio.footballtips.ui.game.standing.StandingViewModel
import app.branorio.footballtips.ui.game.team.TeamDetailActivity
import app.branorio.footballtips.ui.game.topscore.TopScoreViewModel
import com.google.android.material.tabs.TabLayout
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.HttpException
import stubs.StandIns

/** Competition, fixture and team details, from the stand-ins' football-api.json. */
@Config(qualifiers = "h2000dp")
class DetailsTest : AppTest() {
    /**
     * A getter rather than a stored value, so each use asks GlobalContext again and gets the Koin
     * container in place for the running test.
     */
    private val koin get() = GlobalContext.get()
    private val repo get() = koin.get<Repository>()

    /**
     * Polls with waitFor until the LiveData holds a non-null value, then returns that value.
     */
    private fun <T> loaded(data: LiveData<T>): T {
        waitFor("data") { data.value != null }
        return data.value!!
    }

    /** A league as the bottom sheet has it: the country's leagues through CountriesViewModel. */
    private fun league(country: String, id: Int): League {
        val vm = koin.get<CountriesViewModel>()
        // Asks for season "2020"; the answer arrives later in leaguesLiveData, which loaded()
        // waits for.
        vm.getLeaguesFromCountry(country, "2020")
        // first() throws NoSuchElementException when the country has no league with this id, so
        // the test fails at the lookup rather than later inside the activity.
        return loaded(vm.leaguesLiveData).first { it.league_id == id }
    }

    private fun open(league: League): Activity {
        // The activity is built without an intent, so the league goes through the shared
        // DataHelper and must be set before setup() runs the activity from create to resume.
        DataHelper.selectedLeague = league
        return Robolectric.buildActivity(CompetitionDetailsActivity::class.java).setup().get()
    }

    /** Taps the list row showing [text] and opens the activity it starts. */
    private fun <T : Activity> tap(a: Activity, list: Int, text: String, c: Class<T>): T {
        // Only rows currently attached as RecyclerView children are searched. The first row whose
        // texts include [text] exactly is clicked, and no match throws NoSuchElementException.
        a.findViewById<RecyclerView>(list).children.first { text in texts(it) }.performClick()
        // The click only records an intent on the shadow activity; building [c] with that intent
        // and calling setup() is what brings the next screen up.
        return Robolectric.buildActivity(c, shadowOf(a).nextStartedActivity).setup().get()
    }

    /**
     * Collects the text of every TextView under [v], depth first in child order, so a row reads as
     * its labels in layout order. Views that are neither TextView nor ViewGroup, such as images,
     * add nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> v.children.flatMap { texts(it) }.toList()
        else -> emptyList()
    }

    /** The rows the list shows, once it shows [n] of them. */
    private fun rows(a: Activity, list: Int, n: Int): List<List<String>> {
        val rv = a.findViewById<RecyclerView>(list)
        // Waits for exactly [n] attached children, not adapter items, so a list with more rows
        // than fit on screen would never reach [n]; the tall h2000dp configuration keeps these
        // lists fully laid out.
        waitFor("$n rows") { rv.childCount == n }
        return rv.children.map { texts(it) }.toList()
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun tabs(a: Activity) =
        a.findViewById<TabLayout>(R.id.tab_layout).let { t -> (0 until t.tabCount).map { "${t.getTabAt(it)!!.text}" } }
    /**
     * Pages are addressed by index in the tab order asserted in each test: on the competition
     * screen 1 is Standings, 2 Top scorers and 3 Teams.
     */
    private fun page(a: Activity, i: Int) { a.findViewById<ViewPager>(R.id.view_pager).currentItem = i }
    /**
     * The schedule shows the three fixtures of the round selected in roundSpinner.
     */
    private fun schedule(a: Activity) = rows(a, R.id.recyclerview_fixtures, 3)

    @Test
    fun competitionDetails() {
        // The small banner is loaded before the activity opens, because the check below expects
        // that same view object as the first child of layoutAds.
        App.self().loadBannerSmall()
        val a = open(league("England", 2790))
        assertEquals("Premier League", text(a, R.id.title_toolbar))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.logo).visibility)
        assertEquals(App.bannerSmall, a.findViewById<ViewGroup>(R.id.layoutAds).getChildAt(0))
        assertEquals(listOf("Schedule", "Standings", "Top scorers", "Teams"), tabs(a))
        assertEquals("Regular Season - 5", a.findViewById<Spinner>(R.id.roundSpinner).selectedItem)
        // Each row is compared from its second text on, since drop(1) leaves out the first label.
        assertEquals(listOf(
            listOf("Match Finished", "Manchester United", "2", "-", "2", "Newcastle"),
            listOf("Match Finished", "Liverpool", "2", "-", "1", "Manchester City"),
            listOf("Match Finished", "Arsenal", "2", "-", "1", "Chelsea")), schedule(a).map { it.drop(1) })
        // The label is awaited, not asserted at once, because it can be set after setup() returns;
        // tapping earlier would toggle from an unchecked state.
        waitFor("Follow") { text(a, R.id.btn_add_to_league_favorite) == "Follow" }
        a.findViewById<View>(R.id.btn_add_to_league_favorite).performClick()
        waitFor("Unfollow") { text(a, R.id.btn_add_to_league_favorite) == "Unfollow" }
        a.findViewById<View>(R.id.btn_add_to_league_favorite).performClick() // each tap by the state at that tap
        waitFor("Follow again") { text(a, R.id.btn_add_to_league_favorite) == "Follow" }
        // Follow then unfollow must leave the repository's following list empty, so the second tap
        // removed what the first stored.
        assertEquals(0, runBlocking { repo.getFollowing() }.size)
        page(a, 1)
        // Standings has six rows here; only the first, Arsenal in first place, is checked field by
        // field.
        assertEquals(listOf("1", "Arsenal", "5", "4", "0", "1", "7/5", "12"), rows(a, R.id.recycler_view_standing, 6)[0])
        page(a, 2)
        // Top scorers lists 16 rows, and only the first is checked.
        assertEquals(listOf("1", "Mohamed Salah", "Liverpool", "5", "4"), rows(a, R.id.recyclerview_top_scorer, 16)[0])
        page(a, 3)
        // flatten() joins the six single-name rows into one list of team names in display order.
        assertEquals(listOf("Manchester United", "Newcastle", "Liverpool", "Arsenal", "Chelsea", "Manchester City"),
            rows(a, R.id.recyclerview_teams, 6).flatten())
    }

    @Test
    fun fixtureDetails() {
        val a = open(league("England", 2790))
        // Waiting for the three schedule rows first makes sure the Newcastle row is attached
        // before tap() searches the children.
        schedule(a)
        val f = tap(a, R.id.recyclerview_fixtures, "Newcastle", FixtureDetailActivity::class.java)
        // The expected kickoff is midnight UTC two days before today plus 13 hours. Whole days
        // since the epoch (86_400_000 ms each) are taken, two are subtracted, the result is turned
        // back into milliseconds and 13 × 3_600_000 ms are added. SimpleDateFormat then shows it
        // in the default time zone on a 12-hour clock, for example 01:00 PM when that zone is UTC.
        val kickoff = Date((System.currentTimeMillis() / 86_400_000 - 2) * 86_400_000 + 13 * 3_600_000)
        assertEquals(listOf("Manchester United", "2", "2", "Newcastle", SimpleDateFormat("dd/MM/yyyy hh:mm a").format(kickoff)),
            listOf(R.id.tvTeamA, R.id.tvTeamAScore, R.id.tvTeamBScore, R.id.tvTeamB, R.id.tvDatatime).map { text(f, it) })
        assertEquals(listOf("Events", "Statistics", "H2H"), tabs(f))
        // Events has seven rows; the first is a 30th-minute Newcastle goal.
        assertEquals(listOf("30'", "Jonjo Shelvey", "Goal - Normal Goal", "Newcastle"), rows(f, R.id.recycler_view_events, 7)[0])
        page(f, 1)
        // Statistics rows read value, label, value; the Red cards row is found by its label rather
        // than its position.
        assertEquals(listOf("0", "Red cards", "1"), rows(f, R.id.recycler_view_team_statistic, 16).first { "Red cards" in it })
        page(f, 2)
        // H2H lists the not-started fixture above the 2-2 one, with "?" where its scores would be.
        assertEquals(listOf(listOf("Not Started", "Newcastle", "?", "-", "?", "Manchester United"),
            listOf("Match Finished", "Manchester United", "2", "-", "2", "Newcastle")),
            rows(f, R.id.recycler_view_h2h, 2).map { it.drop(1) })
    }

    @Test
    fun teamDetails() {
        val a = open(league("England", 2790))
        page(a, 3)
        // The six team rows are awaited before tapping, as with the schedule in fixtureDetails.
        rows(a, R.id.recyclerview_teams, 6)
        val t = tap(a, R.id.recyclerview_teams, "Manchester United", TeamDetailActivity::class.java)
        // Capacity is shown with a dot between the thousands, the form that parseNumberFromString
        // gives.
        assertEquals(listOf("England", "Manchester", "Sir Matt Busby Way", "1878", "Old Trafford", "76.212"),
            listOf(R.id.tvCountry, R.id.tvCity, R.id.tvAddress, R.id.tvFounded, R.id.tvStadium, R.id.tvCapacity).map { text(t, it) })
        // parseNumberFromString groups thousands with a dot: "1234" becomes "1.234", while "850"
        // is left as it is.
        assertEquals(listOf("850", "1.234"), listOf("850", "1234").map { Utils.parseNumberFromString(it) })
        assertEquals(listOf("Players", "Statistics"), tabs(t))
        assertEquals(listOf("David de Gea", "Goalkeeper"), rows(t, R.id.recyclerview_players, 4)[0])
        page(t, 1)
        val stats = rows(t, R.id.recycler_view_team_statistic, 9)
        // Row 1 of the nine statistics rows is a label followed by three values; row 8 is the
        // goal-against average.
        assertEquals(listOf("Matchs Played", "5", "3", "2"), stats[1])
        assertEquals(listOf("Goal against average", "1.8", "1.7", "2.0"), stats[8])
        // a squad answer without its players list shows no rows
        t.supportFragmentManager.fragments.filterIsInstance<PlayersFragment>().single().viewModel.playersLiveData.value = null
        assertEquals(0, t.findViewById<RecyclerView>(R.id.recyclerview_players).adapter!!.itemCount)
    }

    @Test
    fun fixturesGroupedByRoundUpToTheNextEvent() {
        val vm = koin.get<FixtureViewModel>()
        // League 2790 is asked for with 10, and the answer is expected to group ten rounds into
        // hashMapFixtures.
        vm.getNextFixtures(2790, 10)
        val r = loaded(vm.fixturesLiveData)
        assertEquals((1..10).map { "Regular Season - $it" }, r.rounds)
        // The current round is the same one the schedule spinner opens on in competitionDetails.
        assertEquals("Regular Season - 5", r.currentRound)
        // Round 6 is keyed by its round name and holds three fixtures, 592156 to 592158.
        assertEquals(listOf(592156, 592157, 592158), r.hashMapFixtures["Regular Season - 6"]!!.map { it.fixtureId })
        val next = r.api!!.fixtures.first { it.fixtureId == 592156 }.eventTimestamp
        // lastEventDate is the kickoff of fixture 592156, the first fixture of round 6.
        assertEquals(next, r.api!!.lastEventDate)
        // The same timestamp is stored as the league's next event in LocalSource, the value the
        // caching test below moves into the past.
        assertEquals(next, koin.get<LocalSource>().getLeagueNextEvent(2790))
        val notStarted = koin.get<FixtureViewModel>() // its first fixture still ahead
        notStarted.getNextFixtures(2808, 10)
        // For a league whose first fixture is still ahead, the current round is round 1.
        assertEquals("Regular Season - 1", loaded(notStarted.fixturesLiveData).currentRound)
    }

    @Test
    fun groupStandingsUnderTheirHeaders() {
        // League 1 under "World" has a grouped table: two groups of four teams.
        val a = open(league("World", 1))
        page(a, 1)
        assertEquals(listOf("Group A", "France", "Germany", "England", "Spain", "Group B", "Brazil", "Argentina", "Italy", "Portugal"),
            rows(a, R.id.recycler_view_standing, 10).map { it.getOrElse(1) { _ -> it[0] } })
    }

    @Test
    fun fixturesStandingsTopScorersCachedUntilTheNextEvent() {
        // Kept as a lambda so the same fixtures load can run again after the next event has moved.
        val fixtures = { koin.get<FixtureViewModel>().run { getNextFixtures(2790, 10); loaded(fixturesLiveData) } }
        fixtures()
        koin.get<StandingViewModel>().run { getStanding(2790); loaded(standingLiveData) }
        koin.get<TopScoreViewModel>().run { getTopScore(2790); loaded(topScoreLiveData) }
        StandIns.failing = true
        runBlocking {
            // 30 fixtures, 6 standing rows in the first table and 16 scorers come back without a
            // network answer.
            assertEquals(30, repo.getLastFixtures(2790, 10).api!!.fixtures.size)
            assertEquals(6, repo.getStanding(2790).api!!.standings!![0].size)
            assertEquals(16, repo.getTopScore(2790).api!!.topscorers!!.size)
        }
        // Seconds since the epoch minus one puts the league's next event one second in the past,
        // and all three stored answers then count as stale.
        repo.saveNextLeagueEventTime(2790, System.currentTimeMillis() / 1000 - 1)
        for (call in listOf<suspend () -> Any>({ repo.getLastFixtures(2790, 10) }, { repo.getStanding(2790) }, { repo.getTopScore(2790) }))
            assertThrows(HttpException::class.java) { runBlocking { call() } }
        // fixtures loaded again for the new next event: standings and top scorers are asked again too
        StandIns.failing = false
        fixtures()
        StandIns.failing = true
        // Fixtures come from the cache just refilled, so this call does not throw, while standings
        // and top scorers still do.
        runBlocking { repo.getLastFixtures(2790, 10) }
        assertThrows(HttpException::class.java) { runBlocking { repo.getStanding(2790) } }
        assertThrows(HttpException::class.java) { runBlocking { repo.getTopScore(2790) } }
    }

    @Test
    fun everyTenthFixtureTapOffersAnInterstitial() {
        val a = open(league("England", 2790))
        // The schedule is awaited so that row 0 exists; the same row view is clicked every time.
        schedule(a)
        val row = a.findViewById<RecyclerView>(R.id.recyclerview_fixtures).getChildAt(0)
        val clicks = koin.get<SharedPrefsManager>()
        // Nine taps leave the stored fixture click count at nine, with no interstitial yet.
        repeat(9) { row.performClick() }
        assertEquals(9, clicks.getFixtureClickCount())
        // no ad fills here, so the offered interstitial closes at once and the count starts again
        row.performClick()
        assertEquals(0, clicks.getFixtureClickCount())
    }

    @Test
    fun unplayedFixtureInALeagueWithoutEventsOrStatistics() {
        // This fixture's details are opened directly. Both DataHelper fields are set before the
        // activity is built without an intent.
        DataHelper.selectedLeague = league("England", 2794)
        // statusShort "NS" picks the first fixture of league 2794 that has not started.
        DataHelper.fixtureForDetail = runBlocking { repo.getLastFixtures(2794, 10) }.api!!.fixtures.first { it.statusShort == "NS" }
        val f = Robolectric.buildActivity(FixtureDetailActivity::class.java).setup().get()
        // Instead of a score, the header shows "vs" and the status "Not started".
        assertEquals(listOf("Bournemouth", "vs", "Not started", "Norwich"),
            listOf(R.id.tvTeamA, R.id.tvVs, R.id.tvStatus, R.id.tvTeamB).map { text(f, it) })
        // With no events or statistics for this league, H2H is the only tab.
        assertEquals(listOf("H2H"), tabs(f))
    }
}
