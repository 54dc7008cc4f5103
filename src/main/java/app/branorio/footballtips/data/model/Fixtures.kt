/*
 * Four boolean flags: events, lineups, statistics and players_statistics.
 */
package app.branorio.footballtips.data.model

data class Fixtures(
    val events: Boolean,
    val lineups: Boolean,
    val statistics: Boolean,
    val players_statistics: Boolean
)
