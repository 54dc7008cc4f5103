/*
 * Immutable nullable availability flags, plus a nested Fixtures value.
 */
package app.branorio.footballtips.data.model

data class Coverage(
	val standings: Boolean?,
	val fixtures: Fixtures?,
	val players: Boolean?,
	val topScorers: Boolean?,
	val predictions: Boolean?,
	val odds: Boolean?
)
