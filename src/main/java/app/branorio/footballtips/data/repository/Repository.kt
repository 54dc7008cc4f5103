/*
 * Serves football data from three sources: a remote API, a local cache and Firestore, plus the
 * fixture and tip parsers for scraped pages. Most cached getters follow one path: check the local
 * cache, return the stored value if present, otherwise call the API through executeApi inherited
 * from BaseRespo. None of the getters store what they fetch, so a caller must call the matching
 * save method afterwards, or the next call fetches again. Standing and top scorer cache hits also
 * require the league's stored next event time to still be ahead, and fixtures use the same rule
 * through isCachedFixtures.
 */
package app.branorio.footballtips.data.repository

import app.branorio.footballtips.data.api.ApiService
import app.branorio.footballtips.data.crawler.model.TipDetail
import app.branorio.footballtips.data.crawler.net.FixtureParser
import app.branorio.footballtips.data.crawler.net.TipParser
import app.branorio.footballtips.data.dto.CountriesResponse
import app.branorio.footballtips.data.dto.EventsResponse
import app.branorio.footballtips.data.dto.FixtureStatisticResponse
import app.branorio.footballtips.data.dto.FixturesResponse
import app.branorio.footballtips.data.dto.LeaguesResponse
import app.branorio.footballtips.data.dto.PlayersResponse
import app.branorio.footballtips.data.dto.RoundsResponse
import app.branorio.footballtips.data.dto.StandingResponse
import app.branorio.footballtips.data.dto.TeamStatisticResponse
import app.branorio.footballtips.data.dto.TeamsResponse
import app.branorio.footballtips.data.dto.TopscorerResponse
import app.branorio.footballtips.data.firestore.FirestoreSource
import app.branorio.footballtips.data.local.LocalSource
import app.branorio.footballtips.data.model.League

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot

import java.util.ArrayList
import java.util.Date

import timber.log.Timber

/**
 * All data access goes through the three injected sources; the class keeps no state of its own.
 */
