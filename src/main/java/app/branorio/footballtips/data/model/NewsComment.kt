/*
 * Holds one user comment; all-default parameters give it a no-argument constructor.
 */
package app.branorio.footballtips.data.model

class NewsComment(
    val id: String = "",
    val comment: String = "",
    val username: String = "",
    val createTime: String = ""
)
