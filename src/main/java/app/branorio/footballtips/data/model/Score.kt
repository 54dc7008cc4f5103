/*
 * Holds a match's score strings for each period of play.
 */
package app.branorio.footballtips.data.model

data class Score(
        val halftime: String,
        val fulltime: String,
        val extratime: String,
        val penalty: String
)
