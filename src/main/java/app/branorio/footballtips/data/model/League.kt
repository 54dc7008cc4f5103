package app.branorio.footballtips.data.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Each annotated field reads the JSON key of its own name. The last two fields have no annotation
 * and are mutable, so they can be set after parsing. Only those two and league_id, name and
 * country are non-null types.
 */
data class League(
    @SerializedName(value = "league_id") val league_id: Int,
    @SerializedName(value = "name") val name: String,
    @SerializedName(value = "type") val type: String?,
    @SerializedName(value = "country") val country: String,
    @SerializedName(value = "country_code") val country_code: String?,
    @SerializedName(value = "round") val round: String?,
    @SerializedName(value = "season") val season: Int?,
    @SerializedName(value = "season_start") val season_start: String?,
    @SerializedName(value = "season_end") val season_end: String?,
    @SerializedName(value = "logo") val logo: String?,
    @SerializedName(value = "flag") val flag: String?,
    @SerializedName(value = "standings") val standings: Int?,
    @SerializedName(value = "is_current") val is_current: Int?,
    @SerializedName(value = "coverage") val coverage: Coverage?,
    var isFollowing: Boolean,
    var rounds: ArrayList<String>
)
