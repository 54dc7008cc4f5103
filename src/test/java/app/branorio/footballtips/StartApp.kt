/*
 * Walks the app the way a user would at launch. It builds the launcher activity and runs the main
 * looper until the splash starts another activity. It then builds MainActivity from that same
 * intent, selects each bottom tab in turn and saves a screenshot of each once it has settled.
 * StandIns are started once for the class before the run.
 */
package app.branorio.footballtips

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import app.branorio.footballtips.ui.splash.SplashActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README), not a test: opens the launcher activity with the stand-ins serving,
 * follows the splash to the main screen and writes a PNG of each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    companion object {
        @BeforeClass @JvmStatic
        fun standIns() = Screens.startStandIns()
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The package manager supplies the launcher intent, so the splash is started with the
        // action and category the manifest declares.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        Screens.screenshot(splash, "1-splash")
        var next: Intent? = null
        Screens.waitFor("the splash to open the next screen") {
            // nextStartedActivity consumes the intent, so it is captured here for building
            // MainActivity below.
            next = shadowOf(splash).nextStartedActivity
            next != null
        }
        // Passing the splash's own intent keeps any extras it put on it.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val tabs = main.findViewById<BottomNavigationView>(R.id.nav_view)
        // Files are numbered from 2 because 1 is the splash, so the third menu item is saved as
        // "4-news".
        val names = listOf("tips", "competitions", "news", "media")
        tabs.menu.size().let { count ->
            for (i in 0 until count) {
                tabs.selectedItemId = tabs.menu.getItem(i).itemId
                // This is a fixed wait because no single condition marks every tab as loaded.
                Screens.idleFor(3000)
                Screens.screenshot(main, "${i + 2}-${names[i]}")
            }
        }
    }
}
