/*
 * Immutable team record; as a data class, equality compares all three fields.
 */
package app.branorio.footballtips.data.model

data class HomeTeam(val team_id: Int, val team_name: String, val logo: String)
