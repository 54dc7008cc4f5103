/*
 * League list with its result count, nested under the inherited api field typed as
 * LeaguesResponse.
 */
package app.branorio.footballtips.data.dto

import app.branorio.footballtips.data.model.League
import com.google.gson.annotations.SerializedName

class LeaguesResponse(
    @SerializedName("results") val results: Int,
    @SerializedName("leagues") var leagues: ArrayList<League>
) : BaseApiResponse<LeaguesResponse>()
