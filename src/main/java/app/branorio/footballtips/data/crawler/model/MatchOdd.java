/*
 * Odds for a single match: home, draw and away prices as strings, plus the both-teams-to-score yes
 * and no prices inherited from BothTeamsToScoreOdds, so one object carries both markets.
 */
package app.branorio.footballtips.data.crawler.model;

public class MatchOdd extends BothTeamsToScoreOdds {
    private String awayOdd;
    private String drawOdd;
    private String homeOdd;

    public String getHomeOdd() {
        return this.homeOdd;
    }

    public void setHomeOdd(String homeOdd) {
        this.homeOdd = homeOdd;
    }

    public String getDrawOdd() {
        return this.drawOdd;
    }

    public void setDrawOdd(String drawOdd) {
        this.drawOdd = drawOdd;
    }

    public String getAwayOdd() {
        return this.awayOdd;
    }

    public void setAwayOdd(String awayOdd) {
        this.awayOdd = awayOdd;
    }
}
