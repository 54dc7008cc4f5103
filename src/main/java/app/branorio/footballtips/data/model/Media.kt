/*
 * A Media record with defaults on every property, so a no-argument constructor exists; only id is
 * a var and can be set after mapping.
 */
package app.branorio.footballtips.data.model

import com.google.firebase.firestore.IgnoreExtraProperties

/**
 * Firestore ignores document fields that have no matching property here.
 */
@IgnoreExtraProperties
data class Media(
    var id: String = "",
    val lastComment: String? = null,
    val totalComment: Int = 0,
    val mediaUrl: String? = null,
    val mediaDescription: String? = null,
    val active: Boolean = false,
    val createTime: String = "2020/08/05 12:20",
    val username: String? = null,
    val videoThumbnail: String? = null
)
