/*
 * Downloads one match-prediction page with Jsoup and turns its sections into model objects
 * gathered in a TipDetail. getTipDetail fetches the page, picks two containers (the #prediction
 * block and the last ".prfl.pb20.w100p" block), and passes each to private helpers, one per
 * section: prediction, odds, head-to-head, combined odds and team statistics. The helpers share no
 * state and may run in any order. Each builds its model first and wraps its selector lookups in a
 * try that swallows any exception, so a section missing from the page leaves its model empty or
 * partly filled rather than stopping the others.
 */
package app.branorio.footballtips.data.crawler.net;

import android.text.TextUtils;

import app.branorio.footballtips.data.crawler.model.HalfTimeFullTimeOdd;
import app.branorio.footballtips.data.crawler.model.HeadToHead;
import app.branorio.footballtips.data.crawler.model.MatchOdd;
import app.branorio.footballtips.data.crawler.model.Pairs;
import app.branorio.footballtips.data.crawler.model.PredictScore;
import app.branorio.footballtips.data.crawler.model.ResultAndBTTSOdds;
import app.branorio.footballtips.data.crawler.model.ResultAndOverUnderOdds;
import app.branorio.footballtips.data.crawler.model.TeamStatistic;
import app.branorio.footballtips.data.crawler.model.TipDetail;
import app.branorio.footballtips.data.crawler.model.TipModel;
import app.branorio.footballtips.data.crawler.model.UnderOverGoalsOdd;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TipParser {
    Document document = null;
    TipModel tipModel;

    /**
     * Returns null only when the fetch throws an IOException, which is printed; otherwise it
     * always returns a TipDetail, even when every section came back empty.
     */
    public TipDetail getTipDetail(String link){
        // Get document
        Document document = null;
        try {
            // Jsoup.connect(...).get() sends an HTTP GET and parses the response into a Document;
            // on an IOException document stays null and the check below returns.
            document = Jsoup.connect(link.toString()).get();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        if(document == null)
            return null;

        // The prediction block is read from a fresh parse of the page's HTML; first() gives null
        // when the page has no element with id "prediction", and every helper that receives it
        // copes with that (getPrediction by checking, the others through their catch).
        Element predictionContent = Jsoup.parse(document.toString()).select("#prediction").first();
        // Picks the last element carrying all three classes prfl, pb20 and w100p; the
        // half-time/full-time and combined-result odds are searched only inside it, and last()
        // yields null when no such element exists.
        Element globalContent = document.select(".prfl.pb20.w100p").last();

        // The four calls below all read from the same prediction block but pick different parts of
        // it, so none depends on another's result.
        UnderOverGoalsOdd underOverGoalsOdd = getUnderOverGoalsOdd(predictionContent);
        MatchOdd matchOdds = getMatchOdds(predictionContent);
        HeadToHead headToHeadList = getHeadToHeadList(predictionContent);
        PredictScore predictScore = getPrediction(predictionContent);
        HalfTimeFullTimeOdd halfTimeFullTimeOdd = getHalfTimeFullTimeOdd(globalContent);
        ResultAndBTTSOdds resultAndBTTSOdds = getResultAndBTTSOdds(globalContent);
        ResultAndOverUnderOdds resultAndOverUnderOdds = getResultAndOver(globalContent);
        // Team statistics are searched across the whole document, not inside either container
        // chosen above.
        List<TeamStatistic> teamStatistics = getTeamsStatistic(document);

        // Every setter is called even for empty models, so callers get non-null section objects
        // (the statistics list may be empty).
        TipDetail tipDetail = new TipDetail();
        tipDetail.setUnderOverGoalsOdd(underOverGoalsOdd);
        tipDetail.setMatchOdd(matchOdds);
        tipDetail.setHeadToHead(headToHeadList);
        tipDetail.setPredictScore(predictScore);
        tipDetail.setHalfTimeFullTimeOdd(halfTimeFullTimeOdd);
        tipDetail.setResultAndBTTSOdds(resultAndBTTSOdds);
        tipDetail.setResultAndOverUnderOdds(resultAndOverUnderOdds);
        tipDetail.setTeamStatistics(teamStatistics);


        return tipDetail;
    }

    private URL getUrl(String link){
        try {
            return new URL(link);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Get tips by league and assign them to the tip model
     * @param link the link to connect to get tips
     * @return the parsed {@link TipModel}
     */
    private TipModel getTipsByLeague(URL link) {
        // Get document
        Document document = null;
        try {
            document = Jsoup.connect(link.toString()).get();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        if (document != null) {
            // tipModel is a field, so if the fetch fails the model from the previous call is
            // returned.
            tipModel = new TipModel();
            // Get tips
            Element tipContent = Jsoup.parse(document.toString()).select("#content").first();
            String predictScore = tipContent.getElementsByClass("ptxtscore").text();
            tipModel.setPredictScore(predictScore);

            Element statusTableResult = tipContent.select(".predocl").first();
            Elements recentlyMatches = statusTableResult.getElementsByClass("pzcnt1");
            List<TipModel.HeadToHead> recentlyMatchesList = new ArrayList<>();
            for (Element recentlyMatch: recentlyMatches) {
                String matchTime = recentlyMatch.getElementsByTag("td").first().text();
                TipModel.HeadToHead headToHead = new TipModel.HeadToHead();
                headToHead.setTime(matchTime);
                headToHead.setMatchContent(recentlyMatch.select("td").next().text());
                recentlyMatchesList.add(headToHead);
            }

            Elements statTables = tipContent.getElementsByClass("statbox1");
            List<Element> resultList = new ArrayList<>();
            for (Element statTable : statTables) {
                String statLabel = statTable.getElementsByTag("h3").text();
                if(!TextUtils.isEmpty(statLabel))
                    resultList.add(statTable);
            }
            if(resultList.size() > 0){
                Element matchesTable = resultList.get(0);
                Elements tableDatas = matchesTable.getElementsByClass("pzcnt");
                List<TipModel.HeadToHead> matchesTableList = new ArrayList<>();
                for (Element tableData: tableDatas) {
                    TipModel.HeadToHead headToHead = new TipModel.HeadToHead();
                    Elements matchesFields = tableData.getElementsByTag("td");
                    String time = matchesFields.get(0).text();
                    String matchContent = matchesFields.get(1).text();
                    headToHead.setTime(time);
                    headToHead.setMatchContent(matchContent);
                    matchesTableList.add(headToHead);
                }
                String resultLabel = resultList.get(0).getElementsByTag("h3").text();
                tipModel.setFirstTeamRecentlyTitle(resultLabel);
                tipModel.setFirstTeamRecentResults(matchesTableList);

                matchesTable = resultList.get(1);
                tableDatas = matchesTable.getElementsByClass("pzcnt");
                matchesTableList = new ArrayList<>();
                for (Element tableData: tableDatas) {
                    TipModel.HeadToHead headToHead = new TipModel.HeadToHead();
                    Elements matchesFields = tableData.getElementsByTag("td");
                    String time = matchesFields.get(0).text();
                    String matchContent = matchesFields.get(1).text();
                    headToHead.setTime(time);
                    headToHead.setMatchContent(matchContent);
                    matchesTableList.add(headToHead);
                }
                resultLabel = resultList.get(1).getElementsByTag("h3").text();
                tipModel.setSecondTeamRecentlyTitle(resultLabel);
                tipModel.setSecondTeamRecentResults(matchesTableList);
            }
            tipModel.setHeadToHeadList(recentlyMatchesList);
        }
        return  tipModel;
    }

    private Element getTipFullContent(URL link) {
        try {
            document = Jsoup.connect(link.toString()).get();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return document;
    }

    /**
     * Reads three parts in turn: the prediction box (score and winning team), the fixture header
     * (league, h1 match name, date/time) and the odds circles. Because one try covers all three, a
     * missing later part keeps the fields already set. For example, with no .predodds element the
     * score, team, league, match name and time are filled but all eight odd fields stay unset.
     */
    private PredictScore getPrediction(Element predictionContent){
        PredictScore predictScore = new PredictScore();
        // A null block returns the empty model at once instead of relying on the catch below.
        if(predictionContent == null)
            return predictScore;
        try {
            Element predictionPredBox = predictionContent.getElementsByClass("predbox").first();
            String predictScoreStr = predictionPredBox.getElementsByClass("ptxtscore").text();
            String predictTeamWinStr = predictionPredBox.getElementsByClass("ptxtteam").text();
            predictScore.setPredictScore(predictScoreStr);
            predictScore.setPredictTeamWin(predictTeamWinStr);

            Element predictionFixt = predictionContent.getElementsByClass("predfixt").first();
            String league = predictionFixt.getElementsByClass("predfeat").text();
            String matchName = predictionFixt.getElementsByTag("h1").text();
            String time = predictionFixt.getElementsByClass("predfixtdt").text();
            predictScore.setLeague(league);
            predictScore.setMatchName(matchName);
            predictScore.setTime(time);

            Element predictionOdds = predictionContent.getElementsByClass("predodds").first();
            // The circles are read by position: 0 correct score, 1 under goals, 2 home under
            // goals, 3 both teams to score. Each gives a value (.oddcirc) and a label (.odddesc).
            // All eight reads happen before any setter, so with only three circles get(3) throws
            // and none of the odd fields is set.
            Elements odds = predictionOdds.getElementsByClass("oddcirccont");
            String oddCorrectScore = odds.get(0).getElementsByClass("oddcirc").text();
            String oddCorrectScoreLabel = odds.get(0).getElementsByClass("odddesc").text();
            String oddUnderGoals = odds.get(1).getElementsByClass("oddcirc").text();
            String oddUnderGoalsLabel = odds.get(1).getElementsByClass("odddesc").text();
            String oddHomeUnderGoals = odds.get(2).getElementsByClass("oddcirc").text();
            String oddHomeUnderGoalsLabel = odds.get(2).getElementsByClass("odddesc").text();
            String oddBothTeamToScore = odds.get(3).getElementsByClass("oddcirc").text();
            String oddBothTeamToScoreLabel = odds.get(3).getElementsByClass("odddesc").text();
            predictScore.setOddCorrectScore(oddCorrectScore);
            predictScore.setOddCorrectScoreLabel(oddCorrectScoreLabel);
            predictScore.setOddUnderGoals(oddUnderGoals);
            predictScore.setOddUnderGoalsLabel(oddUnderGoalsLabel);
            predictScore.setOddHomeUnderGoals(oddHomeUnderGoals);
            predictScore.setOddHomeUnderGoalsLabel(oddHomeUnderGoalsLabel);
            predictScore.setOddBothTeamToScore(oddBothTeamToScore);
            predictScore.setOddBothTeamToScoreLabel(oddBothTeamToScoreLabel);

        }
        catch (Exception ignored){}
        return predictScore;
    }

    /**
     * Fills the list only when the h2 of the first .predocl block contains "PAST SEASON"; both
     * sides are uppercased, so the match ignores case. Any other title, or a missing block,
     * returns the model with no list set.
     */
    private HeadToHead getHeadToHeadList(Element predictionContent){
        HeadToHead headToHeads = new HeadToHead();
        try {
            Element predocElement = predictionContent.select(".predocl").first();
            Element predocElementTitle = predocElement.getElementsByTag("h2").first();
            String predocElTitle = predocElementTitle.text().toUpperCase();
            if(predocElTitle.contains("Past season".toUpperCase())){
                Elements pzcnt1Elements = predocElement.getElementsByClass("pzcnt1");
                // With no .pzcnt1 rows the method returns before setHeadToHeads, leaving the list
                // unset rather than empty.
                if(pzcnt1Elements.size() <= 0)
                    return headToHeads;
                List<Pairs> headToHeadList = new ArrayList<>();
                for (Element el: pzcnt1Elements) {
                    Pairs pairs = new Pairs();
                    // Each row becomes a pair: first cell the date as key, second cell the match
                    // text as value. A row with fewer than two cells throws, and because the list
                    // is set only after the loop, no pairs are kept at all.
                    Elements childs = el.getElementsByTag("td");
                    String date = childs.get(0).text();
                    String matchStr = childs.get(1).text();
                    pairs.setKey(date);
                    pairs.setValue(matchStr);
                    headToHeadList.add(pairs);
                }
                headToHeads.setHeadToHeads(headToHeadList);
            }
        }
        catch (Exception ignored){}
        return headToHeads;
    }

    /**
     * Chooses which block holds the odds. When the first .predocl block's h2 contains "Past"
     * (case-sensitive here, unlike getHeadToHeadList), that block is the head-to-head table and
     * the odds come from the first .predoc instead; otherwise they come from .predocl itself.
     */
    private MatchOdd getMatchOdds(Element predictionContent){
        MatchOdd matchOdd = new MatchOdd();
        try {
            Element predocElement;
            String h2 = predictionContent.getElementsByClass("predocl").first().getElementsByTag("h2").text();
            if(h2.contains("Past"))
                predocElement = predictionContent.getElementsByClass("predoc").first();
            else
                predocElement = predictionContent.getElementsByClass("predocl").first();
            // The last .pzcnt row holds the 1X2 odds in cells 0, 1 and 2 (home, draw, away). The
            // first two .pzcnt1 rows give both-teams-to-score "no" then "yes" from their second
            // cell. Setters run one by one, so a failure partway keeps the odds set before it.
            Element pzcntMatchResult = predocElement.getElementsByClass("pzcnt").last();
            Elements pzcntBttsResults = predocElement.getElementsByClass("pzcnt1");
            matchOdd.setHomeOdd(pzcntMatchResult.getElementsByTag("td").get(0).text());
            matchOdd.setDrawOdd(pzcntMatchResult.getElementsByTag("td").get(1).text());
            matchOdd.setAwayOdd(pzcntMatchResult.getElementsByTag("td").get(2).text());
            matchOdd.setBttsNo(pzcntBttsResults.get(0).getElementsByTag("td").get(1).text());
            matchOdd.setBttsYes(pzcntBttsResults.get(1).getElementsByTag("td").get(1).text());
        }
        catch (Exception ignored){}
        return matchOdd;
    }

    /**
     * Uses the last .predoc block in the prediction section and reads its .odds boxes by position:
     * 0 over goals, 1 under goals, 2 home win, 3 away win. All four reads come before any setter,
     * so fewer than four boxes leaves every field unset.
     */
    private UnderOverGoalsOdd getUnderOverGoalsOdd(Element predictionContent){
        UnderOverGoalsOdd underOverGoalsOdd = new UnderOverGoalsOdd();
        try {
            Element predPredoc = predictionContent.getElementsByClass("predoc").last();
            Elements predodds = predPredoc.getElementsByClass("odds");
            // Each odds box holds one value, taken from its links' text
            String overGoals = predodds.get(0).getElementsByTag("A").text();
            // Elements.text() joins the text of all matched links with spaces, so a box with two
            // links gives both values in one string.
            String underGoals = predodds.get(1).getElementsByTag("A").text();
            String homeWin = predodds.get(2).getElementsByTag("A").text();
            String awayWin = predodds.get(3).getElementsByTag("A").text();
            underOverGoalsOdd.setOverGoals(overGoals);
            underOverGoalsOdd.setUnderGoals(underGoals);
            underOverGoalsOdd.setHomeWin(homeWin);
            underOverGoalsOdd.setAwayWin(awayWin);
        }
        catch (Exception ignored){}
        return underOverGoalsOdd;
    }

    /**
     * Uses the first .predocl inside the global block. Each .pzcnt1 row becomes a pair keyed by
     * its first cell's text, with the first link's text as value. The list is set only after the
     * loop, so a row with no link makes first() return null, throws, and leaves the model without
     * any pairs.
     */
    private HalfTimeFullTimeOdd getHalfTimeFullTimeOdd(Element wholeContent){
        HalfTimeFullTimeOdd halfTimeFullTimeOdd = new HalfTimeFullTimeOdd();
        try {
            Element predocL = wholeContent.select(".predocl").first();
            Elements tiptabOdds = predocL.getElementsByClass("pzcnt1");
            List<Pairs> pairsList = new ArrayList<>();
            for (Element odd: tiptabOdds) {
                Pairs pairs = new Pairs();
                Element label = odd.getElementsByTag("td").first();
                Element value = odd.getElementsByTag("A").first();

                pairs.setKey(label.text());
                pairs.setValue(value.text());
                pairsList.add(pairs);
            }
            halfTimeFullTimeOdd.setHalfTimeFullTimeOdd(pairsList);
        }
        catch (Exception ignored){}
        return halfTimeFullTimeOdd;
    }

    /**
     * Same row shape as getHalfTimeFullTimeOdd, but taken from the first .predoc in the global
     * block.
     */
    private ResultAndBTTSOdds getResultAndBTTSOdds(Element wholeContent){
        ResultAndBTTSOdds bttsOdds = new ResultAndBTTSOdds();
        try {
            Element predoc = wholeContent.select(".predoc").first();
            Elements tiptabOdds = predoc.getElementsByClass("pzcnt1");
            List<Pairs> pairsList = new ArrayList<>();
            for (Element odd: tiptabOdds) {
                Pairs pairs = new Pairs();
                Element label = odd.getElementsByTag("td").first();
                Element value = odd.getElementsByTag("A").first();

                pairs.setKey(label.text());
                pairs.setValue(value.text());
                pairsList.add(pairs);
            }
            bttsOdds.setResultAndBTTSOdds(pairsList);
        }
        catch (Exception ignored){}
        return bttsOdds;
    }

    /**
     * Takes the last .predoc in the global block. When only one .predoc exists, this reads the
     * same rows as getResultAndBTTSOdds and both models get identical pairs.
     */
    private ResultAndOverUnderOdds getResultAndOver(Element wholeContent){
        ResultAndOverUnderOdds resultAndOverUnderOdds = new ResultAndOverUnderOdds();
        try {
            Element predoc = wholeContent.select(".predoc").last();
            Elements tiptabOdds = predoc.getElementsByClass("pzcnt1");
            List<Pairs> pairsList = new ArrayList<>();
            for (Element odd: tiptabOdds) {
                Pairs pairs = new Pairs();
                Element label = odd.getElementsByTag("td").first();
                Element value = odd.getElementsByTag("A").first();
                pairs.setKey(label.text());
                pairs.setValue(value.text());
                pairsList.add(pairs);
            }
            resultAndOverUnderOdds.setResultAndOverUnderOdds(pairsList);
        }
        catch (Exception ignored){}
        return resultAndOverUnderOdds;
    }

    /**
     * Builds one TeamStatistic per .content24 block. A team is added only after all its parts are
     * read, and the single try is outside the loop, so an exception ends the loop. Teams added
     * before it are kept; the failing team and any after it are dropped. For example, with two
     * blocks where the second lacks .statbox2, the result holds one team.
     */
    private List<TeamStatistic> getTeamsStatistic(Element wholeContent){
        List<TeamStatistic> teamStatisticList = new ArrayList<>();
        try {
            Elements content24Elements = wholeContent.getElementsByClass("content24");
            for (Element content24 : content24Elements) {
                TeamStatistic statistic = new TeamStatistic();
                Element h2Element = content24.getElementsByTag("h2").first();
                statistic.setTeamName(h2Element.text());

                Element statbox2 = content24.select(".statbox2").first();
                Element statLabelElement = statbox2.getElementsByClass("prfl").first();
                statistic.setStatisticLabel(statLabelElement.text());
                Elements statboxwdls = statbox2.getElementsByClass("statboxwdl");
                // Win/draw/loss counts are set only when there are exactly six .statboxwdl boxes;
                // the first three are read as win, drawn and lost, and the other three are not
                // used.
                if(statboxwdls.size() == 6)
                {
                    String numWin = statboxwdls.get(0).text();
                    String numDrawn = statboxwdls.get(1).text();
                    String numLost = statboxwdls.get(2).text();
                    statistic.setNumWin(numWin);
                    statistic.setNumDrawn(numDrawn);
                    statistic.setNumLost(numLost);
                }

                // The second .pzcnt table (index 1) is the league row; get(1) throws when there is
                // only one. Its cells are used only when there are exactly eight: 0 position, 1
                // matches, 2 wins, 3 draws, 4 losses and 7 points, while cells 5 and 6 are
                // skipped.
                Element footNoteTableElement = content24.getElementsByClass("pzcnt").get(1);
                Elements footNoteElements = footNoteTableElement.getElementsByTag("td");
                if(footNoteElements.size() == 8){
                    String position = footNoteElements.get(0).text();
                    String numMatches = footNoteElements.get(1).text();
                    String numLeagueWin = footNoteElements.get(2).text();
                    String numLeagueDrawn = footNoteElements.get(3).text();
                    String numLeagueLost = footNoteElements.get(4).text();
                    String leaguePoints = footNoteElements.get(7).text();

                    statistic.setLeaguePoints(leaguePoints);
                    statistic.setLeaguePos(position);
                    statistic.setNumLeagueWin(numLeagueWin);
                    statistic.setNumLeagueDrawn(numLeagueDrawn);
                    statistic.setNumLeagueLost(numLeagueLost);
                    statistic.setNumMatches(numMatches);
                }

                Elements statcircconts = content24.getElementsByClass("statcirccont");
                List<Pairs> statcircList = new ArrayList<>();
                for (Element statCircElement: statcircconts) {
                    Pairs pairs = new Pairs();
                    String value = statCircElement.getElementsByClass("statcirc").text();
                    String label = statCircElement.getElementsByClass("odddesc").text();
                    // Here the key is the circle's value and the pair's value is its descriptive
                    // label, the reverse of the label-then-value order used for the odds pairs.
                    pairs.setKey(value);
                    pairs.setValue(label);
                    statcircList.add(pairs);
                }
                statistic.setListKeyStatistic(statcircList);

                // The last .statbox1 in the team block is taken as the recent-results table, and
                // its h3 text becomes the label.
                Element recentResultTable = content24.select(".statbox1").last();
                String resultLabel = recentResultTable.getElementsByTag("h3").text();
                statistic.setRecentResultLabel(resultLabel);
                Elements trs = recentResultTable.getElementsByTag("tr");
                List<Pairs> listRecentResultList = new ArrayList<>();
                for (Element tableRow: trs){
                    Pairs pairs = new Pairs();
                    Elements tableRecentResult = tableRow.getElementsByTag("td");
                    // Rows with fewer than two td cells, such as a row holding only th headers,
                    // are skipped; the others give the date from cell 0 as key and the match text
                    // from cell 1 as value.
                    if(tableRecentResult.size() > 1){
                        String date = tableRecentResult.get(0).text();
                        String matchContent = tableRecentResult.get(1).text();
                        pairs.setValue(matchContent);
                        pairs.setKey(date);
                        listRecentResultList.add(pairs);
                    }
                }
                statistic.setListRecentResultList(listRecentResultList);

                teamStatisticList.add(statistic);
            }
        }
        catch (Exception ignored){}
        return teamStatisticList;
    }
}
