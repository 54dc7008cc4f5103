/*
 * Declares a local store for football data, with most entries keyed by league id, country id or
 * url. Each getter has a matching save method, and most getters return nullable results that
 * callers must handle before use.
 */
package app.branorio.footballtips.data.local

import app.branorio.footballtips.data.dto.CountriesResponse
import app.branorio.footballtips.data.dto.FixturesResponse
import app.branorio.footballtips.data.dto.LeaguesResponse
import app.branorio.footballtips.data.dto.StandingResponse
import app.branorio.footballtips.data.dto.TeamStatisticResponse
import app.branorio.footballtips.data.dto.TeamsResponse
import app.branorio.footballtips.data.dto.TopscorerResponse
import app.branorio.footballtips.data.model.Fixture
import app.branorio.footballtips.data.model.League
import java.util.ArrayList

interface LocalSource{

    //FIXTURE

    fun getFixtures(leagueId: Int):FixturesResponse?

    fun getFixturesByRound(leagueId: Int, round: String): ArrayList<Fixture>?

    fun saveFixtures(leagueId: Int, fixtures: FixturesResponse)

    //TEAMS

    fun getTeamsByLeague(leagueId: Int):TeamsResponse?

    fun saveTeams(leagueId: Int, teams: TeamsResponse)

    /**
     * Team detail takes no key, unlike the other entries, so only one detail can be addressed
     * through this pair.
     */
    fun saveTeamDetail()

    fun getTeamDetail(): TeamStatisticResponse?

    //RANK || STANDING

    fun getStandingByLeague(leagueId: Int): StandingResponse?

    fun saveStanding(leagueId: Int, standing: StandingResponse)

    //COUNTRIES | LEAGUES

    fun getCountries(): CountriesResponse?

    fun getLeaguesByCountry(countryId: String): LeaguesResponse?

    fun saveCountries(countries: CountriesResponse)

    fun saveLeagues(countryId: String,leagues: LeaguesResponse)

    /**
     * This overload stores a single league for a country and reports success as a Boolean, unlike
     * the whole-response overload above.
     */
    fun saveLeagues(countryId: String,league: League):Boolean
    //FOLLOWING

    fun getFollowing():ArrayList<League>

    /**
     * Following changes report a Boolean result, while getFollowing is non-null and returns a
     * list.
     */
    fun saveFollowing(league: League):Boolean

    fun removeFollowing(league:League):Boolean

    //LEAGUE NEXT EVENT

    fun getLeagueNextEvent(leagueId: Int):Long?

    fun saveLeagueNextEvent(leagueId: Int,time:Long)

    fun resetAfterChangeNextEventDate()

    //TIPS

    fun getTipList(url:String):ArrayList<Any>?

    fun saveTipList(url: String,response: ArrayList<Any>)

    fun saveTopScore(leagueId: Int,response: TopscorerResponse)

    fun getTopScore(leagueId: Int):TopscorerResponse?

}
