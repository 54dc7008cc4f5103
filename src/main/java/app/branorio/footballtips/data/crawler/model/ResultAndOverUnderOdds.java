/*
 * Holds the combined result and over/under goals market as a list of Pairs entries, passed through
 * by reference without checks.
 */
package app.branorio.footballtips.data.crawler.model;

import java.util.List;

public class ResultAndOverUnderOdds {
    private List<Pairs> resultAndOverUnderOdds;

    public List<Pairs> getResultAndOverUnderOdds() {
        return this.resultAndOverUnderOdds;
    }

    public void setResultAndOverUnderOdds(List<Pairs> resultAndOverUnderOdds) {
        this.resultAndOverUnderOdds = resultAndOverUnderOdds;
    }
}
