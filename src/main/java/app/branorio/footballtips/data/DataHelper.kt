/*
 * Keeps app-wide mutable state in companion-object fields, so one screen can read what another
 * set, such as the chosen league or the fixture to show in detail. Fields start null
 * (requestRemaining at 0), and nothing here writes them to storage.
 */
package app.branorio.footballtips.data

import app.branorio.footballtips.data.model.Country
import app.branorio.footballtips.data.model.Fixture
import app.branorio.footballtips.data.model.League
import app.branorio.footballtips.data.model.Media
import app.branorio.footballtips.data.model.Setting
import app.branorio.footballtips.data.model.Team

class DataHelper {
    companion object {
        var setting: Setting ? = null
        var countries: List<Country> ? = null
        var selectedLeague: League ? = null
        var leaguesByCountry: ArrayList<League> ? = null
        var followingLeagues: ArrayList<League>? = null
        var followingLeaguesMap: HashMap<Int, League> ? = null

        // Adds the league to the following map, keyed by its id
        fun addFollowingLeague(league: League) {
            // The map is created on first use, so it stays null until a league is added.
            if(followingLeaguesMap == null) {
                followingLeaguesMap = HashMap<Int, League>()
            }
            if(followingLeaguesMap != null) {
                // Putting a league whose league_id is already present replaces the earlier entry.
                followingLeaguesMap?.put(league.league_id, league)
            }
        }

        var selectedTeam: Team ? = null
        var fixtureForDetail: Fixture ? = null
        var watchMediaObj: Media ? = null
        var requestRemaining = 0
    }

    private object HOLDER {
        val INSTANCE = DataHelper()
    }
}
