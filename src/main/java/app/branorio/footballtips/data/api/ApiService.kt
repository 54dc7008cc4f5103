/*
 * Declares the HTTP GET endpoints as a Retrofit interface. Retrofit builds the implementation and
 * resolves each relative path against its base URL. Every method is a suspend function, so it must
 * be called from a coroutine. Retrofit substitutes the arguments into the {placeholders} and
 * converts the response body into the declared response type. When the server answers with a
 * non-success status, such a call throws instead of returning.
 */
package app.branorio.footballtips.data.api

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

import retrofit2.http.GET
import retrofit2.http.Path

interface ApiService {
    /**
     * Takes no arguments, so it always requests the same path.
     */
    @GET("countries")
    suspend fun getCountriesApi(): CountriesResponse

    //Leagues
    @GET("leagues/country/{country_name}/{season}")
    suspend fun getLeaguesFromCountryApi(@Path("country_name") country: String, @Path("season") season: String): LeaguesResponse

    //Teams
    @GET("teams/league/{league_id}")
    suspend fun getTeamsFromLeagueApi(@Path("league_id") leagueId: Int): TeamsResponse

    //Standing
    @GET("leagueTable/{league_id}")
    suspend fun getStandingFromLeagueApi(@Path("league_id") leagueId: Int): StandingResponse

    //Statistic
    @GET("statistics/{league_id}/{team_id}")
    suspend fun getTeamStatistic(@Path("league_id") leagueId: Int, @Path("team_id") teamId: Int): TeamStatisticResponse

    //Top scorer
    @GET("topscorers/{league_id}")
    suspend fun getTopScorerFromLeagueApi(@Path("league_id") leagueId: Int): TopscorerResponse

    /**
     * Requests the whole fixture list for one league. The last and next variants below limit the
     * count through the path.
     */
    @GET("fixtures/league/{league_id}")
    suspend fun getAllFixtures(@Path("league_id") leagueId: Int): FixturesResponse

    //Fixture
    @GET("fixtures/rounds/{league_id}")
    suspend fun getRounds(@Path("league_id") leagueId: Int): RoundsResponse

    //Next, Last
    @GET("fixtures/league/{league_id}/last/{number}")
    suspend fun getSomeLastFixtureFromLeagueApi(@Path("league_id") leagueId: Int, @Path("number") number: Int): FixturesResponse

    /**
     * The count goes into the path, so leagueId 2 and number 5 request fixtures/league/2/next/5.
     */
    @GET("fixtures/league/{league_id}/next/{number}")
    suspend fun getSomeNextFixtureFromLeagueApi(@Path("league_id") leagueId: Int, @Path("number") number: Int): FixturesResponse

    /**
     * Declared without a return type, so it returns Unit and Retrofit discards the response body.
     * It uses the same path as getFixturesByDateApi.
     */
    @GET("fixtures/date/{date}")
    suspend fun getNextFixturesByLeague(@Path("date") date: String)

    /**
     * Also returns Unit, so callers receive no fixtures from it.
     */
    @GET("fixtures/date/{date}")
    suspend fun getFixturesByDateApi(@Path("date") date: String)

    /**
     * team1 and team2 fill the path in the order given.
     */
    @GET("fixtures/h2h/{team_one}/{team_two}")
    suspend fun getH2H(@Path("team_one") team1: Int, @Path("team_two") team2: Int): FixturesResponse

    //Fixture Detail
    @GET("events/{fixture_id}")
    suspend fun getEventApi(@Path("fixture_id") fixtureId: Int): EventsResponse

    /**
     * Uses the statistics/fixture path, which differs from the statistics/{league_id}/{team_id}
     * path used for team statistics.
     */
    @GET("statistics/fixture/{fixture_id}")
    suspend fun getFixtureStatisticApi(@Path("fixture_id") fixtureId: Int): FixtureStatisticResponse

    /**
     * The season is passed as a String and inserted into the path as given.
     */
    @GET("players/squad/{team_id}/{season}")
    suspend fun getPlayersFromTeam(@Path("team_id") teamId: Int, @Path("season") season: String): PlayersResponse
}
