/*
 * Rounds result whose fixtures key holds plain strings, not Fixture objects. Both fields are
 * nullable.
 */
package app.branorio.footballtips.data.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RoundsResponse : BaseApiResponse<RoundsResponse>() {
    @SerializedName("results")
    @Expose
    var results: Int? = null
    @SerializedName("fixtures")
    @Expose
    var fixtures: ArrayList<String>? = null
}
