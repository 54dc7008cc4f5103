/*
 * Holds one Firestore news item; every parameter has a default, so Kotlin adds the no-argument
 * constructor Firestore needs.
 */
package app.branorio.footballtips.data.model

import com.google.firebase.firestore.IgnoreExtraProperties

@IgnoreExtraProperties
class News(
    var content: String? = null,
    var imgUrl: String? = null,
    var createTime: String = "",
    var id: String = "",
    var active: Boolean = false,
    var lastComment: String? = null,
    var totalComment: Int = 0,
    var title: String = ""
)
