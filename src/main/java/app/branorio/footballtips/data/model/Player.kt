/*
 * Models one player's statistics for a season as Gson reads them from JSON, each @SerializedName
 * tying a Kotlin property to its snake_case key. Grouped figures such as goals, shots or cards sit
 * in nested inner classes, each standing for an object inside the player's JSON. Every property is
 * nullable, so an absent or null key leaves it null instead of failing the parse. Profile fields
 * such as birth data, height, weight, league, season and rating are private and read through
 * getters that turn null into "N/A", while the rest are read directly and may still be null.
 */
package app.branorio.footballtips.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Player {
    @SerializedName("age")
    @Expose
    var age: Int? = null
    /**
     * Private so reads go through getBirthCountry, which substitutes "N/A"; Kotlin generates no
     * accessor for a private property with default accessors, so the explicit getter does not
     * clash.
     */
    @SerializedName("birth_country")
    @Expose
    private var birthCountry: String? = null
    @SerializedName("birth_date")
    @Expose
    private var birthDate: String? = null
    @SerializedName("birth_place")
    @Expose
    private var birthPlace: String? = null
    @SerializedName("captain")
    @Expose
    var captain: Int? = null
    @SerializedName("cards")
    @Expose
    var cards: Cards? = null
    @SerializedName("dribbles")
    @Expose
    var dribbles: Dribbles? = null
    @SerializedName("duels")
    @Expose
    var duels: Duels? = null
    @SerializedName("firstname")
    @Expose
    var firstname: String? = null
    @SerializedName("fouls")
    @Expose
    var fouls: Fouls? = null
    @SerializedName("games")
    @Expose
    var games: Games? = null
    @SerializedName("goals")
    @Expose
    var goals: Goals? = null
    @SerializedName("height")
    @Expose
    private var height: String? = null
    /**
     * Typed Any so Gson keeps whatever JSON type arrives: a boolean stays Boolean, a string stays
     * String, and a number becomes a Double.
     */
    @SerializedName("injured")
    @Expose
    var injured: Any? = null
    @SerializedName("lastname")
    @Expose
    var lastname: String? = null
    @SerializedName("league")
    @Expose
    private var league: String? = null
    @SerializedName("nationality")
    @Expose
    private var nationality: String? = null
    /**
     * Same Any typing as injured: a JSON number 10 reads back as the Double 10.0.
     */
    @SerializedName("number")
    @Expose
    var number: Any? = null
    @SerializedName("passes")
    @Expose
    var passes: Passes? = null
    @SerializedName("penalty")
    @Expose
    var penalty: Penalty? = null
    @SerializedName("player_id")
    @Expose
    var playerId: Int? = null
    @SerializedName("player_name")
    @Expose
    var playerName: String? = null
    @SerializedName("position")
    @Expose
    var position: String? = null
    @SerializedName("rating")
    @Expose
    private var rating: Any? = null
    @SerializedName("season")
    @Expose
    private var season: String? = null
    @SerializedName("shots")
    @Expose
    var shots: Shots? = null
    @SerializedName("substitutes")
    @Expose
    var substitutes: Substitutes? = null
    @SerializedName("tackles")
    @Expose
    var tackles: Tackles? = null
    @SerializedName("team_id")
    @Expose
    var teamId: Int? = null
    @SerializedName("team_name")
    @Expose
    var teamName: String? = null
    @SerializedName("weight")
    @Expose
    private var weight: String? = null
    /**
     * The substitution happens on every read and only for null: an empty string comes back empty,
     * and a stored "N/A" looks the same as a missing value.
     */
    fun getBirthCountry(): String? {
        return if (birthCountry == null) "N/A" else birthCountry
    }

    /**
     * Stores the value as given, null included; the fallback is applied only by the getter.
     */
    fun setBirthCountry(birthCountry: String?) {
        this.birthCountry = birthCountry
    }

    fun getBirthDate(): String? {
        return if (birthDate == null) "N/A" else birthDate
    }

    fun setBirthDate(birthDate: String?) {
        this.birthDate = birthDate
    }

    fun getBirthPlace(): String? {
        return if (birthPlace == null) "N/A" else birthPlace
    }

    fun setBirthPlace(birthPlace: String?) {
        this.birthPlace = birthPlace
    }

    fun getHeight(): String? {
        return if (height == null) "N/A" else height
    }

    fun setHeight(height: String?) {
        this.height = height
    }

    fun getNationality(): String? {
        return if (nationality == null) "N/A" else nationality
    }

    fun setNationality(nationality: String?) {
        this.nationality = nationality
    }

    /**
     * Returns the String "N/A" for null, else the raw value, so the result may be a String (either
     * "N/A" or a rating sent as text) or a Double when the JSON held a number, such as 7.5.
     */
    fun getRating(): Any? {
        return if (rating == null) "N/A" else rating
    }

    fun setRating(rating: Any?) {
        this.rating = rating
    }

    fun getWeight(): String? {
        return if (weight == null) "N/A" else weight
    }

    fun setWeight(weight: String?) {
        this.weight = weight
    }

    fun getSeason(): String? {
        return if (season == null) "N/A" else season
    }

    fun setSeason(season: String?) {
        this.season = season
    }

    fun getLeague(): String? {
        return if (league == null) "N/A" else league
    }

    fun setLeague(league: String?) {
        this.league = league
    }

    /**
     * Inner classes hold an implicit reference to their Player; each maps one nested JSON object,
     * and all counts are Int? so missing figures stay null rather than zero.
     */
    inner class Goals {
        @SerializedName("assists")
        @Expose
        var assists: Int? = null
        @SerializedName("conceded")
        @Expose
        var conceded: Int? = null
        @SerializedName("total")
        @Expose
        var total: Int? = null

    }

    inner class Games {
        /**
         * The key string must match the JSON spelling exactly, or the count stays null.
         */
        @SerializedName("appearences")
        @Expose
        var appearences: Int? = null
        @SerializedName("lineups")
        @Expose
        var lineups: Int? = null
        @SerializedName("minutes_played")
        @Expose
        var minutesPlayed: Int? = null

    }

    inner class Substitutes {
        @SerializedName("bench")
        @Expose
        var bench: Int? = null
        /**
         * Backticks are needed because in is a Kotlin keyword; the JSON key is plain "in".
         */
        @SerializedName("in")
        @Expose
        var `in`: Int? = null
        @SerializedName("out")
        @Expose
        var out: Int? = null

    }

    inner class Shots {
        @SerializedName("on")
        @Expose
        var on: Int? = null
        @SerializedName("total")
        @Expose
        var total: Int? = null

    }

    inner class Cards {
        @SerializedName("red")
        @Expose
        var red: Int? = null
        @SerializedName("yellow")
        @Expose
        var yellow: Int? = null
        @SerializedName("yellowred")
        @Expose
        var yellowred: Int? = null

    }

    inner class Fouls {
        @SerializedName("committed")
        @Expose
        var committed: Int? = null
        @SerializedName("drawn")
        @Expose
        var drawn: Int? = null

    }

    inner class Tackles {
        @SerializedName("blocks")
        @Expose
        var blocks: Int? = null
        @SerializedName("interceptions")
        @Expose
        var interceptions: Int? = null
        @SerializedName("total")
        @Expose
        var total: Int? = null

    }

    inner class Penalty {
        @SerializedName("missed")
        @Expose
        var missed: Int? = null
        @SerializedName("saved")
        @Expose
        var saved: Int? = null
        @SerializedName("success")
        @Expose
        var success: Int? = null

    }

    inner class Duels {
        @SerializedName("total")
        @Expose
        var total: Int? = null
        @SerializedName("won")
        @Expose
        var won: Int? = null

    }

    inner class Dribbles {
        @SerializedName("attempts")
        @Expose
        var attempts: Int? = null
        @SerializedName("success")
        @Expose
        var success: Int? = null

    }

    inner class Passes {
        @SerializedName("accuracy")
        @Expose
        var accuracy: Int? = null
        @SerializedName("total")
        @Expose
        var total: Int? = null

    }
}
