/*
 * Immutable away-team value holding its id, name and logo string.
 */
package app.branorio.footballtips.data.model

data class AwayTeam(
	val team_id: Int,
	val team_name: String,
	val logo: String
)
