/*
 * Maps per-match statistics from JSON, with one nullable field per statistic. Each field's type is
 * an inner subclass of BaseHomeAway that fixes its own label through the superclass constructor.
 * Gson picks the field for a JSON key by the exact SerializedName text.
 */
package app.branorio.footballtips.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Statistic {
    /**
     * The label passed here is separate from the JSON key: the key below is "Shots on Goal" while
     * the label is "Shots on goal", so editing one never changes the other.
     */
    inner class ShotsOnGoal: BaseHomeAway("Shots on goal")

    inner class ShotsOffGoal: BaseHomeAway("Shots off goal")

    inner class TotalShots: BaseHomeAway("Total shots")

    inner class BlockedShots: BaseHomeAway("Blocked shots")

    inner class ShotsInsidebox: BaseHomeAway("Shots insidebox")

    inner class ShotsOutsidebox: BaseHomeAway("Shots outsidebox")

    inner class Fouls: BaseHomeAway("Fouls")

    inner class CornerKicks: BaseHomeAway("Corner kicks")

    inner class Offsides: BaseHomeAway("Offsides")

    inner class BallPossession: BaseHomeAway("Ball possession")

    inner class YellowCards: BaseHomeAway("Yellow cards")

    inner class RedCards: BaseHomeAway("Red cards")

    inner class GoalkeeperSaves: BaseHomeAway("Goalkeeper saves")

    inner class TotalPasses: BaseHomeAway("Total passes")

    /**
     * The label "Pass accurate" differs from its key "Passes accurate".
     */
    inner class PassesAccurate: BaseHomeAway("Pass accurate")

    /**
     * Like PassesAccurate, this label "Pass %" is not the key: the matching field reads the key
     * "Passes %".
     */
    inner class Passes: BaseHomeAway("Pass %")

    /**
     * SerializedName must match the incoming key character for character, including spaces,
     * capital letters and the percent sign. A key with different casing is not matched, and the
     * field stays null.
     */
    @SerializedName("Shots on Goal")
    @Expose
    var shotsOnGoal: ShotsOnGoal? = null

    @SerializedName("Shots off Goal")
    @Expose
    var shotsOffGoal: ShotsOffGoal? = null

    @SerializedName("Total Shots")
    @Expose
    var totalShots: TotalShots? = null

    @SerializedName("Blocked Shots")
    @Expose
    var blockedShots: BlockedShots? = null

    /**
     * Unlike most keys here, this one and the next keep "insidebox" and "outsidebox" in lowercase
     * as single words.
     */
    @SerializedName("Shots insidebox")
    @Expose
    var shotsInsidebox: ShotsInsidebox? = null

    @SerializedName("Shots outsidebox")
    @Expose
    var shotsOutsidebox: ShotsOutsidebox? = null

    @SerializedName("Fouls")
    @Expose
    var fouls: Fouls? = null

    @SerializedName("Corner Kicks")
    @Expose
    var cornerKicks: CornerKicks? = null

    @SerializedName("Offsides")
    @Expose
    var offsides: Offsides? = null

    @SerializedName("Ball Possession")
    @Expose
    var ballPossession: BallPossession? = null

    @SerializedName("Yellow Cards")
    @Expose
    var yellowCards: YellowCards? = null

    @SerializedName("Red Cards")
    @Expose
    var redCards: RedCards? = null

    @SerializedName("Goalkeeper Saves")
    @Expose
    var goalkeeperSaves: GoalkeeperSaves? = null

    /**
     * The keys "Total passes" and "Passes accurate" put lowercase after the first word, unlike
     * "Total Shots".
     */
    @SerializedName("Total passes")
    @Expose
    var totalPasses: TotalPasses? = null

    @SerializedName("Passes accurate")
    @Expose
    var passesAccurate: PassesAccurate? = null

    @SerializedName("Passes %")
    @Expose
    var passes: Passes? = null
}
