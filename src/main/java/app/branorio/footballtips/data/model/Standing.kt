/*
 * Maps one team's row in a league table from JSON using Gson annotations. Each field is nullable
 * because Gson leaves absent keys null. Three fields have custom getters that return a fallback
 * when the value is null.
 */
package app.branorio.footballtips.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Standing {

    @SerializedName("team_id")
    @Expose
    var teamId: Int? = null
        get() {
            // Gson writes the backing field directly by reflection and bypasses this getter, so
            // the field can still hold null while reads from Kotlin get -1 in its place.
            return if (field != null) {
                field
            } else -1
        }

    @SerializedName("logo")
    @Expose
    var logo: String? = null
        get() {
            // Reads of a null logo return the fallback text, but the field itself is never
            // assigned, so a serialized Standing still has a null logo.
            return field ?: "nologo"
        }

    @SerializedName("teamName")
    @Expose
    var teamName: String? = null

    @SerializedName("rank")
    @Expose
    var rank: Int? = null

    @SerializedName("group")
    @Expose
    var group: String? = null
        get() {
            // The fallback applies only on read, as with logo and teamId.
            return field ?: "Group --- "
        }

    @SerializedName("points")
    @Expose
    var points: Int? = null

    @SerializedName("forme")
    @Expose
    var forme: String? = null

    @SerializedName("goalsDiff")
    @Expose
    var goalsDiff: Int? = null

    @SerializedName("home")
    @Expose
    var home: Home? = null

    @SerializedName("away")
    @Expose
    var away: Away? = null

    @SerializedName("all")
    @Expose
    var all: All? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("lastUpdate")
    @Expose
    var lastUpdate: String? = null


    /**
     * These three marker subclasses share all their members with BaseStanding, and exist so that
     * the home, away and all JSON objects get distinct types.
     */
    inner class Home: BaseStanding()

    inner class Away: BaseStanding()

    inner class All: BaseStanding()

}
