/*
 * Top scorers result holding a nullable count and a nullable list. Either one remains null when
 * Gson finds no matching key.
 */
package app.branorio.footballtips.data.dto

import app.branorio.footballtips.data.model.Topscorer
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TopscorerResponse : BaseApiResponse<TopscorerResponse>() {
    @SerializedName("results")
    @Expose
    var results: Int? = null

    @SerializedName("topscorers")
    @Expose
    var topscorers: ArrayList<Topscorer>? = null
}
