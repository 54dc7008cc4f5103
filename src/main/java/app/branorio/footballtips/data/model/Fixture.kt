/*
 * Describes one match as mapped from JSON: teams, league, date and timestamp, goals, score, round,
 * status, venue and referee. Every field is nullable and starts as null, so readers must check
 * each before use.
 */
package app.branorio.footballtips.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Fixture {
    @Expose
    @SerializedName("awayTeam")
    var awayTeam: AwayTeam?=null
    @Expose
    @SerializedName("elapsed")
    var elapsed: Int?=null
    @Expose
    @SerializedName("event_date")
    var eventDate: String?=null
    @Expose
    @SerializedName("event_timestamp")
    var eventTimestamp: Long?=null
    @Expose
    @SerializedName("firstHalfStart")
    var firstHalfStart: Int?=null
    @Expose
    @SerializedName("fixture_id")
    var fixtureId: Int?=null
    @Expose
    @SerializedName("goalsAwayTeam")
    var goalsAwayTeam: Int?=null
    @Expose
    @SerializedName("goalsHomeTeam")
    var goalsHomeTeam: Int?=null
    @Expose
    @SerializedName("homeTeam")
    var homeTeam: HomeTeam?=null
    /**
     * The league arrives both as a nested object and as a separate id, and nothing here keeps the
     * two in step.
     */
    @Expose
    @SerializedName("league")
    var league: League?=null
    @Expose
    @SerializedName("league_id")
    var leagueId: Int?=null
    /**
     * Typed as Any, so Gson fills it with whatever JSON value appears, and callers must check its
     * type.
     */
    @Expose
    @SerializedName("referee")
    var referee: Any?=null
    @Expose
    @SerializedName("round")
    var round: String?=null
    @Expose
    @SerializedName("score")
    var score: Score?=null
    @Expose
    @SerializedName("secondHalfStart")
    var secondHalfStart: Int?=null
    @Expose
    @SerializedName("status")
    var status: String?=null
    @Expose
    @SerializedName("statusShort")
    var statusShort: String?=null
    @Expose
    @SerializedName("venue")
    var venue: String?=null
}
