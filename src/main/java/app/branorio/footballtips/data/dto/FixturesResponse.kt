/*
 * Fixtures result. Only results and fixtures carry JSON key names; the other fields are matched by
 * their own names.
 */
package app.branorio.footballtips.data.dto

import app.branorio.footballtips.data.model.Fixture
import com.google.gson.annotations.SerializedName

class FixturesResponse(
    @SerializedName("results") val results: Int,
    @SerializedName("fixtures") var fixtures: ArrayList<Fixture>,
    var lastEventDate: Long = 0L,
    var lastItemPos: Int,
    var currentRound: String,
    var rounds: ArrayList<String>,
    var hashMapFixtures: HashMap<String, ArrayList<Fixture>>
) : BaseApiResponse<FixturesResponse>()
