package app.branorio.footballtips.data.crawler.model;

/**
 * Over/under goals and home/away win odds as the text read from the page; every field stays null
 * until set.
 */
public class UnderOverGoalsOdd {
    /**
     * All four are text, so a missing odd (null) and an unparsable one both survive. Callers parse
     * if they need numbers.
     */
    private String awayWin;
    private String homeWin;
    private String overGoals;
    private String underGoals;

    public String getOverGoals() {
        return this.overGoals;
    }

    public void setOverGoals(String overGoals) {
        this.overGoals = overGoals;
    }

    public String getUnderGoals() {
        return this.underGoals;
    }

    public void setUnderGoals(String underGoals) {
        this.underGoals = underGoals;
    }

    public String getHomeWin() {
        return this.homeWin;
    }

    public void setHomeWin(String homeWin) {
        this.homeWin = homeWin;
    }

    public String getAwayWin() {
        return this.awayWin;
    }

    public void setAwayWin(String awayWin) {
        this.awayWin = awayWin;
    }
}
