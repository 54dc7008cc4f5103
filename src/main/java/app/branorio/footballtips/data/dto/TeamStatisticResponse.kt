package app.branorio.footballtips.data.dto

import app.branorio.footballtips.data.model.TeamStatistic
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Statistics result for a team, holding a single TeamStatistic object and a nullable count. Both
 * remain null when their JSON keys are missing.
 */
class TeamStatisticResponse : BaseApiResponse<TeamStatisticResponse>() {
    @SerializedName("results")
    @Expose
    var results: Int? = null

    @SerializedName("statistics")
    @Expose
    var statistics: TeamStatistic? = null
}
