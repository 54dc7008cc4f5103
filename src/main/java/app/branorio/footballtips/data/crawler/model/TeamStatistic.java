/*
 * Holds one team's statistics for a tip: name, league position and points, two sets of
 * win/draw/loss counts, and two lists of Pairs, each with its own caption. Every value is a string
 * or a list stored exactly as set, so nothing is computed or cross-checked here.
 */
package app.branorio.footballtips.data.crawler.model;

import java.util.List;

public class TeamStatistic {
    private String leaguePoints;
    private String leaguePos;
    private List<Pairs> listKeyStatistic;
    private List<Pairs> listRecentResultList;
    /**
     * numWin, numDrawn and numLost sit beside numMatches, while the numLeague trio is a separate
     * set; all are independent strings, so nothing here makes wins, draws and losses add up to
     * numMatches.
     */
    private String numDrawn;
    private String numLeagueDrawn;
    private String numLeagueLost;
    private String numLeagueWin;
    private String numLost;
    private String numMatches;
    private String numWin;
    /**
     * Both label fields are plain strings with no link in code to listRecentResultList or
     * listKeyStatistic; keeping each caption matched to its list is up to whoever fills the
     * object.
     */
    private String recentResultLabel;
    private String statisticLabel;
    private String teamName;

    public String getStatisticLabel() {
        return this.statisticLabel;
    }

    public void setStatisticLabel(String statisticLabel) {
        this.statisticLabel = statisticLabel;
    }

    public List<Pairs> getListRecentResultList() {
        return this.listRecentResultList;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list, or to the
     * one the getter returns, show through this object; setListKeyStatistic behaves the same way.
     */
    public void setListRecentResultList(List<Pairs> listRecentResultList) {
        this.listRecentResultList = listRecentResultList;
    }

    public List<Pairs> getListKeyStatistic() {
        return this.listKeyStatistic;
    }

    public void setListKeyStatistic(List<Pairs> listKeyStatistic) {
        this.listKeyStatistic = listKeyStatistic;
    }

    public String getTeamName() {
        return this.teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getNumWin() {
        return this.numWin;
    }

    public void setNumWin(String numWin) {
        this.numWin = numWin;
    }

    public String getNumDrawn() {
        return this.numDrawn;
    }

    public void setNumDrawn(String numDrawn) {
        this.numDrawn = numDrawn;
    }

    public String getNumLost() {
        return this.numLost;
    }

    public void setNumLost(String numLost) {
        this.numLost = numLost;
    }

    public String getLeaguePos() {
        return this.leaguePos;
    }

    public void setLeaguePos(String leaguePos) {
        this.leaguePos = leaguePos;
    }

    public String getNumMatches() {
        return this.numMatches;
    }

    public void setNumMatches(String numMatches) {
        this.numMatches = numMatches;
    }

    public String getNumLeagueWin() {
        return this.numLeagueWin;
    }

    public void setNumLeagueWin(String numLeagueWin) {
        this.numLeagueWin = numLeagueWin;
    }

    public String getNumLeagueDrawn() {
        return this.numLeagueDrawn;
    }

    public void setNumLeagueDrawn(String numLeagueDrawn) {
        this.numLeagueDrawn = numLeagueDrawn;
    }

    public String getNumLeagueLost() {
        return this.numLeagueLost;
    }

    public void setNumLeagueLost(String numLeagueLost) {
        this.numLeagueLost = numLeagueLost;
    }

    public String getLeaguePoints() {
        return this.leaguePoints;
    }

    public void setLeaguePoints(String leaguePoints) {
        this.leaguePoints = leaguePoints;
    }

    public String getRecentResultLabel() {
        return this.recentResultLabel;
    }

    public void setRecentResultLabel(String recentResultLabel) {
        this.recentResultLabel = recentResultLabel;
    }
}
