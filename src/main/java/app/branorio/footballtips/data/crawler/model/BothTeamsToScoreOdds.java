/*
 * Plain holder for the two both-teams-to-score prices, yes and no, kept as strings exactly as set;
 * MatchOdd extends it to add result prices.
 */
package app.branorio.footballtips.data.crawler.model;

public class BothTeamsToScoreOdds {
    private String bttsNo;
    private String bttsYes;

    public String getBttsNo() {
        return this.bttsNo;
    }

    public void setBttsNo(String bttsNo) {
        this.bttsNo = bttsNo;
    }

    public String getBttsYes() {
        return this.bttsYes;
    }

    public void setBttsYes(String bttsYes) {
        this.bttsYes = bttsYes;
    }
}
