/*
 * Statistics result for one fixture: a nullable count and a single Statistic object, not a list.
 * Both remain null when their keys are missing.
 */
package app.branorio.footballtips.data.dto

import app.branorio.footballtips.data.model.Statistic
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FixtureStatisticResponse : BaseApiResponse<FixtureStatisticResponse>() {
    @SerializedName("results")
    @Expose
    var results: Int? = null

    @SerializedName("statistics")
    @Expose
    var statistics: Statistic? = null
}
