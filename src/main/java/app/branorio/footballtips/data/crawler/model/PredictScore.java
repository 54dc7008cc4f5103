package app.branorio.footballtips.data.crawler.model;

/**
 * One predicted match: league, kick-off time, match name, predicted score and winner, plus several
 * odds with their display labels. Every field is raw text and may be null.
 */
public class PredictScore {
    private String league;
    private String matchName;
    private String oddBothTeamToScore;
    private String oddCorrectScore;
    private String oddHomeUnderGoals;
    private String oddUnderGoals;
    /**
     * Each "ood...Label" field holds the caption shown beside the "odd..." value of the same
     * market, so set them in pairs.
     */
    private String oodBothTeamToScoreLabel;
    private String oodCorrectScoreLabel;
    private String oodHomeUnderGoalsLabel;
    private String oodUnderGoalsLabel;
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
     * Null is returned as an empty string so callers can display it without a check. Upper-casing
     * happens before the replace, so a lower-case " v " separator is matched too: "Arsenal v
     * Chelsea" becomes "ARSENAL - CHELSEA". A name without " V " between spaces is only
     * upper-cased.
     */
    public String getMatchName() {
        return this.matchName == null ? "" : this.matchName.toUpperCase().replace(" V ", " - ");
    }

    /**
     * Stores the name unchanged; the formatting is applied only on read.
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

    public String getOodCorrectScoreLabel() {
        return this.oodCorrectScoreLabel;
    }

    public void setOodCorrectScoreLabel(String oodCorrectScoreLabel) {
        this.oodCorrectScoreLabel = oodCorrectScoreLabel;
    }

    public String getOodUnderGoalsLabel() {
        return this.oodUnderGoalsLabel;
    }

    public void setOodUnderGoalsLabel(String oodUnderGoalsLabel) {
        this.oodUnderGoalsLabel = oodUnderGoalsLabel;
    }

    public String getOodBothTeamToScoreLabel() {
        return this.oodBothTeamToScoreLabel;
    }

    public void setOodBothTeamToScoreLabel(String oodBothTeamToScoreLabel) {
        this.oodBothTeamToScoreLabel = oodBothTeamToScoreLabel;
    }

    public String getOodHomeUnderGoalsLabel() {
        return this.oodHomeUnderGoalsLabel;
    }

    public void setOodHomeUnderGoalsLabel(String oodHomeUnderGoalsLabel) {
        this.oodHomeUnderGoalsLabel = oodHomeUnderGoalsLabel;
    }
}
