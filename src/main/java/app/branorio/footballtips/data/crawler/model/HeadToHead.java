/*
 * Holds head-to-head results as a list of Pairs, plus a private helper that splits one result line
 * into team names and a score.
 */
package app.branorio.footballtips.data.crawler.model;

import java.util.List;

public class HeadToHead {
    private List<Pairs> headToHeads;

    public List<Pairs> getHeadToHeads() {
        return this.headToHeads;
    }

    public void setHeadToHeads(List<Pairs> headToHeads) {
        this.headToHeads = headToHeads;
    }

    private void splitMatchContent(String matchContent) {
        matchContent = "Shalker 04 5 arsenal 4";
        // Splitting at a digit with a space on each side turns "Shalker 04 5 arsenal 4" into
        // "Shalker 04" and "arsenal 4"; from the second part, margin takes " 4" and teamB takes
        // "arsenal".
        String[] parts = matchContent.split(" [0-9] ");
        if (parts.length > 0) {
            String teamA = parts[0];
            String margin = parts[1].substring(parts[1].length() - 2, parts[1].length());
            String teamB = parts[1].substring(0, parts[1].lastIndexOf(" "));
            matchContent.replace("a", "");
            matchContent.replace("b", "");
            matchContent.replace("c", "");
            matchContent.replace(teamA, "").replace(margin, "").replace(teamB, "").trim();
        }
    }
}
