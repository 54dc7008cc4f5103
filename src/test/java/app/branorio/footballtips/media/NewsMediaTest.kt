package app.branorio.footballtips.media

import android.app.ProgressDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.branorio.footballtips.AppTest
import app.branorio.footballtips.MainActivity
import app.branorio.footballtips.R
import app.branorio.footballtips.Screens
import app.branorio.footballtips.ui.media.MediaDetailActivity
import app.branorio.footballtips.ui.media.MediaFragment
import app.branorio.footballtips.ui.news.NewsFragment
import app.branorio.footballtips.ui.prediction.TipListFragment
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.StandIns

/** News and Media tabs on the Firestore stand-in's data, and the error path with retry. */
class NewsMediaTest : AppTest() {
    /**
     * The first page of each list holds five news previews and five media descriptions, in the
     * order shown; the clip numbers run 10, 9, 8, 6, 5.
     */
    private val newsPage1 = listOf("Ajax", "Inter", "Bayern", "Juventus", "Real Madrid").map { "Short preview of the next $it fixture." }
    private val mediaPage1 = listOf("Ajax" to 10, "Inter" to 9, "PSG" to 8, "Juventus" to 6, "Real Madrid" to 5).map { "${it.first} highlights, clip ${it.second}" }

    /**
     * Setting selectedItemId selects the tab as a tap would, after setup() has built and resumed
     * the activity.
     */
    private fun main(tab: Int) = Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
        it.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = tab
    }

    /**
     * The adapter may still be null when the wait starts, hence the ?: 0.
     */
    private fun list(main: MainActivity, id: Int) = main.findViewById<RecyclerView>(id).also { rv ->
        Screens.waitFor("list $id") { (rv.adapter?.itemCount ?: 0) > 0 }
    }

    /** Row [i] scrolled into view. */
    private fun RecyclerView.row(i: Int): View {
        // findViewHolderForAdapterPosition gives null until the scrolled-to row is laid out, so
        // the wait polls for it before its view is returned.
        scrollToPosition(i)
        Screens.waitFor("row $i") { findViewHolderForAdapterPosition(i) != null }
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Every adapter position is scrolled into view in turn, so lists longer than the screen are
     * read whole. mapNotNull drops rows that lack the view [id], such as a load-more row.
     */
    private fun RecyclerView.texts(id: Int) = (0 until adapter!!.itemCount).mapNotNull { row(it).findViewById<TextView>(id)?.text?.toString() }

    /** Scrolls down until the load-more row (view type 1) ends the list and taps it; gives the row count. */
    private fun RecyclerView.tapMore(): Int {
        // Each poll scrolls 30 pixels further and checks whether the last adapter item has view
        // type 1, so the list keeps scrolling until its end is reached.
        Screens.waitFor("load-more row") { scrollBy(0, 30); adapter!!.run { getItemViewType(itemCount - 1) == 1 } }
        // The count is taken before the tap so that callers can tell when the list has changed.
        val n = adapter!!.itemCount
        row(n - 1).findViewById<View>(R.id.layoutLoadmore).performClick()
        return n
    }

    /**
     * Gives the load-more button's text in the last of [n] rows, or null when that row has no
     * btnLoadmore.
     */
    private fun RecyclerView.footer(n: Int) = row(n - 1).findViewById<TextView>(R.id.btnLoadmore)?.text

    /** Taps load-more and waits for the answer, whose rows the adapter reports as removed and inserted. */
    private fun RecyclerView.more() {
        // reported sums inserted rows minus removed rows. onChanged is not overridden, so a full
        // notifyDataSetChanged adds nothing and only range notifications are counted.
        var reported = 0
        val observer = object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(start: Int, count: Int) { reported += count }
            override fun onItemRangeRemoved(start: Int, count: Int) { reported -= count }
        }
        val n = tapMore()
        // The observer is registered only after the tap, so changes reported during the click
        // itself are not counted.
        adapter!!.registerAdapterDataObserver(observer)
        // The wait ends when the row count changes or the footer reads "No more!!". In the second
        // case the count may stay at [n], and reported must then be zero.
        Screens.waitFor("next page") { adapter!!.itemCount != n || footer(n) == "No more!!" }
        adapter!!.unregisterAdapterDataObserver(observer)
        // The net reported rows must equal the growth in itemCount. For example, going from 6 rows
        // to 9 by removing one footer and inserting four rows reports 4 − 1 = 3, which matches 9 −
        // 6.
        assertEquals(adapter!!.itemCount - n, reported)
    }

    private fun openDetail(main: MainActivity, media: RecyclerView, i: Int): MediaDetailActivity {
        // Tapping the media area only records an intent; its target is checked before the detail
        // activity is built from it.
        media.row(i).findViewById<View>(R.id.layout_media).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(MediaDetailActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MediaDetailActivity::class.java, intent).setup().get()
    }

    @Test
    fun newsTabShowsFiveNewestActiveNews() {
        val news = list(main(R.id.navigation_news), R.id.recyclerview_news)
        assertEquals(newsPage1, news.texts(R.id.tvNewsContent))
    }

    @Test
    fun mediaTabPlaysInListAndOpensDetailWithCommentsNewestFirst() {
        val main = main(R.id.navigation_media)
        val media = list(main, R.id.recyclerview_media)
        // Only the first five media rows show before any load-more.
        assertEquals(mediaPage1, media.texts(R.id.tvMediaDesciption))
        val row = media.row(0)
        row.findViewById<View>(R.id.btnPlayMedia).performClick()
        // The player is taken right after the play tap and kept, to be compared with the player
        // the row gets after it is reused.
        val played = row.findViewById<PlayerView>(R.id.playerView).player
        assertNotNull(played)
        // While a clip plays, mediaView is set to INVISIBLE.
        assertEquals(View.INVISIBLE, row.findViewById<View>(R.id.mediaView).visibility)
        // a recycled row lets its player go and plays its new media with a player of its own
        media.adapter!!.notifyDataSetChanged()
        Screens.idleFor(100)
        assertNull(row.findViewById<PlayerView>(R.id.playerView).player)
        row.findViewById<View>(R.id.btnPlayMedia).performClick()
        assertNotSame(played, row.findViewById<PlayerView>(R.id.playerView).player)

        // Row 0 is the Ajax clip, so the detail screen opens with its description and a player set
        // up.
        val detail = openDetail(main, media, 0)
        assertEquals("Ajax highlights, clip 10", detail.findViewById<TextView>(R.id.tvMediaDesciption).text.toString())
        assertNotNull(detail.findViewById<PlayerView>(R.id.playerView).player)
        val comments = detail.findViewById<RecyclerView>(R.id.recycler_view_comments)
        Screens.waitFor("comments") { comments.adapter!!.itemCount > 0 }
        // The three comments are listed newest first.
        assertEquals(listOf("Best clip this week", "What a save", "Amazing goal!"), comments.texts(R.id.tvComment))
    }

    @Test
    fun pagesOfFiveThenNoMore() {
        val main = main(R.id.navigation_news)
        val news = list(main, R.id.recyclerview_news)
        StandIns.failing = true
        val n = news.tapMore()
        Screens.waitFor("Try again") { news.footer(n) == "Try again" }
        StandIns.failing = false
        // The first successful load-more adds three news items. The second finds none and turns
        // the footer into "No more!!".
        news.more()
        news.more()
        val newsShown = newsPage1 + listOf("Liverpool", "Chelsea", "Arsenal").map { "Short preview of the next $it fixture." }
        assertEquals(newsShown, news.texts(R.id.tvNewsContent))
        // Eight news rows fill positions 0 to 7, so the footer sits at position 8.
        assertEquals("No more!!", news.row(8).findViewById<TextView>(R.id.btnLoadmore).text)
        // a load after the end goes on from the last page's cursor, not from the first page
        main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments
            .filterIsInstance<NewsFragment>().single().onLoadData()
        // idleFor(300) gives the extra load time to finish, and the list must come out unchanged,
        // with no repeated first page.
        Screens.idleFor(300)
        assertEquals(newsShown, news.texts(R.id.tvNewsContent))

        val media = list(main(R.id.navigation_media), R.id.recyclerview_media)
        // Media pages the same way: three more clips, then the end of the list.
        media.more()
        media.more()
        assertEquals(mediaPage1 + listOf("Barcelona highlights, clip 4", "Chelsea highlights, clip 2", "Arsenal highlights, clip 1"),
            media.texts(R.id.tvMediaDesciption))
        assertEquals("No more!!", media.row(8).findViewById<TextView>(R.id.btnLoadmore).text)
    }

    @Test
    fun commentRules() {
        val main = main(R.id.navigation_media)
        val detail = openDetail(main, list(main, R.id.recyclerview_media), 1)
        val comments = detail.findViewById<RecyclerView>(R.id.recycler_view_comments)
        // Media row 1 starts with one comment.
        Screens.waitFor("comments") { comments.adapter!!.itemCount == 1 }
        // Each send types the text, taps send and lets the main looper run for 200 ms, so that
        // toasts, dialogs and list updates appear before the checks.
        fun send(text: String) {
            detail.findViewById<EditText>(R.id.edtComment).setText(text)
            detail.findViewById<View>(R.id.btnSend).performClick()
            Screens.idleFor(200)
        }
        // The shown-dialog list also holds progress dialogs; filtering them out leaves the name
        // prompts.
        fun nameDialogs() = ShadowDialog.getShownDialogs().filter { it !is ProgressDialog }

        // A blank comment and a one-letter comment are both refused. Together they raise a single
        // toast, open no name prompt and add no comment.
        send("  ")
        send("a")
        assertEquals("Comment must 2 letters at least!", ShadowToast.getTextOfLatestToast())
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals(0, nameDialogs().size)
        assertEquals(1, comments.adapter!!.itemCount)

        send("Great clip")
        // With no username stored yet, a valid comment opens the name prompt, and the comment is
        // only added after a name is given.
        val dialog = nameDialogs().single()
        val submit = dialog.findViewById<View>(R.id.buttonSubmit)
        // Submitting the prompt with its field still empty leaves the dialog showing.
        submit.performClick()
        Screens.idleFor(200)
        assertEquals(true, dialog.isShowing)
        dialog.findViewById<EditText>(R.id.edt_comment).setText("Bob")
        // With a name entered, the comment is posted, the dialog closes and the name is saved for
        // later sends.
        submit.performClick()
        Screens.waitFor("the comment") { comments.adapter!!.itemCount == 2 }
        assertEquals(false, dialog.isShowing)
        assertEquals("Bob", detail.sharedPrefsManager.getUsername())

        send("Second one")
        Screens.waitFor("the second comment") { comments.adapter!!.itemCount == 3 }
        // ShadowDialog keeps every dialog that has been shown, so one name prompt in total means
        // the second send used the saved name.
        assertEquals(1, nameDialogs().size)
        // Both new comments appear above the existing "Nice one" by fan1.
        assertEquals(listOf("Second one", "Great clip", "Nice one"), comments.texts(R.id.tvComment))
        assertEquals(listOf("Bob", "Bob", "fan1"), comments.texts(R.id.tvUser))
    }

    @Test
    fun everyTenthMediaTapOffersTheInterstitialAndResetsTheCount() {
        val main = main(R.id.navigation_media)
        val row = list(main, R.id.recyclerview_media).row(0).findViewById<View>(R.id.layout_media)
        // The counter is read through the MediaFragment's own SharedPrefsManager, found among the
        // nav host's child fragments.
        val prefs = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.filterIsInstance<MediaFragment>().single().sharedPrefsManager
        // Each tap must still open MediaDetailActivity, and the stored count after each tap is
        // collected.
        val counts = (1..10).map {
            row.performClick()
            assertEquals(MediaDetailActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
            prefs.getClickMediaCount()
        }
        // Taps 1 to 9 give counts 1 to 9, and the tenth tap brings the count back to 0.
        assertEquals((1..9).toList() + 0, counts)
    }

    @Test
    fun serverErrorShowsRetryThatLoads() {
        StandIns.failing = true
        val main = main(R.id.navigation_tips)
        // The Tips tab holds a pager of TipListFragments. The one whose userVisibleHint is true is
        // the page on screen.
        val tips = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments
            .single().childFragmentManager.fragments.filterIsInstance<TipListFragment>().first { it.userVisibleHint }.requireView()
        val shown = { id: Int -> tips.findViewById<View>(id).visibility == View.VISIBLE }
        // All three error views must be visible at once before Retry is tapped.
        Screens.waitFor("the error view") { shown(R.id.layout_error) && shown(R.id.tvMessageError) && shown(R.id.btnRetry) }
        StandIns.failing = false
        tips.findViewById<View>(R.id.btnRetry).performClick()
        val list = tips.findViewById<RecyclerView>(R.id.recycler_view_fixtures)
        Screens.waitFor("the tips") { list.adapter!!.itemCount > 0 }
        assertEquals(View.GONE, tips.findViewById<View>(R.id.layout_error).visibility)
    }
}
