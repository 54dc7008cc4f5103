/*
 * Holds one team's statistics as read-only nested values, grouped into match results, goal counts
 * and goal averages. Each leaf splits a figure into home, away and total, as integers for counts
 * and as doubles for averages.
 */
package app.branorio.footballtips.data.model

/**
 * Unlike its nested data classes, this is a plain class, so two instances compare equal only if
 * they are the same object.
 */
class TeamStatistic(
    val matchs: Matchs,
    val goals: Goals,
    val goalsAvg: GoalsAvg
) {
    /**
     * Nothing here checks that total equals home plus away, or that wins, draws and loses add up
     * to matches played.
     */
    data class Matchs(
        val matchsPlayed: MatchsPlayed,
        val wins: Wins,
        val draws: Draws,
        val loses: Loses
    )

    data class Goals(
        val goalsFor: GoalsFor,
        val goalsAgainst: GoalsAgainst
    )

    data class GoalsAvg(
        val goalsFor: GoalsForAvg,
        val goalsAgainst: GoalsAgainstAvg
    )

    data class MatchsPlayed(
        val home: Int,
        val away: Int,
        val total: Int
    )

    data class Wins(
        val home: Int,
        val away: Int,
        val total: Int
    )

    data class Draws(
        val home: Int,
        val away: Int,
        val total: Int
    )

    data class Loses(
        val home: Int,
        val away: Int,
        val total: Int
    )

    data class GoalsFor(
        val home: Int,
        val away: Int,
        val total: Int
    )

    data class GoalsAgainst(
        val home: Int,
        val away: Int,
        val total: Int
    )

    /**
     * No code here derives these averages from the integer goal and match counts.
     */
    data class GoalsForAvg(
        val home: Double,
        val away: Double,
        val total: Double
    )

    data class GoalsAgainstAvg(
        val home: Double,
        val away: Double,
        val total: Double
    )
}
