/*
 * Gathers everything known about one tip into a single object: the prediction, head-to-head
 * results, match odds, several combined and goal markets, and per-team statistics. There is no
 * constructor logic, so each part stays null until its setter is called, and callers must check
 * before reading. Parts are held by reference and never copied.
 */
package app.branorio.footballtips.data.crawler.model;

import java.util.List;

public class TipDetail {
    private HalfTimeFullTimeOdd halfTimeFullTimeOdd;
    private HeadToHead headToHead;
    /**
     * MatchOdd already carries both-teams-to-score yes/no prices through its superclass,
     * separately from the combined result and BTTS list in resultAndBTTSOdds.
     */
    private MatchOdd matchOdd;
    private PredictScore predictScore;
    private ResultAndBTTSOdds resultAndBTTSOdds;
    private ResultAndOverUnderOdds resultAndOverUnderOdds;
    private List<TeamStatistic> teamStatisticList;
    private UnderOverGoalsOdd underOverGoalsOdd;

    public HalfTimeFullTimeOdd getHalfTimeFullTimeOdd() {
        return this.halfTimeFullTimeOdd;
    }

    public void setHalfTimeFullTimeOdd(HalfTimeFullTimeOdd halfTimeFullTimeOdd) {
        this.halfTimeFullTimeOdd = halfTimeFullTimeOdd;
    }

    public ResultAndOverUnderOdds getResultAndOverUnderOdds() {
        return this.resultAndOverUnderOdds;
    }

    public void setResultAndOverUnderOdds(ResultAndOverUnderOdds resultAndOverUnderOdds) {
        this.resultAndOverUnderOdds = resultAndOverUnderOdds;
    }

    public ResultAndBTTSOdds getResultAndBTTSOdds() {
        return this.resultAndBTTSOdds;
    }

    public void setResultAndBTTSOdds(ResultAndBTTSOdds resultAndBTTSOdds) {
        this.resultAndBTTSOdds = resultAndBTTSOdds;
    }

    public PredictScore getPredictScore() {
        return this.predictScore;
    }

    public void setPredictScore(PredictScore predictScore) {
        this.predictScore = predictScore;
    }

    public HeadToHead getHeadToHead() {
        return this.headToHead;
    }

    public void setHeadToHead(HeadToHead headToHead) {
        this.headToHead = headToHead;
    }

    public MatchOdd getMatchOdd() {
        return this.matchOdd;
    }

    public void setMatchOdd(MatchOdd matchOdd) {
        this.matchOdd = matchOdd;
    }

    public UnderOverGoalsOdd getUnderOverGoalsOdd() {
        return this.underOverGoalsOdd;
    }

    public void setUnderOverGoalsOdd(UnderOverGoalsOdd underOverGoalsOdd) {
        this.underOverGoalsOdd = underOverGoalsOdd;
    }

    /**
     * The list is stored as given, so it may be null or empty and its order and size are whatever
     * the caller chose; getTeamStatisticList returns this same list.
     */
    public void setTeamStatistics(List<TeamStatistic> teamStatistics) {
        this.teamStatisticList = teamStatistics;
    }

    public List<TeamStatistic> getTeamStatisticList() {
        return this.teamStatisticList;
    }
}
