/*
 * Base for labelled home and away value pairs read from JSON; the label comes only from the
 * constructor.
 */
package app.branorio.footballtips.data.model

import android.text.TextUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class BaseHomeAway(label: String) {
    /**
     * A null or empty value reads back as "0", and home does the same.
     */
    @Expose
    @SerializedName("away")
    var away: String? = null
        get() = if(TextUtils.isEmpty(field)) "0" else field
    @Expose
    @SerializedName("home")
    var home: String? = null
        get() = if(TextUtils.isEmpty(field)) "0" else field

    val label = label
}
