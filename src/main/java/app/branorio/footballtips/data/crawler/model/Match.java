package app.branorio.footballtips.data.crawler.model;

import java.util.List;

/**
 * One row of the matches list: the match text ("Home v Away"), both teams' last five results and
 * the link to the match's tip page. Only fields are stored, so a Gson round-trip keeps everything;
 * the team names are derived from matchContent on read.
 */
public class Match {
    private List<String> lastFiveMatchesAway;
    private List<String> lastFiveMatchesHome;
    private String matchContent;
    private String matchLink;

    public String getMatchContent() {
        return this.matchContent;
    }

    public void setMatchContent(String matchContent) {
        this.matchContent = matchContent;
    }

    public List<String> getLastFiveMatchesHome() {
        return this.lastFiveMatchesHome;
    }

    public void setLastFiveMatchesHome(List<String> lastFiveMatchesHome) {
        this.lastFiveMatchesHome = lastFiveMatchesHome;
    }

    public List<String> getLastFiveMatchesAway() {
        return this.lastFiveMatchesAway;
    }

    public void setLastFiveMatchesAway(List<String> lastFiveMatchesAway) {
        this.lastFiveMatchesAway = lastFiveMatchesAway;
    }

    public String getMatchLink() {
        return this.matchLink;
    }

    public void setMatchLink(String matchLink) {
        this.matchLink = matchLink;
    }

    /**
     * The part of matchContent before the " v " separator, or the whole text when there is none;
     * never null.
     */
    public String getTeamHome() {
        return splitTeams()[0];
    }

    /**
     * The part of matchContent after the " v " separator; empty when there is none.
     */
    public String getTeamAway() {
        return splitTeams()[1];
    }

    private String[] splitTeams() {
        // Null content gives two empty names rather than null.
        if (this.matchContent == null) {
            return new String[]{"", ""};
        }
        // Splits at the first v or V with whitespace on both sides only (limit 2), e.g. "A v B v
        // C" gives "A" and "B v C". Both halves are recomputed on each getter call.
        String[] parts = this.matchContent.trim().split("\\s+[vV]\\s+", 2);
        if (parts.length < 2) {
            // No separator, e.g. "Postponed": home is the whole trimmed text and away is empty.
            return new String[]{this.matchContent.trim(), ""};
        }
        return new String[]{parts[0].trim(), parts[1].trim()};
    }
}
