/*
 * Holds the prediction for one match: league, time, match name, predicted score and winner, and
 * four odds markets that each have a caption. Every field is a string that may be null, set and
 * read through plain accessors with no parsing or validation; only the match-name getter reshapes
 * its value on the way out.
 */
package app.branorio.footballtips.data.crawler.model;

public class PredictScore {
    private String league;
    private String matchName;
    /**
     * Odds are kept as text, so any numeric comparison or formatting is left to the caller, and an
     * unset value reads back as null.
     */
    private String oddBothTeamToScore;
    private String oddCorrectScore;
    private String oddHomeUnderGoals;
    private String oddUnderGoals;
    /**
     * Each "odd...Label" field holds the caption shown beside the "odd..." value of the same
     * market, so set them in pairs.
     */
    private String oddBothTeamToScoreLabel;
    private String oddCorrectScoreLabel;
    private String oddHomeUnderGoalsLabel;
    private String oddUnderGoalsLabel;
    private String predictScore;
    private String predictTeamWin;
    private String time;

    public String getPredictScore() {
        return this.predictScore;
    }

    public void setPredictScore(String predictScore) {
        this.predictScore = predictScore;
    }

    public String getPredictTeamWin() {
        return this.predictTeamWin;
    }

    public void setPredictTeamWin(String predictTeamWin) {
        this.predictTeamWin = predictTeamWin;
    }

    public String getLeague() {
        return this.league;
    }

    public void setLeague(String league) {
        this.league = league;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Formats on read rather than on write: a null name becomes an empty string, otherwise the
     * name is upper-cased and then " V " is swapped for " - ", so "Arsenal v Chelsea" becomes
     * "ARSENAL V CHELSEA" and then "ARSENAL - CHELSEA". Upper-casing first lets a lowercase v
     * match, while a v without a space on both sides is left alone.
     */
    public String getMatchName() {
        return this.matchName == null ? "" : this.matchName.toUpperCase().replace(" V ", " - ");
    }

    /**
     * Stores the name unchanged, so the raw text exists only in the field and every read goes
     * through the formatting in the getter.
     */
    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public String getOddCorrectScore() {
        return this.oddCorrectScore;
    }

    public void setOddCorrectScore(String oddCorrectScore) {
        this.oddCorrectScore = oddCorrectScore;
    }

    public String getOddUnderGoals() {
        return this.oddUnderGoals;
    }

    public void setOddUnderGoals(String oddUnderGoals) {
        this.oddUnderGoals = oddUnderGoals;
    }

    public String getOddHomeUnderGoals() {
        return this.oddHomeUnderGoals;
    }

    public void setOddHomeUnderGoals(String oddHomeUnderGoals) {
        this.oddHomeUnderGoals = oddHomeUnderGoals;
    }

    public String getOddBothTeamToScore() {
        return this.oddBothTeamToScore;
    }

    public void setOddBothTeamToScore(String oddBothTeamToScore) {
        this.oddBothTeamToScore = oddBothTeamToScore;
    }

    public String getOddCorrectScoreLabel() {
        return this.oddCorrectScoreLabel;
    }

    public void setOddCorrectScoreLabel(String oddCorrectScoreLabel) {
        this.oddCorrectScoreLabel = oddCorrectScoreLabel;
    }

    public String getOddUnderGoalsLabel() {
        return this.oddUnderGoalsLabel;
    }

    public void setOddUnderGoalsLabel(String oddUnderGoalsLabel) {
        this.oddUnderGoalsLabel = oddUnderGoalsLabel;
    }

    public String getOddBothTeamToScoreLabel() {
        return this.oddBothTeamToScoreLabel;
    }

    public void setOddBothTeamToScoreLabel(String oddBothTeamToScoreLabel) {
        this.oddBothTeamToScoreLabel = oddBothTeamToScoreLabel;
    }

    public String getOddHomeUnderGoalsLabel() {
        return this.oddHomeUnderGoalsLabel;
    }

    public void setOddHomeUnderGoalsLabel(String oddHomeUnderGoalsLabel) {
        this.oddHomeUnderGoalsLabel = oddHomeUnderGoalsLabel;
    }
}
