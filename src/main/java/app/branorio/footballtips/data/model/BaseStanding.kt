/*
 * Base for standing tallies mapped from JSON keys: matches played, wins, draws, losses and goals
 * for and against. Each is a nullable Int starting at null, so a missing key stays null instead of
 * zero.
 */
package app.branorio.footballtips.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class BaseStanding {
    @Expose
    @SerializedName("draw")
    var draw: Int? = null
    @Expose
    @SerializedName("goalsAgainst")
    var goalsAgainst: Int? = null
    @Expose
    @SerializedName("goalsFor")
    var goalsFor: Int? = null
    @Expose
    @SerializedName("lose")
    var lose: Int? = null
    @Expose
    @SerializedName("matchsPlayed")
    var matchsPlayed: Int? = null
    @Expose
    @SerializedName("win")
    var win: Int? = null
}
