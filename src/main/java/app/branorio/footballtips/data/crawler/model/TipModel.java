package app.branorio.footballtips.data.crawler.model;

import java.util.List;

/**
 * Tips of one match page: the predicted score, both teams' recent results under their titles and
 * the head-to-head rows. Every part stays null until set.
 */
public class TipModel {
    /**
     * The heading shown above the first team's recent results, as read from the page.
     */
    private String firstTeamRecentlyTitle;
    private List<HeadToHead> firstTeamRecentResults;
    private List<HeadToHead> headToHeadList;
    /**
     * Kept as page text, e.g. "2-1", and never parsed into goals.
     */
    private String predictScore;
    private String secondTeamRecentlyTitle;
    private List<HeadToHead> secondTeamRecentResults;

    public String getPredictScore() {
        return this.predictScore;
    }

    public void setPredictScore(String predictScore) {
        this.predictScore = predictScore;
    }

    public String getFirstTeamRecentlyTitle() {
        return this.firstTeamRecentlyTitle;
    }

    public void setFirstTeamRecentlyTitle(String firstTeamRecentlyTitle) {
        this.firstTeamRecentlyTitle = firstTeamRecentlyTitle;
    }

    /**
     * The getters return the stored list itself, so changes made by a caller show up in this
     * model.
     */
    public List<HeadToHead> getFirstTeamRecentResults() {
        return this.firstTeamRecentResults;
    }

    public void setFirstTeamRecentResults(List<HeadToHead> firstTeamRecentResults) {
        this.firstTeamRecentResults = firstTeamRecentResults;
    }

    public String getSecondTeamRecentlyTitle() {
        return this.secondTeamRecentlyTitle;
    }

    public void setSecondTeamRecentlyTitle(String secondTeamRecentlyTitle) {
        this.secondTeamRecentlyTitle = secondTeamRecentlyTitle;
    }

    public List<HeadToHead> getSecondTeamRecentResults() {
        return this.secondTeamRecentResults;
    }

    public void setSecondTeamRecentResults(List<HeadToHead> secondTeamRecentResults) {
        this.secondTeamRecentResults = secondTeamRecentResults;
    }

    public List<HeadToHead> getHeadToHeadList() {
        return this.headToHeadList;
    }

    public void setHeadToHeadList(List<HeadToHead> headToHeadList) {
        this.headToHeadList = headToHeadList;
    }

    /**
     * One past match: its date text and the match with its score as read. Not the top-level
     * HeadToHead class of this package, which holds a list of Pairs.
     */
    public static class HeadToHead {
        /**
         * The match with its score as one string; teams and goals are not split out.
         */
        private String matchContent;
        /**
         * Date text as read, not a timestamp, so it sorts only as text.
         */
        private String time;

        public String getTime() {
            return this.time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getMatchContent() {
            return this.matchContent;
        }

        public void setMatchContent(String matchContent) {
            this.matchContent = matchContent;
        }
    }
}
