/*
 * Match event with nullable fields mapped by JSON name. Because every parameter has a null
 * default, a no-argument constructor also exists. Its keys mix snake_case and camelCase, so each
 * @SerializedName must match the payload exactly.
 */
package app.branorio.footballtips.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Event(
    @Expose
    @SerializedName("elapsed")
    var elapsed: Int?=null,
    @Expose
    @SerializedName("team_id")
    var teamId: Int?=null,
    @Expose
    @SerializedName("teamName")
    var teamName: String?=null,
    @Expose
    @SerializedName("player_id")
    var playerId: Int?=null,
    @Expose
    @SerializedName("player")
    var player: String?=null,
    @Expose
    @SerializedName("type")
    var type: String?=null,
    @Expose
    @SerializedName("detail")
    var detail: String?=null
)
