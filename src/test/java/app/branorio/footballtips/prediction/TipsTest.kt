/*
 * Robolectric tests for the Tips tab, the tip detail screen and the two HTML parsers that feed
 * them. The tab is reached through MainActivity's nav host, whose current fragment holds a
 * ViewPager with one tip list per day. Each list's rows are read either as league titles or as
 * "home v away" matches. Tapping a match starts TipActivity with that match's page URL, which
 * TipParser reads into scores, odds lists and team statistics. MockWebServer serves hand-made or
 * trimmed pages for the parsers' edge cases, and StandIns.failing makes fetches fail.
 */
package app.branorio.footballtips.prediction

import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.branorio.footballtips.*
import app.branorio.footballtips.data.SharedPrefsManager
import app.branorio.footballtips.data.crawler.model.Match
import app.branorio.footballtips.data.crawler.net.FixtureParser
import app.branorio.footballtips.data.crawler.net.TipParser
import app.branorio.footballtips.data.local.LocalSource
import app.branorio.footballtips.ui.tip.TipActivity
import com.google.android.material.tabs.TabLayout
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.jsoup.Jsoup
import org.junit.Assert.*
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StandIns
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class TipsTest : AppTest() {
    /**
     * The predictions root under the site's base URL; each day's list and each match page sit
     * under it.
     */
    private val site = BuildConfig.TIPS_URL + "predictions/"
    private val chelseaLiverpool = site + "england/premier-league/chelsea-v-liverpool/"
    /**
     * Gives a date [n] days from today, formatted with pattern [f]; tabs use "dd MMM" and the tip
     * cache uses "yyyyMMdd".
     */
    private fun day(n: Long, f: String) = LocalDate.now().plusDays(n).format(DateTimeFormatter.ofPattern(f))

    /** The Tips tab, the main screen's first. */
    private fun tips(): ViewPager {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager
        // primaryNavigationFragment is the destination the nav host is showing, here the screen
        // that holds the pager.
        return nav.primaryNavigationFragment!!.requireView().findViewById(R.id.viewPager)
    }

    /**
     * Day index 0 is today. getItem gives that page's fragment, and requireView() gives its root
     * view, throwing if the view is not created yet.
     */
    private fun list(pager: ViewPager, day: Int) = (pager.adapter as ViewPagerAdapter).getItem(day).requireView()

    private fun rows(list: View): List<View> {
        val rv = list.findViewById<RecyclerView>(R.id.recycler_view_fixtures)
        // Each poll runs the main looper for 20 ms so the list's load and layout can move on,
        // until at least one row is attached.
        Screens.waitFor("the tips") { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20)); rv.childCount > 0 }
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** Each row as shown: a league title, or "home v away". */
    private fun shown(list: View) = rows(list).map {
        // League header rows have tvGroupName and match rows don't, so for a match the Elvis falls
        // through to its home and away team names.
        it.findViewById<TextView>(R.id.tvGroupName)?.text?.toString()
            ?: "${it.findViewById<TextView>(R.id.tvTeamHome).text} v ${it.findViewById<TextView>(R.id.tvTeamAway).text}"
    }

    /**
     * Today's first four rows: a league title, its two matches, then the next league title.
     */
    private val today = listOf("England - premier league", "Chelsea v Liverpool", "Leicester v Arsenal", "Spain - la liga")

    @Test
    fun tipsOfEachDay() {
        val pager = tips()
        val tabs = (pager.parent as View).findViewById<TabLayout>(R.id.tab_layout)
        // There are five tabs: the two named ones, then days 2 to 4 formatted as "dd MMM".
        assertEquals(listOf("Today", "Tomorow") + (2L..4).map { day(it, "dd MMM") },
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(today, shown(list(pager, 0)).take(4))
        // Selecting tab 2 makes its page load; its list starts with a league title and two
        // matches.
        tabs.getTabAt(2)!!.select()
        assertEquals(listOf("England - premier league", "Tottenham v Liverpool", "Everton v Leicester"),
            shown(list(pager, 2)).take(3))
    }

    @Test
    fun tipListRetriesAfterError() {
        StandIns.failing = true
        val list = list(tips(), 0)
        val retry = list.findViewById<View>(R.id.btnRetry)
        Screens.waitFor("the error") { retry.isShown && list.findViewById<View>(R.id.tvMessageError).isShown }
        StandIns.failing = false
        retry.performClick()
        assertEquals(today, shown(list).take(4))
    }

    @Test
    fun tipListsCachedPerDayFiveKept() {
        shown(list(tips(), 0))
        StandIns.failing = true
        assertEquals(today, shown(list(tips(), 0)).take(4))
        val local = GlobalContext.get().get<LocalSource>()
        val days = (1L..5).map { day(it, "yyyyMMdd") }
        // Each day's list holds only its own key string, so a read back can tell the entries
        // apart.
        days.forEach { local.saveTipList(it, arrayListOf(it)) }
        // Six days are now stored, today's first. The cache keeps five, so today's entry is gone
        // and days 1 to 5 remain.
        assertNull(local.getTipList(day(0, "yyyyMMdd")))
        days.forEach { assertEquals(listOf(it), local.getTipList(it)) }
    }

    @Test
    fun tenTipTapsThenInterstitial() {
        // Row 0 is the league title, so row 1 is the first match, Chelsea v Liverpool.
        val match = rows(list(tips(), 0))[1]
        val prefs = GlobalContext.get().get<SharedPrefsManager>()
        // Started intents are read from the application's shadow.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        for (n in 1..10) {
            match.performClick()
            // no ad loads here, so the offered one closes at once and counting starts again
            assertEquals(n % 10, prefs.getTipClickCount())
            val open = app.nextStartedActivity
            assertEquals(TipActivity::class.java.name, open.component!!.className)
            // The intent's "url" extra is the match page link taken from the list.
            assertEquals(chelseaLiverpool, open.getStringExtra("url"))
        }
    }

    @Test
    fun tipDetailsOfTappedMatch() {
        // The rectangle banner is loaded first, and the detail screen is expected to show that
        // same view.
        App.self().loadBannerRect()
        rows(list(tips(), 0))[1].performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        StandIns.failing = true
        val tip = Robolectric.buildActivity(TipActivity::class.java, intent).setup().get()
        val retry = tip.findViewById<View>(R.id.btnRetry)
        Screens.waitFor("the error") { retry.isShown && tip.findViewById<View>(R.id.tvMessageError).isShown }
        StandIns.failing = false
        retry.performClick()
        fun text(id: Int) = tip.findViewById<TextView>(id).text.toString()
        // tv_tip_match becoming non-empty marks the parsed tip as shown.
        Screens.waitFor("the tip") { text(R.id.tv_tip_match).isNotEmpty() }
        assertEquals(listOf("CHELSEA - LIVERPOOL", "1-1", "Draw", "2.77", "3.42", "2.47", "2.04", "1.56", "2.04", "1.66"),
            listOf(R.id.tv_tip_match, R.id.tv_prediction_score, R.id.tv_prediction_team, R.id.tv_home_odd,
                R.id.tv_draw_odd, R.id.tv_away_odd, R.id.tv_btts_yes, R.id.tv_btts_no, R.id.tv_over_goals,
                R.id.tv_under_goals).map(::text))
        // Only the time at the end of the kickoff text is checked.
        assertTrue(text(R.id.tv_tip_match_time).endsWith("13:30"))
        // Half-time/full-time odds have nine entries, and the two result-combination lists have
        // six each.
        assertEquals(listOf(9, 6, 6), listOf(R.id.recycler_view_halftime_fulltime_odds,
            R.id.recycler_view_result_and_btts_odds, R.id.recycler_view_result_and_over_under_odds)
            .map { tip.findViewById<RecyclerView>(it).adapter!!.itemCount })
        // assertSame requires the banner view itself, not an equal one, as the first child of
        // layoutAds.
        assertSame(App.bannerRect, tip.findViewById<ViewGroup>(R.id.layoutAds).getChildAt(0))

        // a page without the half-time/full-time section shows that list empty
        val server = MockWebServer()
        // The Chelsea v Liverpool page is fetched with Jsoup, stripped of every element matching
        // ".prfl .predocl" and queued as the server's only answer.
        server.enqueue(MockResponse().setBody(Jsoup.connect(chelseaLiverpool).get().apply { select(".prfl .predocl").remove() }.outerHtml()))
        val partial = Robolectric.buildActivity(TipActivity::class.java, Intent().putExtra("url", server.url("/").toString())).setup().get()
        // The result-and-BTTS adapter being set marks the trimmed page as loaded.
        Screens.waitFor("the partial tip") { partial.findViewById<RecyclerView>(R.id.recycler_view_result_and_btts_odds).adapter != null }
        server.shutdown()
        assertEquals(listOf(0, 6, 6), listOf(R.id.recycler_view_halftime_fulltime_odds,
            R.id.recycler_view_result_and_btts_odds, R.id.recycler_view_result_and_over_under_odds)
            .map { partial.findViewById<RecyclerView>(it).adapter!!.itemCount })
    }

    @Test
    fun fixtureParserReadsBothPageForms() {
        val server = MockWebServer()
        // A one-row pztable: the fixt cell gives the match text, the link gives matchLink as
        // written, and each last5box gives that side's neonboxsml2 letters in order.
        server.enqueue(MockResponse().setBody("""<table class="pztable"><tr class="pzcnth"><td class="fixt">Ajax v PSV</td>
            <td><a href="/p/ajax-v-psv/">Tip</a></td><td><div class="last5box"><div class="neonboxsml2">W</div>
            <div class="neonboxsml2">D</div></div></td><td><div class="last5box"><div class="neonboxsml2">L</div></div></td></tr></table>"""))
        // a page with neither table has no matches
        server.enqueue(MockResponse().setBody("<html><body><p>No matches today</p></body></html>"))
        val parser = FixtureParser()
        // single() fails unless the page yields exactly one item, and that item must be a Match.
        val m = parser.fetchMatches(server.url("/").toString()).single() as Match
        // The second queued answer yields an empty list rather than null.
        assertEquals(listOf<Any>(), parser.fetchMatches(server.url("/").toString()))
        server.shutdown()
        // a failed fetch gives no list, not the one read before
        StandIns.failing = true
        assertNull(parser.fetchMatches(site))
        StandIns.failing = false
        assertEquals(listOf("Ajax v PSV", listOf("W", "D"), listOf("L"), "/p/ajax-v-psv/"),
            listOf(m.matchContent, m.lastFiveMatchesHome, m.lastFiveMatchesAway, m.matchLink))

        // The tomorrow page mixes league title strings with Match items.
        val tomorrow = FixtureParser().fetchMatches(site + "tomorrow/")
        assertEquals(listOf("England - premier league", "Spain - la liga", "Germany - bundesliga", "Italy - serie a",
            "France - ligue 1"), tomorrow.filterIsInstance<String>())
        // Fifteen items: the five league titles and ten matches.
        assertEquals(15, tomorrow.size)
        // Index 1 is the first match, right after the first league title.
        val first = tomorrow[1] as Match
        // Here matchLink is a full URL under the site.
        assertEquals(listOf("Chelsea v Arsenal", listOf("L", "D", "W", "L", "W"), listOf("L", "W", "D", "W", "L"),
            site + "england/premier-league/chelsea-v-arsenal/"),
            listOf(first.matchContent, first.lastFiveMatchesHome, first.lastFiveMatchesAway, first.matchLink))
    }

    @Test
    fun tipParserSections() {
        val tip = TipParser().getTipDetail(chelseaLiverpool)
        // Head-to-head holds four past results, each as a Pairs value.
        assertEquals(listOf("Chelsea 3-0 Liverpool", "Liverpool 2-0 Chelsea", "Chelsea 3-1 Liverpool", "Liverpool 0-2 Chelsea"),
            tip.headToHead.headToHeads.map { it.value })
        // Joins the key and value of a Pairs list's first entry with a space; an empty list
        // throws.
        fun first(l: List<app.branorio.footballtips.data.crawler.model.Pairs>) = l[0].key + " " + l[0].value
        // Checks the first entry of each of the three odds lists.
        assertEquals(listOf("Home/Home 5.93", "Home & Yes 4.24", "Home & Over 2.5 4.24"), listOf(
            first(tip.halfTimeFullTimeOdd.halfTimeFullTimeOdd), first(tip.resultAndBTTSOdds.resultAndBTTSOdds),
            first(tip.resultAndOverUnderOdds.resultAndOverUnderOdds)))
        // Each team's statistics flatten to six texts: name, win/draw/loss counts, six league
        // figures, first key statistic, recent-results label and the number of recent results.
        assertEquals(listOf("Chelsea", "2 1 2", "2 12 7 4 1 25", "58% Matches won", "Chelsea recent results", "5",
            "Liverpool", "3 2 0", "1 12 8 3 1 27", "67% Matches won", "Liverpool recent results", "5"),
            tip.teamStatisticList.flatMap { listOf(it.teamName, "${it.numWin} ${it.numDrawn} ${it.numLost}",
                "${it.leaguePos} ${it.numMatches} ${it.numLeagueWin} ${it.numLeagueDrawn} ${it.numLeagueLost} ${it.leaguePoints}",
                first(it.listKeyStatistic), it.recentResultLabel, "${it.listRecentResultList.size}") })
    }
}