class Repository constructor(
    private val api: ApiService, private val local: LocalSource, private val firestore: FirestoreSource
) : BaseRespo() {

    fun isCountriesCached(): Boolean = local.getCountries() != null

    fun saveCountries(countries: CountriesResponse) = local.saveCountries(countries)

    /**
     * The cache is read twice, once for the check and once for the value, and the second read is
     * asserted non-null on the strength of the first.
     */
    suspend fun getCountries(): CountriesResponse {
        if (isCountriesCached()) {
            return local.getCountries()!!
        }
        return executeApi { api.getCountriesApi() }
    }

    fun isCachedLeague(countryId: String) = local.getLeaguesByCountry(countryId) != null

    fun saveLeagues(countryId: String, leaguesResponse: LeaguesResponse) =
        local.saveLeagues(countryId, leaguesResponse)

    fun saveLeagues(countryId: String, league: League) =
        local.saveLeagues(countryId, league)


    /**
     * The cache is keyed by country alone, so a cached entry is returned whatever season is
     * passed; season only reaches the API call.
     */
    suspend fun getLeaguesFromCountry(country: String, season: String): LeaguesResponse {
        if (isCachedLeague(country)) {
            return local.getLeaguesByCountry(country)!!
        }
        return executeApi { api.getLeaguesFromCountryApi(country, season = season) }
    }

    fun isCachedTeams(leagueId: Int) = local.getTeamsByLeague(leagueId) != null

    fun saveTeams(leagueId: Int, teamsResponse: TeamsResponse) =
        local.saveTeams(leagueId, teamsResponse)

    suspend fun getTeamsByLeague(leagueId: Int): TeamsResponse {
        if (isCachedTeams(leagueId)) {
            return local.getTeamsByLeague(leagueId)!!
        }

        return executeApi { api.getTeamsFromLeagueApi(leagueId) }
    }


    fun isCachedStanding(leagueId: Int) = local.getStandingByLeague(leagueId) != null

    fun saveStanding(leagueId: Int, response: StandingResponse) =
        local.saveStanding(leagueId, response)

    /**
     * A cached standing is served only while the league's next event lies in the future; once that
     * time passes, or if none was saved, the API is called again.
     */
    suspend fun getStanding(leagueId: Int): StandingResponse {
        if (isCachedStanding(leagueId) && isNextLeagueEventAhead(leagueId)) {
            return local.getStandingByLeague(leagueId)!!
        }

        return executeApi { api.getStandingFromLeagueApi(leagueId) }
    }

    /**
     * Unlike the other isCached methods, this one also requires the next league event to be ahead,
     * so stored fixtures count as stale after that moment.
     */
    fun isCachedFixtures(leagueId: Int) =
        local.getFixtures(leagueId) != null && this.isNextLeagueEventAhead(
            leagueId
        )


    suspend fun getLastFixtures(leagueId: Int, season: Int): FixturesResponse {
        if (isCachedFixtures(leagueId) && isNextLeagueEventAhead(leagueId)) {
            return local.getFixtures(leagueId)!!
        }

        return executeApi { api.getAllFixtures(leagueId) }
    }

    suspend fun saveFixtures(
        leagueId: Int,
        response: FixturesResponse
    ) {
        return local.saveFixtures(leagueId, response)
    }

    fun isCachedTopScore(leagueId: Int) = this.local.getTopScore(leagueId) != null

    suspend fun getTopScore(leagueId: Int): TopscorerResponse {
        if (isCachedTopScore(leagueId) && isNextLeagueEventAhead(leagueId)) {
            return this.local.getTopScore(leagueId)!!
        }

        return executeApi { api.getTopScorerFromLeagueApi(leagueId) }
    }

    fun saveTopScore(leagueId: Int, response: TopscorerResponse) =
        this.local.saveTopScore(leagueId, response)

    /**
     * Rounds have no cache path and always come from the API.
     */
    suspend fun getRounds(leagueId: Int): RoundsResponse {

        return executeApi { api.getRounds(leagueId) }
    }

    // True while the league's stored next event time (in seconds) is still in the future
    private fun isNextLeagueEventAhead(leagueId: Int): Boolean {
        val nextEventAt = this.local.getLeagueNextEvent(leagueId)
        // Date().time is in milliseconds, so dividing by 1000 gives whole seconds to compare with
        // the stored value: with a stored 1000 and a current 999.5 s, 1000 - 999 = 1 is positive
        // and the cache is used; at a current 1000 s the difference is 0 and the data is
        // refetched.
        return nextEventAt != null && (nextEventAt - (Date().time / 1000) > 0)
    }

    /**
     * Saving a new time here moves the point at which cached standing, fixtures and top scorers
     * are treated as stale.
     */
    fun saveNextLeagueEventTime(leagueId: Int, time: Long) =
        this.local.saveLeagueNextEvent(leagueId,time)

    suspend fun getMedias(lastSnapshot: DocumentSnapshot?): QuerySnapshot? {
        Timber.d("hehe${this.firestore}")
        return this.firestore.getMedias(lastSnapshot)
    }

    suspend fun getEvent(fixtureId: Int): EventsResponse = executeApi { api.getEventApi(fixtureId) }

    suspend fun getFixtureStatistic(fixtureId: Int): FixtureStatisticResponse =
        executeApi { api.getFixtureStatisticApi(fixtureId) }

    suspend fun getTeamStatistic(teamId: Int, leagueId: Int): TeamStatisticResponse =
        executeApi { api.getTeamStatistic(leagueId, teamId) }

    suspend fun getPlayers(teamId: Int): PlayersResponse =
        executeApi { api.getPlayersFromTeam(teamId, "2020") }

    fun isCachedTipList(index: String) = this.local.getTipList(index) != null

    /**
     * The cache is keyed by pos, not url, so the url is only used on a miss, where a new
     * FixtureParser scrapes it.
     */
    suspend fun getTipList(url: String, pos: String): ArrayList<Any> {
        if (isCachedTipList(pos)) {
            return this.local.getTipList(pos)!!
        }

        return FixtureParser().fetchMatches(url)
    }

    fun saveTipList(index: String, response: ArrayList<Any>) {
        this.local.saveTipList(index, response)
    }

    /**
     * There is no cache step; each call creates a new TipParser and fetches the page.
     */
    suspend fun getTipFromFixture(url: String): TipDetail {
        val tipFetcher = TipParser()
        return tipFetcher.getTipDetail(url)
    }

    suspend fun saveFollowing(league: League): Boolean {
        return this.local.saveFollowing(league)
    }

    suspend fun getFollowing(): ArrayList<League> {
        return this.local.getFollowing()
    }

    fun removeFollowing(league: League) = this.local.removeFollowing(league)

    /**
     * Reads only from the local store; there is no API fallback when the round has no stored
     * fixtures.
     */
    fun getFixtureByRound(leagueId: Int, round: String) =
        this.local.getFixturesByRound(leagueId, round)

    /**
     * Unlike the other API reads, this call is not wrapped in executeApi, and its result is not
     * cached.
     */
    suspend fun getH2H(t1: Int, t2: Int): FixturesResponse {
        return this.api.getH2H(t1, t2)
    }

    fun resetAfterChangeNextEventDate() {
        return this.local.resetAfterChangeNextEventDate()
    }


}
