package app.branorio.footballtips.data.dto

import app.branorio.footballtips.data.model.Player
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A team's squad. Players stays null, not empty, when the key is missing.
 */
class PlayersResponse : BaseApiResponse<PlayersResponse>() {
    /**
     * As sent by the API, not counted from players; the two are never checked against each other.
     */
    @SerializedName("results")
    @Expose
    var results: Int? = null

    @SerializedName("players")
    @Expose
    var players: ArrayList<Player>? = null
}
