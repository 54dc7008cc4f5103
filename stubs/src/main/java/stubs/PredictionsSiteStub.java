// Stand-in for the predictions website, which this machine cannot reach. From
// stubs/data/predictions.json it serves day lists (/predictions/, /predictions/tomorrow/,
// /predictions/yyyyMMdd/) in the markup FixtureParser reads, and a page per match
// (/predictions/{country}/{league}/{home}-v-{away}/) in the markup TipParser reads.
// Each match has a day offset from today, so every day tab has matches.
package stubs;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public final class PredictionsSiteStub extends Dispatcher {
    private static final DateTimeFormatter SHORT = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter LONG = DateTimeFormatter.ofPattern("EEEE, d MMMM yyyy", Locale.ENGLISH);
    private static final String[] RESULTS = {"Home", "Draw", "Away"};

    private static final class Data {
        List<League> leagues;
    }

    private static final class League {
        String country, name;
        List<Team> teams;
        List<Match> matches;
    }

    /** form: last results, oldest first; w, d, l, gf, ga: the season so far. */
    private static final class Team {
        String name, form;
        int w, d, l, gf, ga;
    }

    /** tip: predicted score; h2h: past meetings' scores, newest first, host's goals first. */
    private static final class Match {
        int day;
        String time, home, away, tip;
        Odds odds;
        List<String> h2h;
    }

    private static final class Odds {
        double home, draw, away, bttsYes, bttsNo, over, under;
    }

    private final List<League> leagues;

    public PredictionsSiteStub(Path dataFile) throws IOException {
        leagues = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(Files.readString(dataFile), Data.class).leagues;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if (StandIns.failing) return html(500, "<html><body><h1>Server error</h1></body></html>");
        HttpUrl url = request.getRequestUrl();
        List<String> p = url.pathSegments().stream().filter(s -> !s.isEmpty()).toList();
        String host = request.getHeader("Host") != null ? request.getHeader("Host") : url.host() + ":" + url.port();
        LocalDate today = LocalDate.now();
        String page = null;
        if (p.isEmpty() || !p.get(0).equals("predictions")) {
            page = null;
        } else if (p.size() == 1) {
            page = listPage(today, 0, "http://" + host);
        } else if (p.size() == 2 && p.get(1).equals("tomorrow")) {
            page = listPage(today, 1, "http://" + host);
        } else if (p.size() == 2 && p.get(1).matches("\\d{8}")) {
            try {
                LocalDate day = LocalDate.parse(p.get(1), DateTimeFormatter.BASIC_ISO_DATE);
                page = listPage(today, ChronoUnit.DAYS.between(today, day), "http://" + host);
            } catch (DateTimeParseException e) {
                page = null; // not a date
            }
        } else if (p.size() == 4) {
            for (League lg : leagues) {
                for (Match m : lg.matches) {
                    if (matchPath(lg, m).equals("/predictions/" + String.join("/", p.subList(1, 4)) + "/")) {
                        page = matchPage(lg, m, today);
                    }
                }
            }
        }
        return page == null ? html(404, "<html><body><h1>Page not found</h1></body></html>") : html(200, page);
    }

    /** A .pttable: a header row per league, then a .pttr row per match whose link gives FixtureParser the league title. */
    private String listPage(LocalDate today, long offset, String base) {
        StringBuilder rows = new StringBuilder();
        for (League lg : leagues) {
            List<Match> day = lg.matches.stream().filter(m -> m.day == offset).toList();
            if (!day.isEmpty()) {
                rows.append("<tr class=\"pttrnh\"><td colspan=\"5\">%s</td></tr>\n".formatted(esc(lg.country + " " + lg.name)));
            }
            for (Match m : day) {
                rows.append("<tr class=\"pttr\"><td>%s</td><td class=\"ptgame\"><a href=\"%s\">%s</a></td>%s%s<td>%s</td></tr>\n"
                        .formatted(
                        esc(m.time), esc(base + matchPath(lg, m)), esc(m.home + " v " + m.away),
                        last5(team(lg, m.home)), last5(team(lg, m.away)), esc(m.tip)));
            }
        }
        return page("Predictions " + today.plusDays(offset).format(SHORT), "<table class=\"pttable\">\n" + rows + "</table>\n");
    }

    private static String last5(Team t) {
        return "<td><div class=\"last5box\">" + t.form.replaceAll("(.)", "<div class=\"neonboxsml2\">$1</div>") + "</div></td>";
    }

    private static String matchPath(League lg, Match m) {
        return "/predictions/" + slug(lg.country) + "/" + slug(lg.name) + "/" + slug(m.home) + "-v-" + slug(m.away) + "/";
    }

    /** Odds not in the data (correct score, half-time/full-time, combinations) are worked out from the match's odds. */
    private String matchPage(League lg, Match m, LocalDate today) {
        Odds o = m.odds;
        double[] ft = {o.home, o.draw, o.away}, ht = {o.home + 0.8, 2.1, o.away + 0.8};
        String[] tip = m.tip.split("-");
        int hg = Integer.parseInt(tip[0]), ag = Integer.parseInt(tip[1]);
        boolean btts = hg > 0 && ag > 0;
        StringBuilder h2h = new StringBuilder(), htft = new StringBuilder();
        StringBuilder resultBtts = new StringBuilder(), resultGoals = new StringBuilder();
        for (int k = 0; k < m.h2h.size(); k++) { // every half season back, hosts in turn
            String host = k % 2 == 0 ? m.home : m.away, guest = k % 2 == 0 ? m.away : m.home;
            h2h.append(row("pzcnt1", today.minusDays(183L * (k + 1)).format(SHORT), host + " " + m.h2h.get(k) + " " + guest));
        }
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) htft.append(linkRow(RESULTS[i] + "/" + RESULTS[j], ht[i] * ft[j] * (i == j ? 0.6 : 1.2)));
            resultBtts.append(linkRow(RESULTS[i] + " & Yes", 0.75 * ft[i] * o.bttsYes))
                    .append(linkRow(RESULTS[i] + " & No", 0.75 * ft[i] * o.bttsNo));
            resultGoals.append(linkRow(RESULTS[i] + " & Over 2.5", 0.75 * ft[i] * o.over))
                    .append(linkRow(RESULTS[i] + " & Under 2.5", 0.75 * ft[i] * o.under));
        }
        String body = """
                <div id="prediction">
                <div class="predfixt"><div class="predfeat">%s</div><h1>%s</h1><div class="predfixtdt">%s %s</div></div>
                <div class="predbox"><div class="ptxtscore">%s</div><div class="ptxtteam">%s</div></div>
                <div class="predodds">%s%s%s%s</div>
                <div class="predocl"><h2>Past season meetings</h2><table>
                %s</table></div>
                <div class="predoc"><h2>Match odds</h2><table>
                %s%s%s%s</table></div>
                <div class="predoc"><h2>Under/Over goals</h2>
                %s%s%s%s</div>
                </div>
                <div class="prfl pb20 w100p">
                <div class="predocl"><h2>Half-time/Full-time</h2><table>
                %s</table></div>
                <div class="predoc"><h2>Result &amp; both teams to score</h2><table>
                %s</table></div>
                <div class="predoc"><h2>Result &amp; over/under 2.5</h2><table>
                %s</table></div>
                </div>
                """.formatted(esc(lg.country + " " + lg.name), esc(m.home + " v " + m.away),
                today.plusDays(m.day).format(LONG), esc(m.time), esc(m.tip), esc(hg > ag ? m.home : hg < ag ? m.away : "Draw"),
                circle("oddcirc", odd(5.5 + 1.5 * (hg + ag)), "Correct Score " + m.tip),
                circle("oddcirc", odd(o.under), "Under 2.5 Goals"),
                circle("oddcirc", odd(0.85 * o.under), m.home + " Under 1.5 Goals"),
                circle("oddcirc", odd(btts ? o.bttsYes : o.bttsNo), "Both Teams To Score - " + (btts ? "Yes" : "No")),
                h2h, row("pzcnt", RESULTS), row("pzcnt", odd(o.home), odd(o.draw), odd(o.away)),
                row("pzcnt1", "Both teams to score - No", odd(o.bttsNo)),
                row("pzcnt1", "Both teams to score - Yes", odd(o.bttsYes)),
                oddsBox("Over 2.5", o.over), oddsBox("Under 2.5", o.under),
                oddsBox(m.home + " win", o.home), oddsBox(m.away + " win", o.away),
                htft, resultBtts, resultGoals);
        return page(m.home + " v " + m.away + " Prediction",
                body + teamSection(lg, team(lg, m.home), today) + teamSection(lg, team(lg, m.away), today));
    }

    /** A .content24: form and season won/drawn/lost, league table row (the second .pzcnt), key figures, recent results. */
    private String teamSection(League lg, Team t, LocalDate today) {
        int played = t.w + t.d + t.l, points = 3 * t.w + t.d;
        long pos = 1 + lg.teams.stream()
                .filter(x -> 3 * x.w + x.d > points || 3 * x.w + x.d == points && x.gf - x.ga > t.gf - t.ga).count();
        StringBuilder wdl = new StringBuilder(), recent = new StringBuilder();
        for (int n : new int[]{count(t.form, 'W'), count(t.form, 'D'), count(t.form, 'L'), t.w, t.d, t.l}) {
            wdl.append("<div class=\"statboxwdl\">").append(n).append("</div>");
        }
        List<String> others = lg.teams.stream().filter(x -> x != t).map(x -> x.name).toList();
        for (int k = t.form.length() - 1; k >= 0; k--) { // newest first, a week apart, at home and away in turn
            char r = t.form.charAt(k);
            int mine = r == 'W' ? 2 + k % 2 : r == 'D' ? 1 - k % 2 : k % 2;
            int theirs = r == 'W' ? k % 2 : r == 'D' ? mine : 1 + k % 2;
            String opponent = others.get(k % others.size());
            int weeks = t.form.length() - k;
            recent.append(row(null, today.minusWeeks(weeks).format(SHORT), weeks % 2 == 1
                    ? t.name + " " + mine + "-" + theirs + " " + opponent : opponent + " " + theirs + "-" + mine + " " + t.name));
        }
        return """
                <div class="content24">
                <h2>%s</h2>
                <div class="statbox2"><div class="prfl">Last %d matches, then the season: won, drawn, lost</div>%s</div>
                <table>
                %s%s</table>
                %s%s%s
                <div class="statbox1"><h3>%s recent results</h3><table>
                <tr><th>Date</th><th>Match</th></tr>
                %s</table></div>
                </div>
                """.formatted(esc(t.name), t.form.length(), wdl, row("pzcnt", "Pos", "P", "W", "D", "L", "F", "A", "Pts"),
                row("pzcnt", "" + pos, "" + played, "" + t.w, "" + t.d, "" + t.l, "" + t.gf, "" + t.ga, "" + points),
                circle("statcirc", Math.round(100.0 * t.w / played) + "%", "Matches won"),
                circle("statcirc", String.format(Locale.ROOT, "%.1f", (double) t.gf / played), "Goals scored per match"),
                circle("statcirc", String.format(Locale.ROOT, "%.1f", (double) t.ga / played), "Goals conceded per match"),
                esc(t.name), recent);
    }

    private static Team team(League lg, String name) {
        return lg.teams.stream().filter(t -> t.name.equals(name)).findFirst()
                .orElseThrow(() -> new IllegalStateException("predictions.json: no team " + name + " in " + lg.name));
    }

    // ---- markup helpers ----

    private static String row(String cls, String... cells) {
        StringBuilder s = new StringBuilder(cls == null ? "<tr>" : "<tr class=\"" + cls + "\">");
        for (String c : cells) s.append("<td>").append(esc(c)).append("</td>");
        return s.append("</tr>\n").toString();
    }

    private static String linkRow(String label, double odd) {
        return "<tr class=\"pzcnt1\"><td>" + esc(label) + "</td><td><a href=\"#\">" + odd(odd) + "</a></td></tr>\n";
    }

    /** An .oddcirccont or .statcirccont: a value in a circle above its .odddesc label. */
    private static String circle(String cls, String value, String label) {
        return "<div class=\"%scont\"><div class=\"%s\">%s</div><div class=\"odddesc\">%s</div></div>"
                .formatted(cls, cls, esc(value), esc(label));
    }

    private static String oddsBox(String label, double odd) {
        return "<div class=\"odds\"><span>" + esc(label) + "</span> <a href=\"#\">" + odd(odd) + "</a></div>\n";
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head>\n"
                + "<body><div id=\"content\">\n" + body + "</div></body></html>\n";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String slug(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT)
                .replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    private static String odd(double x) {
        return String.format(Locale.ROOT, "%.2f", x);
    }

    private static int count(String s, char c) {
        return (int) s.chars().filter(x -> x == c).count();
    }

    private static MockResponse html(int code, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "text/html; charset=utf-8").setBody(body);
    }
}
