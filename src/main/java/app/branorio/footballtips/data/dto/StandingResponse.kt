package app.branorio.footballtips.data.dto

import app.branorio.footballtips.data.model.Standing
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Standings result in which each entry is itself a list of Standing. Callers index the outer list
 * before reaching a team row.
 */
class StandingResponse : BaseApiResponse<StandingResponse>() {
    @SerializedName("results")
    @Expose
    var results: Int? = null

    @SerializedName("standings")
    @Expose
    var standings: List<List<Standing>>? = null
}
