package app.branorio.footballtips

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Date formatting in the default locale and time zone, like Utils.getCurrentTime.
 */
object DateTimeUtil {

    /**
     * Today moved by dayOffset days (negative goes back), formatted with pattern.
     */
    @JvmStatic
    fun getDate(dayOffset: Int, pattern: String): String {
        val calendar = Calendar.getInstance()
        // Calendar.add carries into month and year, so -1 on the first day of a year gives the
        // last day of the previous year.
        calendar.add(Calendar.DAY_OF_YEAR, dayOffset)
        return SimpleDateFormat(pattern).format(calendar.time)
    }

    /**
     * seconds is a Unix timestamp in seconds, as the football API sends it.
     */
    @JvmStatic
    fun convertTimestampToDate(seconds: Long, pattern: String): String {
        // Date takes milliseconds, e.g. 90 seconds becomes 90000 ms after the epoch.
        return SimpleDateFormat(pattern).format(Date(seconds * 1000L))
    }
}
