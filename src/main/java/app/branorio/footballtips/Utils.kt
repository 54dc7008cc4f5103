/*
 * Gathers app-wide helpers in a companion object, so callers reach them through the class name
 * without an instance. The message strings are read from resources through App.self() the first
 * time the companion is touched, so App.self() must return a usable instance by then.
 */
package app.branorio.footballtips

import android.os.Build
import android.text.Html
import android.text.Spanned
import java.text.SimpleDateFormat
import java.util.Calendar

class Utils {
    companion object {
        val GET_FOLLOWING_LEAGUES_TAG = "GET FOLLOWING LEAGUES"
        val GET_COUNTRIES_TAG = "get countries"
        val GET_LEAGUES_FROM_COUNTRIES_TAG = "get leagues from country"

        var loadingMsg = App.self().resources.getString(R.string.loading_msg)
        var noDataMsg = App.self().resources.getString(R.string.no_data_error)
        var serverErrorMsg = App.self().resources.getString(R.string.server_error)
        var noInternetErrorMsg = App.self().resources.getString(R.string.no_internet_error)

        fun getCurrentTime(pattern: String): String {
            // Uses the default locale and time zone; an invalid pattern makes SimpleDateFormat
            // throw IllegalArgumentException.
            val sdf = SimpleDateFormat(pattern)
            val calendar = Calendar.getInstance()
            return sdf.format(calendar.time)
        }

        /**
         * The match is exact, so unlisted codes, such as an empty string or a lowercase "ft", map
         * to an empty string.
         */
        fun parseFullStatus(short: String): String {
            return when (short) {
                "P" -> "In penalty"
                "ET" -> "Extra time"
                "FT" -> "Match finished"
                "HT" -> "Halftime"
                "NS" -> "Not started"
                "ABD" -> "Abandoned"
                "INT" -> "Interupted"
                "PST" -> "Postponed"
                "CANC" -> "Cancelled"
                "SUSP" -> "Suspended"
                else -> ""
            }
        }

        // Inserts a decimal point before the last three characters
        fun parseNumberFromString(str: String): String {
            if (str.length <= 3) {
                return str
            }
            val sb = StringBuilder(str)
            // For "12345" this gives "12.345"; three characters or fewer are returned as they are.
            return sb.insert(str.length - 3, ".").toString()
        }

        @Suppress("DEPRECATION")
        fun fromHtml(source: String): Spanned {
            // Below Android N only the one-argument overload exists; from N on, legacy mode is
            // passed to keep the same conversion behaviour.
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Html.fromHtml(source)
            } else {
                Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)
            }
        }

        /**
         * A callback pair for image loading results; the success value is untyped and may be null.
         */
        interface LoadImageListener {
            fun onLoadFail()
            fun onLoadSuccess(resource: Any?)
        }
    }
}
