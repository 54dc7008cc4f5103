/*
 * Country list with its result count. The inherited api field is typed as CountriesResponse
 * itself, so a payload can nest one level inside another.
 */
package app.branorio.footballtips.data.dto

import app.branorio.footballtips.data.model.Country
import com.google.gson.annotations.SerializedName

class CountriesResponse(
    @SerializedName("results") val results: Int,
    @SerializedName("countries") var countries: ArrayList<Country>
) : BaseApiResponse<CountriesResponse>()
