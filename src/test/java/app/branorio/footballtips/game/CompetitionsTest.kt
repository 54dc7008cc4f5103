/*
 * Drives the Competitions tab of MainActivity on a tall screen and reads what the user sees as the
 * visible text of each RecyclerView row. Helpers find the CompetitionFragment inside the nav host,
 * its pager pages and the BottomSheetFragment opened from a country. They look fragments up afresh
 * on each call, so they still work after the activity is rebuilt. The tests cover the country
 * list, flags, following and unfollowing leagues from the sheet and the Following page, search,
 * the League JSON model, and what is kept once StandIns.failing makes calls fail.
 */
package app.branorio.footballtips.game

import android.graphics.drawable.PictureDrawable
import android.graphics.drawable.TransitionDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.branorio.footballtips.AppTest
import app.branorio.footballtips.MainActivity
import app.branorio.footballtips.R
import app.branorio.footballtips.Screens
import app.branorio.footballtips.data.local.LocalSource
import app.branorio.footballtips.data.model.League
import app.branorio.footballtips.ui.bottomsheet.BottomSheetFragment
import app.branorio.footballtips.ui.game.CompetitionDetailsActivity
import app.branorio.footballtips.ui.game.CompetitionFragment
import app.branorio.footballtips.ui.game.countries.CountriesFragment
import app.branorio.footballtips.ui.game.following.FollowingFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.StandIns

/** All countries, a country's leagues in the bottom sheet, Following. */
@Config(qualifiers = "w400dp-h2000dp")
class CompetitionsTest : AppTest() {
    /**
     * Each allCountries call replaces this, and every helper below reads through it.
     */
    private lateinit var main: MainActivity
    /**
     * Because this is a getter, it finds the fragment of the current main. single() throws when
     * the host holds no CompetitionFragment or more than one.
     */
    private val comp get() = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.fragments.filterIsInstance<CompetitionFragment>().single()
    private inline fun <reified T : Fragment> page() =
        comp.childFragmentManager.fragments.filterIsInstance<T>().single().requireView()
    /**
     * This is null while no sheet is showing, which is how the tests tell that the sheet has
     * closed.
     */
    private val sheet get() = main.supportFragmentManager.fragments.filterIsInstance<BottomSheetFragment>()
        .singleOrNull()?.view

    /**
     * Flattens a view into its texts in layout order, skipping children that are not VISIBLE, so a
     * league row reads as ["Premier League", "Follow"]. A TextView passed in directly is read
     * whatever its visibility, and views that are neither TextView nor ViewGroup add nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> v.children.filter { it.visibility == View.VISIBLE }.flatMap { texts(it) }.toList()
        else -> listOf()
    }
    /**
     * Only the rows attached to the RecyclerView are read, which is why the class asks for a
     * screen 2000dp tall.
     */
    private fun rows(page: View, id: Int) =
        page.findViewById<RecyclerView>(id).children.map { texts(it).joinToString(" ") }.toList()
    private fun countries() = rows(page<CountriesFragment>(), R.id.recycler_view_countries)
    private fun following() = rows(page<FollowingFragment>(), R.id.recycler_view_following)
    private fun leagues() = rows(sheet!!, R.id.recycler_view_league_options)
    /**
     * first() throws if no attached row has this exact text as one of its pieces.
     */
    private fun row(page: View, id: Int, text: String) = page.findViewById<RecyclerView>(id).children
        .first { texts(it).contains(text) }
    private val pager get() = comp.requireView().findViewById<ViewPager>(R.id.viewPager)
    private fun tab(id: Int) { main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = id }
    /**
     * Popular and Other are header rows. The six countries between them come first, and those
     * after Other follow alphabetically.
     */
    private val all = listOf("Popular", "England", "France", "Germany", "Spain", "Italy", "World", "Other",
        "Argentina", "Belgium", "Brazil", "Japan", "Netherlands", "Portugal", "USA")

