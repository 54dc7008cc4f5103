package app.branorio.footballtips

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import stubs.StandIns
import java.io.File
import java.time.Duration

/** Drives the app under Robolectric against the stand-ins from stubs/. */
object Screens {
    fun startStandIns() = StandIns.start()

    /** Runs the main looper, its clock going on with real time, until the condition holds. */
    fun waitFor(what: String, timeoutMs: Long = 15000, condition: () -> Boolean) {
        // The timeout is in wall-clock time, not looper time.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Moves the looper clock 50 ms per turn so delayed posts run. The sleep gives other
            // threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(50)
        }
    }

    /** Runs the main looper for the given time, for the start command's screens to settle. */
    fun idleFor(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    fun screenshot(activity: Activity, name: String) {
        val view = activity.window.decorView
        // The decor view must already be laid out; a zero width or height makes createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        // Relative to the working directory; created on the first run.
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
