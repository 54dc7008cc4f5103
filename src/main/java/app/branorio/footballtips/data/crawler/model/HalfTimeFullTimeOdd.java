/*
 * Wraps the half-time/full-time market as a list of Pairs entries, stored and returned by
 * reference without copying or checks.
 */
package app.branorio.footballtips.data.crawler.model;

import java.util.List;

public class HalfTimeFullTimeOdd {
    private List<Pairs> halfTimeFullTimeOdd;

    public List<Pairs> getHalfTimeFullTimeOdd() {
        return this.halfTimeFullTimeOdd;
    }

    public void setHalfTimeFullTimeOdd(List<Pairs> halfTimeFullTimeOdd) {
        this.halfTimeFullTimeOdd = halfTimeFullTimeOdd;
    }
}