    /** (Re)starts the main screen: Competitions tab, All countries page with the countries listed. */
    private fun allCountries() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tab(R.id.navigation_competition)
        // runCatching is used because comp throws until the fragment has been added.
        Screens.waitFor("the competitions tab") { runCatching { comp.view }.getOrNull() != null }
        comp.goToAllCountries()
        // More than 8 rows means the list has gone past Popular, its six countries and Other, into
        // the countries under Other.
        Screens.waitFor("the countries") { countries().size > 8 }
    }

    private fun openLeagues(country: String) {
        row(page<CountriesFragment>(), R.id.recycler_view_countries, country).performClick()
        // The sheet can exist before its list is filled, so the wait checks both.
        Screens.waitFor("the leagues of $country") { sheet != null && leagues().isNotEmpty() }
    }

    /**
     * to is the label the button should show after the tap, since one tap switches Follow to
     * Unfollow and the next switches it back.
     */
    private fun follow(league: String, to: String = "Unfollow") {
        row(sheet!!, R.id.recycler_view_league_options, league).findViewById<View>(R.id.btnFollow).performClick()
        // A row's pieces are joined with spaces, for example "Premier League Unfollow".
        Screens.waitFor(to) { leagues().contains("$league $to") }
    }

    private fun closeSheet() {
        sheet!!.findViewById<View>(R.id.btnClose).performClick()
        Screens.waitFor("the sheet closed") { sheet == null }
    }

    /**
     * This is the empty-state text of the Following page.
     */
    private fun noFollowing() = texts(page<FollowingFragment>()).containsAll(listOf("There is no following", "Add"))

    @Test
    fun countriesFromTheApiUnderPopularAndOther() {
        allCountries()
        assertEquals(all, countries()) // the API's order is by name
        val flag = row(page<CountriesFragment>(), R.id.recycler_view_countries, "England")
            .findViewById<ImageView>(R.id.imv_country_flag)
        // The loaded image sits in a TransitionDrawable whose second layer is the result. A
        // PictureDrawable in that layer means the flag went through the SVG decoder.
        Screens.waitFor("the flag") { (flag.drawable as? TransitionDrawable)?.getDrawable(1) is PictureDrawable }
    }

    @Test
    fun countryOpensItsLeaguesToFollowAndDetails() {
        allCountries()
        openLeagues("England")
        assertEquals("England", texts(sheet!!).first())
        // Both leagues start out unfollowed.
        assertEquals(listOf("Premier League Follow", "Championship Follow"), leagues())
        follow("Premier League")
        follow("Premier League", "Follow")
        follow("Championship") // only this tap's row changes
        Screens.idleFor(500)
        // After two taps Premier League is back to Follow, and only Championship is followed.
        assertEquals(listOf("Premier League Follow", "Championship Unfollow"), leagues())
        // Tapping the row itself, not its button, opens the details screen and closes the sheet.
        row(sheet!!, R.id.recycler_view_league_options, "Premier League").performClick()
        assertEquals(CompetitionDetailsActivity::class.java.name,
            shadowOf(main).nextStartedActivity.component!!.className)
        Screens.waitFor("the sheet closed") { sheet == null }
        tab(R.id.navigation_tips)
        Screens.idleFor(300)
        tab(R.id.navigation_competition) // the sheet opens only on a tap
        // The one-second wait gives a wrongly reopened sheet time to appear before checking that
        // it is null.
        Screens.idleFor(1000)
        assertEquals(null, sheet)
    }

    @Test
    fun followedLeaguesKeptAndUnfollowed() {
        allCountries()
        // Page 0 is Following and page 1 is All countries, as the Retry check at the end shows.
        pager.currentItem = 0
        Screens.waitFor("no following") { noFollowing() }
        comp.goToAllCountries()
        openLeagues("England")
        follow("Championship") // the "following" broadcast refreshes the list
        Screens.waitFor("the followed league") { following() == listOf("Championship England Unfollow") }
        // Rebuilding the activity checks that the follow was stored, not only held by the old
        // screen.
        allCountries()
        pager.currentItem = 0
        Screens.waitFor("the kept league") { following() == listOf("Championship England Unfollow") }
        row(page<FollowingFragment>(), R.id.recycler_view_following, "Championship")
            .findViewById<View>(R.id.btn_follow).performClick()
        Screens.waitFor("no following") { noFollowing() }
        // With nothing followed, the page's Retry button switches the pager to All countries.
        page<FollowingFragment>().findViewById<View>(R.id.btnRetry).performClick()
        Screens.waitFor("All countries") { pager.currentItem == 1 }
    }

    @Test
    fun leagueReadByKeyAndFollowedWithoutCachedLeagues() {
        // The JSON carries season and round, and the next line checks that the model reads both
        // keys.
        val league = Gson().fromJson("""{"league_id":2790,"name":"Premier League","country":"England",
            "season":2020,"round":"Regular Season - 5"}""", League::class.java)
        assertEquals(listOf<Any?>(2020, "Regular Season - 5"), listOf(league.season, league.round))
        val local = GlobalContext.get().get<LocalSource>()
        assertEquals(true, local.saveFollowing(league)) // England's leagues never loaded
        // Reading back returns the saved league marked as followed.
        assertEquals(listOf(2790 to true), local.getFollowing().map { it.league_id to it.isFollowing })
    }

    @Test
    fun searchFiltersByNameWithoutHeaders() {
        allCountries()
        val search = page<CountriesFragment>().findViewById<SearchView>(R.id.searchView)
        // Matching ignores case and finds the query anywhere in the name, so "AN" keeps these five
        // countries and drops both headers.
        search.setQuery("AN", false)
        Screens.idleFor(100)
        assertEquals(listOf("England", "France", "Germany", "Japan", "Netherlands"), countries())
        pager.currentItem = 0
        // The filter must also hold on the reloaded list, so after the reload "eng" leaves only
        // England.
        comp.goToAllCountries() // the page loads the countries again
        Screens.idleFor(1000)
        search.setQuery("eng", false)
        Screens.idleFor(100)
        assertEquals(listOf("England"), countries())
        // Clearing the query brings back the headers and every country in the original order.
        search.setQuery("", false)
        Screens.idleFor(100)
        assertEquals(all, countries())
    }

    @Test
    fun countriesAndLeaguesPerCountryKeptFromTheFirstLoad() {
        allCountries()
        openLeagues("World")
        closeSheet()
        openLeagues("England")
        follow("Premier League")
        // From here on every API call fails, so anything still shown must come from what the first
        // load stored.
        StandIns.failing = true
        allCountries() // restarted with the API failing
        assertEquals(all, countries())
        row(page<CountriesFragment>(), R.id.recycler_view_countries, "Japan").performClick() // never loaded
        // A country whose leagues were never stored shows the page's error text.
        Screens.waitFor("the error") { page<CountriesFragment>().findViewById<View>(R.id.tvMessageError).isShown }
        // The latest dialog is not left showing after the failure.
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing)
        openLeagues("England")
        // England's leagues, and the follow made before the failure, come back from storage.
        assertEquals(listOf("Premier League Unfollow", "Championship Follow"), leagues())
        closeSheet()
        openLeagues("World")
        // World's leagues were loaded once before the failure and are kept as well.
        assertEquals(listOf("World Cup Follow"), leagues())
    }
}
