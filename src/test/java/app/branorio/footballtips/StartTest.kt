/*
 * Checks the splash screen's routing and the main screen's tab handling against the data AppTest
 * serves. Each splash case writes a new "setting" document that sorts after the existing ones, so
 * the splash reads it. It then drives SplashActivity and waits on the main looper for the main
 * screen or a dialog. After each test the setting that was read first is written back. The last
 * test switches bottom tabs and checks that fragments are reused and only the selected one is
 * visible.
 */
package app.branorio.footballtips

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.branorio.footballtips.data.model.Setting
import app.branorio.footballtips.ui.splash.SplashActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class StartTest : AppTest() {
    private val settings = FirebaseFirestore.getInstance().collection("setting")
    /**
     * JUnit builds a new instance for each test, so this holds the setting as it was before the
     * current test, for restore to write back.
     */
    private val original = settings.get().result!!.last().toObject(Setting::class.java)

    /** The splash uses the last document of "setting" (by id): the new one gets an id after the others. */
    private fun set(s: Setting) {
        val last = settings.get().result!!.last().id
        // document() makes a random id, so ids are drawn until one compares greater as a string.
        // For example, if the last id is "m3", then "q7" is accepted and "a9" is skipped.
        generateSequence { settings.document() }.first { it.id > last }.set(s)
    }

    /**
     * Restoring writes the original values as yet another newer document rather than deleting, so
     * the test documents stay in the collection.
     */
    @After
    fun restore() {
        set(original)
    }

    private fun splash(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        return Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
    }

    private fun opensMain(a: Activity) {
        // Peeking leaves the intent in place so the next line can consume it and check its target.
        Screens.waitFor("the main screen") { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // The splash finishes itself when it hands over to the main screen.
        assertTrue(a.isFinishing)
    }

    @Test
    fun splashOpensMain() = opensMain(splash())

    /** Click listeners of MyDialog ignore taps in the first 600 ms of uptime: let the clock run first. */
    private fun dialog(message: String, button: String): Activity {
        val a = splash()
        Screens.waitFor("the dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val d = ShadowDialog.getLatestDialog()
        assertEquals(message, d.findViewById<TextView>(R.id.message_view).text.toString())
        val ok = d.findViewById<TextView>(R.id.btn_ok)
        assertEquals(button, ok.text.toString())
        // One second of looper time puts the clock well past the tap guard before the click.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
        ok.performClick()
        // This runs the work the click posted, so finishing and any started intent are visible to
        // the checks.
        shadowOf(getMainLooper()).idle()
        assertTrue(a.isFinishing)
        return a
    }

    @Test
    fun splashBranches() {
        set(original.copy(maintain = true, version_code = 40, notify_message = "Down for maintenance"))
        assertNull(shadowOf(dialog("Down for maintenance", "OK")).nextStartedActivity)

        set(original.copy(version_code = 34, notify_message = "Please update"))
        val store = shadowOf(dialog("Please update", "Update")).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // Only the suffix is checked, so any store host or scheme passes.
        assertTrue(store.dataString!!.endsWith("details?id=app.dodv.footballtips"))

        // With advertising the main screen opens after the native ads are asked for (5 s timeout here).
        set(original.copy(advertising = true))
        // Clearing this lets the wait below notice when the splash has read the new setting and
        // set it again.
        App.bannerRect = null
        val a = splash()
        Screens.waitFor("the setting") { App.bannerRect != null }
        // Six seconds of looper time is longer than the ad timeout, so the splash moves on even
        // without ads.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6))
        opensMain(a)
    }

    @Test
    fun tabsKeepTheirFragments() {
        // MainActivity is built directly, without the splash, so it opens straight on the tabs.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = main.findViewById<BottomNavigationView>(R.id.nav_view)
        // The nav host's child manager holds the tab fragments, and primaryNavigationFragment is
        // the one currently shown.
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager
        val items = (0 until nav.menu.size()).map { nav.menu.getItem(it) }
        assertEquals(listOf("Tips", "Competitions", "News", "Media"), items.map { it.title.toString() })
        fun open(i: Int): Fragment {
            nav.selectedItemId = items[i].itemId
            shadowOf(getMainLooper()).idle()
            return host.primaryNavigationFragment!!
        }
        val first = items.indices.map { open(it) }
        // Four distinct fragments mean no tab reuses another tab's fragment.
        assertEquals(4, first.toSet().size)
        // Revisits the tabs in a mixed order, including a jump from last back to first, to check
        // that the very same instances return.
        for (i in listOf(0, 3, 1, 2)) {
            val f = open(i)
            assertSame(first[i], f)
            assertTrue(f.isVisible)
            // The other tabs are hidden rather than removed, which is what keeps them reusable.
            assertTrue(first.filter { it !== f }.all { it.isHidden })
        }
    }
}
