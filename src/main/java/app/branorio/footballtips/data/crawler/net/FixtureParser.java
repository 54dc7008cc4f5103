package app.branorio.footballtips.data.crawler.net;

import app.branorio.footballtips.data.crawler.model.Match;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Parser fixtures
 * Here we parse data with format in pztable (coming matches) and pttable (latest results)
 * from the matches list page and assign the needed data into the match models.
 */
public class FixtureParser {
    /**
     * The page of the last successful fetch; a failed fetch returns null before it is read.
     */
    Document document = null;
    /**
     * Mixed list: in the "latest results" branch String titles sit in front of the Match objects
     * they head, so readers must check each item's type.
     */
    ArrayList<Object> matches;

    /**
     * Using JSoup libraries to fetch and parse the html to assign needed data into models
     *
     * @return a list of data has been parsed with the format of a set of match string content, last five matches and match link
     */
    public ArrayList<Object> fetchMatches(String link) {
        // Get document
        try {
            // If getUrl returns null for a malformed link, toString() throws NullPointerException
            // here, which the IOException catch does not handle.
            document = Jsoup.connect(getUrl(link).toString()).get();
        }
        catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (document != null) {
            matches = new ArrayList<Object>();
            // Get matches
            Element matchesContent = Jsoup.parse(document.toString()).select(".pztable").first();
            // A page with no .pztable is treated as a "latest results" page; with no .pttable either
            // it has no matches.
            if(matchesContent != null){
                // Get fixture list from table
                Elements dataTableElements = matchesContent.getElementsByClass("pzcnth");
                for (Element e : dataTableElements) {
                    // Get match content string
                    String matchContent = e.getElementsByClass("fixt").text();
                    // Get match link
                    String matchLink = e.getElementsByTag("A").attr("href");
                    // Get last five matches
                    Element lastFiveMatchesHomeElement = e.select(".last5box").first();
                    // With a single .last5box, first() and last() return the same element, so the
                    // home and away forms come out identical. With none, the next line throws.
                    Element lastFiveMatchesAwayElement = e.select(".last5box").last();
                    Elements lastFiveMatchesHomeNums = lastFiveMatchesHomeElement.getElementsByClass("neonboxsml2");
                    Elements lastFiveMatchesAwayNums = lastFiveMatchesAwayElement.getElementsByClass("neonboxsml2");
                    // Get last five matches data
                    List<String> matchesHome = new ArrayList<>();
                    List<String> matchesAway = new ArrayList<>();
                    for (Element e1 : lastFiveMatchesHomeNums) {
                        String num = e1.text();
                        matchesHome.add(num);
                    }
                    for (Element e2 : lastFiveMatchesAwayNums) {
                        String num = e2.text();
                        matchesAway.add(num);
                    }
                    // Assign data to the models
                    Match m = new Match();
                    m.setMatchContent(matchContent);
                    m.setLastFiveMatchesHome(matchesHome);
                    m.setLastFiveMatchesAway(matchesAway);
                    m.setMatchLink(matchLink);

                    matches.add(m);
                }
            }
            else{
                // Get fixtures list from table for "Latest results"
                Element dataTable = Jsoup.parse(document.toString()).select(".pttable").first();
                Elements tables = dataTable != null ? dataTable.getElementsByClass("pttr") : new Elements();
                String lastTitle = "";
                for (Element element : tables) {
                    List<String> matchesHome = new ArrayList<>();
                    List<String> matchesAway = new ArrayList<>();
                    String matchContent = element.getElementsByClass("ptgame").text();
                    // first() returns null for a row with no link, and attr then throws, stopping
                    // the whole parse.
                    String matchLink = element.getElementsByTag("A").first().attr("href");
                    // Get last five matches
                    Elements lastFiveMatchesHome = element.select(".last5box").first().getElementsByClass("neonboxsml2");
                    Elements lastFiveMatchesAway = element.select(".last5box").last().getElementsByClass("neonboxsml2");
                    for (Element match : lastFiveMatchesHome) {
                        matchesHome.add(match.text());
                    }
                    for (Element match : lastFiveMatchesAway) {
                        matchesAway.add(match.text());
                    }
                    Match m = new Match();
                    m.setMatchContent(matchContent);
                    m.setLastFiveMatchesHome(matchesHome);
                    m.setLastFiveMatchesAway(matchesAway);
                    m.setMatchLink(matchLink);

                    // Get title for matches list
                    String[] parts = matchLink.split("/");
                    String title = "";
                    if(parts != null && parts.length == 7){
                        String rawTitle = parts[4]+" - "+parts[5].replace("-", " ");
                        // Only the first character is upper-cased. Hyphens are replaced in
                        // parts[5] only, not in parts[4].
                        title = rawTitle.substring(0, 1).toUpperCase() + rawTitle.substring(1);
                    }
                    // A title is added whenever the league changes, so each match stays under its
                    // own league's header.
                    if(!title.isEmpty() && !title.equals(lastTitle)){
                        matches.add(title);
                        lastTitle = title;
                    }
                    // add match object
                    matches.add(m);
                }
            }
        }
        return  matches;
    }

    /**
     * Returns null on a malformed link, so callers must check the result before using it.
     */
    private URL getUrl(String link){
        try {
            return new URL(link);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
