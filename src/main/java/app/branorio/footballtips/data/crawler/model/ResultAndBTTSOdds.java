/*
 * Holds the combined result and both-teams-to-score market as a list of Pairs entries, passed
 * through by reference.
 */
package app.branorio.footballtips.data.crawler.model;

import java.util.List;

public class ResultAndBTTSOdds {
    private List<Pairs> resultAndBTTSOdds;

    public List<Pairs> getResultAndBTTSOdds() {
        return this.resultAndBTTSOdds;
    }

    public void setResultAndBTTSOdds(List<Pairs> resultAndBTTSOdds) {
        this.resultAndBTTSOdds = resultAndBTTSOdds;
    }
}
