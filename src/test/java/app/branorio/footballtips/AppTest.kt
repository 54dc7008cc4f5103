package app.branorio.footballtips

import org.junit.After
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StandIns

/** Runs the app under Robolectric with the stand-ins from stubs/ serving. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        /**
         * Started once per test class, before any of its tests.
         */
        @BeforeClass @JvmStatic
        fun standIns() = StandIns.start()
    }

    @After
    fun serveAgain() {
        StandIns.failing = false
    }
}
