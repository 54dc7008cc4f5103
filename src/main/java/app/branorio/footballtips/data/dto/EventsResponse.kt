/*
 * Events result whose count and list start as null and remain null when Gson finds no matching
 * keys.
 */
package app.branorio.footballtips.data.dto

import app.branorio.footballtips.data.model.Event
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EventsResponse : BaseApiResponse<EventsResponse>() {
    @SerializedName("results")
    @Expose
    var results: Int? = null

    @SerializedName("events")
    @Expose
    var events: ArrayList<Event>? = null
}
