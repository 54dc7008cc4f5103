/*
 * Reads and writes one private SharedPreferences file, with a getter and saver pair for each key.
 * There are integer click and view counters, and string entries for countries, leagues, teams,
 * standings, fixtures, tips, user name and next league event. Every saver turns null into 0 or ""
 * and writes with apply(). Every getter falls back to the same 0 or "" when the key is absent, so
 * a missing entry and a saved null read back the same.
 */
package app.branorio.footballtips.data

import android.content.Context
import android.content.SharedPreferences

/**
 * Keeps the Context it is given and fetches the preferences again on each call instead of holding
 * them in a field.
 */
class SharedPrefsManager(private val context: Context) {

    companion object {
        /**
         * Every read and write goes to this file name, so changing it leaves values saved under
         * the old name unread.
         */
        const val SP_NAME = "fblove"
        /**
         * These strings are the stored keys themselves. Renaming one, including those with spaces,
         * makes values saved under the old key unreachable.
         */
        const val COUNTRY = "countries"
        const val LEAGUES = "leagues"
        const val TEAMS = "teams"
        const val STANDING = "standing"
        const val FOLLOWING = "following"
        const val FIXTURES = "fixtures"
        const val TOP_SCORE = "top score"
        const val TIPS = "tips"
        const val USER_NAME = "user name"
        const val VIEWED_COUNTER = "view counter"
        const val MEDIA_CLICK_COUNTER = "media click counter"
        const val FIXTURE_CLICK_COUNTER = "fixture click counter"
        const val TIP_CLICK_COUNTER = "tip click counter"
        const val NEXT_LEAGUE_EVENT = "next league event"
    }

    private fun get(): SharedPreferences {
        // Android caches the SharedPreferences instance per file name within a process, so calling
        // this on every access does not reload the file each time. MODE_PRIVATE limits access to
        // this app.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    }

    fun saveClickMediaCount(value: Int?) {
        val editor = get().edit()
        // Null is stored as 0, the same value getClickMediaCount returns for a missing key.
        editor.putInt(MEDIA_CLICK_COUNTER, value ?: 0)
        // apply() updates the in-memory values at once, so a following getter sees the new count.
        // The disk write runs in the background.
        editor.apply()
    }

    fun getClickMediaCount(): Int {
        return get().getInt(MEDIA_CLICK_COUNTER, 0)
    }

    fun saveFixtureClickCount(value: Int?) {
        val editor = get().edit()
        editor.putInt(FIXTURE_CLICK_COUNTER, value ?: 0)
        editor.apply()
    }

    fun getFixtureClickCount(): Int {
        return get().getInt(FIXTURE_CLICK_COUNTER, 0)
    }

    fun saveViewedCounter(value: Int?) {
        val editor = get().edit()
        editor.putInt(VIEWED_COUNTER, value ?: 0)
        editor.apply()
    }

    fun getViewedCounter(): Int {
        return get().getInt(VIEWED_COUNTER, 0)
    }

    fun saveTipClickCount(value: Int?) {
        val editor = get().edit()
        editor.putInt(TIP_CLICK_COUNTER, value ?: 0)
        editor.apply()
    }

    fun getTipClickCount(): Int {
        return get().getInt(TIP_CLICK_COUNTER, 0)
    }

    fun resetClickCounters() {
        // Each counter is saved through its own editor and apply(), so there are three separate
        // writes. The viewed counter is left unchanged.
        saveClickMediaCount(0)
        saveFixtureClickCount(0)
        saveTipClickCount(0)
    }

    fun getCountries(): String {
        // getString is declared nullable, so the elvis operator ensures callers always get a
        // String, "" when nothing was saved.
        return get().getString(COUNTRY, "") ?: ""
    }

    fun saveCountries(value: String?) {
        val editor = get().edit()
        // A null value is written as "" rather than removing the key, and it reads back as "".
        editor.putString(COUNTRY, value ?: "")
        editor.apply()
    }

    fun getLeagues(): String {
        return get().getString(LEAGUES, "") ?: ""
    }

    fun saveLeagues(value: String?) {
        val editor = get().edit()
        editor.putString(LEAGUES, value ?: "")
        editor.apply()
    }

    fun getTeams(): String {
        return get().getString(TEAMS, "") ?: ""
    }

    fun saveTeams(value: String?) {
        val editor = get().edit()
        editor.putString(TEAMS, value ?: "")
        editor.apply()
    }

    fun getStanding(): String {
        return get().getString(STANDING, "") ?: ""
    }

    fun saveStanding(value: String?) {
        val editor = get().edit()
        editor.putString(STANDING, value ?: "")
        editor.apply()
    }

    fun getFollowing(): String {
        return get().getString(FOLLOWING, "") ?: ""
    }

    fun saveFollowing(value: String?) {
        val editor = get().edit()
        editor.putString(FOLLOWING, value ?: "")
        editor.apply()
    }

    fun getFixtures(): String {
        return get().getString(FIXTURES, "") ?: ""
    }

    fun saveFixtures(value: String?) {
        val editor = get().edit()
        editor.putString(FIXTURES, value ?: "")
        editor.apply()
    }

    fun getTopScore(): String {
        return get().getString(TOP_SCORE, "") ?: ""
    }

    fun saveTopScore(value: String?) {
        val editor = get().edit()
        editor.putString(TOP_SCORE, value ?: "")
        editor.apply()
    }

    fun getTips(): String {
        return get().getString(TIPS, "") ?: ""
    }

    fun saveTips(value: String?) {
        val editor = get().edit()
        editor.putString(TIPS, value ?: "")
        editor.apply()
    }

    fun getUsername(): String {
        return get().getString(USER_NAME, "") ?: ""
    }

    fun saveUsername(value: String?) {
        val editor = get().edit()
        editor.putString(USER_NAME, value ?: "")
        editor.apply()
    }

    fun getLeagueNextEvent(): String {
        // Returns the stored string unchanged. Any parsing of it is left to the caller.
        return get().getString(NEXT_LEAGUE_EVENT, "") ?: ""
    }

    fun saveLeagueNextEvent(value: String?) {
        val editor = get().edit()
        editor.putString(NEXT_LEAGUE_EVENT, value ?: "")
        editor.apply()
    }

}
