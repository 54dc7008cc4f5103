/*
 * A comment record whose four strings default to empty, allowing construction without arguments.
 */
package app.branorio.footballtips.data.model

/**
 * Not a data class, so equality compares references.
 */
class MediaComment(
    val id: String = "",
    val comment: String = "",
    val username: String = "",
    val createTime: String = ""
)
