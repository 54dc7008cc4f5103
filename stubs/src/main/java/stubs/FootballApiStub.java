// Stand-in for the football data API (api-football v2), which this machine cannot reach.
// Answers the /v2/ paths the app's ApiService calls, from stubs/data/football-api.json.
// Kickoffs are set relative to today: the current round was played two days ago (FT) and each
// other round is a week apart, so coming rounds (NS) always exist. Scores, standings, top scorers
// and team statistics are worked out from the fixtures and their events in the data; a fixture's
// statistics are its figures in the data.
package stubs;

import com.google.gson.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public final class FootballApiStub extends Dispatcher {
    private static final long DAY = 86_400, HOUR = 3_600;
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");
    private static final String[] STATS = {"Shots on Goal", "Shots off Goal", "Total Shots", "Blocked Shots",
            "Shots insidebox", "Shots outsidebox", "Fouls", "Corner Kicks", "Offsides", "Ball Possession",
            "Yellow Cards", "Red Cards", "Goalkeeper Saves", "Total passes", "Passes accurate", "Passes %"};

    /** The data file. Squad rows: [player_id, name, position, age, number, nationality]. */
    private static final class Data {
        List<JsonObject> countries, teams;
        List<League> leagues;
        Map<Integer, List<JsonArray>> squads;
    }

    /** Fixture rows: [fixture_id, round, home id, away id, events once played, figures where the
     *  coverage gives statistics]. Event rows: [elapsed, team_id, player_id, type, detail, assist_id?].
     *  Figures: [home row, away row], each in STATS order without the cards. */
    private static final class League {
        JsonObject league;
        String roundName;
        int currentRound;
        List<Integer> teams;
        Map<String, List<Integer>> groups; // absent: one table named after the league
        Map<String, String> zones; // rank -> description
        List<JsonArray> fixtures;
    }

    /** slot = the fixture's place within its round; kickoffs in a round are two hours apart. */
    private record Fx(int id, int round, int home, int away, JsonArray events, JsonArray figures, int slot, League lg) {
    }

    private final Data data;
    private final Map<Integer, JsonObject> teams = new HashMap<>();
    private final Map<Integer, JsonArray> players = new HashMap<>();
    private final Map<Integer, Integer> playerTeam = new HashMap<>();
    private final List<Fx> fixtures = new ArrayList<>();

    public FootballApiStub(Path dataFile) throws IOException {
        data = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(Files.readString(dataFile), Data.class);
        data.teams.forEach(t -> teams.put(t.get("team_id").getAsInt(), t));
        data.squads.forEach((team, rows) -> rows.forEach(r -> {
            players.put(r.get(0).getAsInt(), r);
            playerTeam.put(r.get(0).getAsInt(), team);
        }));
        for (League lg : data.leagues) {
            if (lg.groups == null) lg.groups = Map.of(lg.league.get("name").getAsString(), lg.teams);
            Map<Integer, Integer> slots = new HashMap<>();
            for (JsonArray r : lg.fixtures) {
                int round = r.get(1).getAsInt();
                fixtures.add(new Fx(r.get(0).getAsInt(), round, r.get(2).getAsInt(), r.get(3).getAsInt(),
                        r.size() > 4 ? r.get(4).getAsJsonArray() : new JsonArray(),
                        r.size() > 5 ? r.get(5).getAsJsonArray() : null, slots.merge(round, 1, Integer::sum) - 1, lg));
            }
        }
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        // A global switch turns every request into a 500 error here; the real service has no such
        // setting.
        if (StandIns.failing) return json(500, Map.of("message", "stand-in set to fail"));
        List<String> p = new ArrayList<>(request.getRequestUrl().pathSegments());
        p.removeIf(String::isEmpty);
        // Flags and logos are answered by this server as generated SVG rectangles, whereas the
        // real service links to actual image files.
        if (p.size() > 1 && p.get(0).equals("img")) return image(request.getRequestUrl().encodedPath());
        Map<String, Object> api = null;
        try {
            if (p.size() > 1 && p.get(0).equals("v2")) api = answer(p.subList(1, p.size()), Instant.now().getEpochSecond());
        } catch (NumberFormatException e) {
            api = null; // not a number, so not an id we hold
        }
        if (api == null) return json(404, Map.of("message", "not found"));
        // the data names its flags and logos by path on this server
        String body = GSON.toJson(Map.of("api", api)).replace("\"/img/", "\"" + request.getRequestUrl().resolve("/img/"));
        // The remaining-requests header is always 100 here, while the real service counts down the
        // caller's quota.
        return json(200, body).setHeader("X-RateLimit-requests-Remaining", "100");
    }

    /** A flag or logo: a placeholder, one solid shape in a colour of its own. */
    private static MockResponse image(String path) {
        String svg = String.format("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"60\" height=\"40\">"
                + "<rect width=\"60\" height=\"40\" fill=\"#%06x\"/></svg>", path.hashCode() & 0xffffff);
        return new MockResponse().setHeader("Content-Type", "image/svg+xml").setBody(svg);
    }

    /** The "api" object for a path below /v2/, or null (404) for a path or an id not held. */
    private Map<String, Object> answer(List<String> p, long now) {
        String shape = p.get(0) + (p.size() > 1 && !p.get(1).matches("\\d+") ? "/" + p.get(1) : "") + " " + p.size();
        return switch (shape) {
            case "countries 1" -> list("countries", data.countries);
            case "leagues/country 4" -> leagues(p.get(2), Integer.parseInt(p.get(3)));
            case "teams/league 3" -> ifFound(league(p.get(2)), lg -> list("teams", lg.teams.stream().map(teams::get).toList()));
            case "leagueTable 2" -> ifFound(league(p.get(1)), lg -> list("standings", standings(lg, now)));
            case "topscorers 2" -> ifFound(league(p.get(1)), lg -> list("topscorers", topScorers(lg, now)));
            case "statistics 3" -> ifFound(league(p.get(1)), lg -> teamStatistics(lg, Integer.parseInt(p.get(2)), now));
            case "statistics/fixture 3" -> ifFound(fixture(p.get(2)), f -> fixtureStatistics(f, now));
            case "fixtures/league 3" -> ifFound(league(p.get(2)), lg -> list("fixtures", fixtures(f -> f.lg == lg, now)));
            // the real API writes rounds with underscores here, unlike a fixture's "round"
            case "fixtures/rounds 3" -> ifFound(league(p.get(2)), lg -> list("fixtures", fixtures.stream()
                    .filter(f -> f.lg == lg).map(f -> roundName(f).replace(' ', '_')).distinct().toList()));
            case "fixtures/h2h 4" -> h2h(Integer.parseInt(p.get(2)), Integer.parseInt(p.get(3)), now);
            case "events 2" -> ifFound(fixture(p.get(1)), f -> list("events", events(f, now)));
            // Squads are returned only for season 2020, and any other season gives an empty player
            // list, whereas the real service answers for each season it holds.
            case "players/squad 4" -> ifFound(data.squads.get(Integer.parseInt(p.get(2))), squad ->
                    list("players", p.get(3).equals("2020") ? squad.stream().map(FootballApiStub::player).toList() : List.of()));
            default -> null;
        };
    }

    private static <T> Map<String, Object> ifFound(T found, Function<T, Map<String, Object>> answer) {
        return found == null ? null : answer.apply(found);
    }

    private Map<String, Object> leagues(String country, int season) {
        if (data.countries.stream().noneMatch(c -> c.get("country").getAsString().equalsIgnoreCase(country))) return null;
        return list("leagues", data.leagues.stream().map(l -> l.league).filter(l -> l.get("season").getAsInt() == season
                && l.get("country").getAsString().equalsIgnoreCase(country)).toList());
    }

    private Map<String, Object> h2h(int t1, int t2, long now) {
        if (!teams.containsKey(t1) || !teams.containsKey(t2)) return null;
        return list("fixtures", fixtures(f -> (f.home == t1 && f.away == t2) || (f.home == t2 && f.away == t1), now));
    }

    private League league(String id) {
        return data.leagues.stream().filter(l -> l.league.get("league_id").getAsString().equals(id)).findFirst().orElse(null);
    }

    private Fx fixture(String id) {
        return fixtures.stream().filter(f -> String.valueOf(f.id).equals(id)).findFirst().orElse(null);
    }

    // ---- fixtures ----

    private static long kickoff(Fx f, long now) {
        long currentRound = Math.floorDiv(now, DAY) * DAY - 2 * DAY + 13 * HOUR;
        return currentRound + (f.round - f.lg.currentRound) * 7 * DAY + f.slot * 2 * HOUR;
    }

    private static boolean played(Fx f, long now) {
        return kickoff(f, now) + 2 * HOUR <= now;
    }

    private static String roundName(Fx f) {
        return f.lg.roundName + " - " + f.round;
    }

    private static boolean covered(Fx f, String what) {
        return f.lg.league.getAsJsonObject("coverage").getAsJsonObject("fixtures").get(what).getAsBoolean();
    }

    /** [home, away] goals from the goal events up to the given minute. */
    private static int[] goals(Fx f, int minute) {
        int[] g = new int[2];
        for (JsonElement e : f.events) {
            JsonArray ev = e.getAsJsonArray();
            if (ev.get(3).getAsString().equals("Goal") && ev.get(0).getAsInt() <= minute) {
                g[ev.get(1).getAsInt() == f.home ? 0 : 1]++;
            }
        }
        return g;
    }

    private List<Object> fixtures(Predicate<Fx> which, long now) {
        return fixtures.stream().filter(which)
                .sorted(Comparator.comparingLong((Fx f) -> kickoff(f, now)).thenComparingInt(Fx::id))
                .map(f -> (Object) fixtureJson(f, now)).toList();
    }

    private Map<String, Object> fixtureJson(Fx f, long now) {
        long ko = kickoff(f, now);
        boolean done = played(f, now);
        int[] ft = goals(f, 999), ht = goals(f, 45);
        JsonObject l = f.lg.league;
        // The referee is always null here. A fixture is only ever Not Started or Match Finished,
        // never live, at half time or postponed, unlike the real service.
        return obj("fixture_id", f.id, "league_id", l.get("league_id"),
                "league", obj("name", l.get("name"), "country", l.get("country"), "logo", l.get("logo"), "flag", l.get("flag")),
                "event_date", DATE.format(Instant.ofEpochSecond(ko).atOffset(ZoneOffset.UTC)), "event_timestamp", ko,
                "firstHalfStart", done ? ko : null, "secondHalfStart", done ? ko + HOUR : null, "round", roundName(f),
                "status", done ? "Match Finished" : "Not Started", "statusShort", done ? "FT" : "NS", "elapsed", done ? 90 : 0,
                "venue", teams.get(f.home).get("venue_name"), "referee", null,
                "homeTeam", teamRef(f.home), "awayTeam", teamRef(f.away),
                "goalsHomeTeam", done ? ft[0] : null, "goalsAwayTeam", done ? ft[1] : null,
                "score", obj("halftime", done ? ht[0] + "-" + ht[1] : null, "fulltime", done ? ft[0] + "-" + ft[1] : null,
                        "extratime", null, "penalty", null));
    }

    private Map<String, Object> teamRef(int id) {
        return obj("team_id", id, "team_name", teams.get(id).get("name"), "logo", teams.get(id).get("logo"));
    }

    private List<Object> events(Fx f, long now) {
        List<Object> out = new ArrayList<>();
        if (!played(f, now) || !covered(f, "events")) return out;
        for (JsonElement e : f.events) {
            JsonArray ev = e.getAsJsonArray();
            JsonElement assist = ev.size() > 5 ? ev.get(5) : null;
            out.add(obj("elapsed", ev.get(0), "elapsed_plus", null, "team_id", ev.get(1),
                    "teamName", teams.get(ev.get(1).getAsInt()).get("name"),
                    "player_id", ev.get(2), "player", players.get(ev.get(2).getAsInt()).get(1),
                    "assist_id", assist, "assist", assist == null ? null : players.get(assist.getAsInt()).get(1),
                    "type", ev.get(3), "detail", ev.get(4), "comments", null));
        }
        return out;
    }

    /** The figures from the data; the cards are counted from the events. */
    private Map<String, Object> fixtureStatistics(Fx f, long now) {
        Map<String, Object> stats = new LinkedHashMap<>();
        if (played(f, now) && covered(f, "statistics") && f.figures != null) {
            int k = 0;
            for (String stat : STATS) {
                if (stat.endsWith(" Cards")) {
                    String detail = stat.substring(0, stat.length() - 1);
                    stats.put(stat, obj("home", String.valueOf(cards(f, 0, detail)), "away", String.valueOf(cards(f, 1, detail))));
                } else {
                    stats.put(stat, obj("home", f.figures.get(0).getAsJsonArray().get(k).getAsString(),
                            "away", f.figures.get(1).getAsJsonArray().get(k++).getAsString()));
                }
            }
        }
        return obj("results", stats.size(), "statistics", stats);
    }

    private static int cards(Fx f, int side, String detail) {
        int team = side == 0 ? f.home : f.away, n = 0;
        for (JsonElement e : f.events) {
            if (e.getAsJsonArray().get(1).getAsInt() == team && e.getAsJsonArray().get(4).getAsString().equals(detail)) n++;
        }
        return n;
    }

    // ---- standings, team statistics, top scorers ----

    /** v[0] at home, v[1] away: [played, win, draw, lose, goalsFor, goalsAgainst]; form oldest first. */
    private static final class Record {
        final int[][] v = new int[2][6];
        final StringBuilder form = new StringBuilder();

        int all(int i) {
            return v[0][i] + v[1][i];
        }

        int points() {
            return 3 * all(1) + all(2);
        }

        Map<String, Object> counts(int[] c) {
            return obj("matchsPlayed", c[0], "win", c[1], "draw", c[2], "lose", c[3], "goalsFor", c[4], "goalsAgainst", c[5]);
        }

        Map<String, Object> split(int i) {
            return obj("home", v[0][i], "away", v[1][i], "total", all(i));
        }

        Map<String, Object> average(int i) {
            return obj("home", ratio(v[0][i], v[0][0]), "away", ratio(v[1][i], v[1][0]), "total", ratio(all(i), all(0)));
        }

        static double ratio(int a, int b) {
            return b == 0 ? 0 : Math.round(a * 10.0 / b) / 10.0;
        }
    }

    private Map<Integer, Record> records(League lg, long now) {
        Map<Integer, Record> recs = new HashMap<>();
        lg.teams.forEach(t -> recs.put(t, new Record()));
        fixtures.stream().filter(f -> f.lg == lg && played(f, now))
                .sorted(Comparator.comparingLong(f -> kickoff(f, now))).forEach(f -> {
            int[] g = goals(f, 999);
            for (int side = 0; side < 2; side++) {
                Record rec = recs.get(side == 0 ? f.home : f.away);
                int gf = g[side], ga = g[1 - side], res = gf > ga ? 1 : gf == ga ? 2 : 3;
                int[] v = rec.v[side];
                v[0]++;
                v[res]++;
                v[4] += gf;
                v[5] += ga;
                rec.form.append("WDL".charAt(res - 1));
            }
        });
        return recs;
    }

    private List<Object> standings(League lg, long now) {
        Map<Integer, Record> recs = records(lg, now);
        List<Object> groups = new ArrayList<>();
        lg.groups.forEach((group, ids) -> {
            List<Integer> order = new ArrayList<>(ids);
            order.sort(Comparator.comparingInt((Integer t) -> -recs.get(t).points())
                    .thenComparingInt(t -> recs.get(t).all(5) - recs.get(t).all(4))
                    .thenComparingInt(t -> -recs.get(t).all(4))
                    .thenComparing(t -> teams.get(t).get("name").getAsString()));
            List<Object> table = new ArrayList<>();
            for (int team : order) {
                Record rec = recs.get(team);
                String form = rec.form.toString();
                int[] all = new int[6];
                for (int i = 0; i < 6; i++) all[i] = rec.all(i);
                // The movement status is always "same" here, while the real service reports
                // whether a team rose or fell in the table.
                table.add(obj("rank", table.size() + 1, "team_id", team, "teamName", teams.get(team).get("name"),
                        "logo", teams.get(team).get("logo"), "group", group,
                        "forme", form.substring(Math.max(0, form.length() - 5)),
                        "status", "same", "description", lg.zones.get(String.valueOf(table.size() + 1)),
                        "all", rec.counts(all), "home", rec.counts(rec.v[0]), "away", rec.counts(rec.v[1]),
                        "goalsDiff", all[4] - all[5], "points", rec.points(),
                        "lastUpdate", DATE.format(Instant.ofEpochSecond(now).atOffset(ZoneOffset.UTC)).substring(0, 10)));
            }
            groups.add(table);
        });
        return groups;
    }

    private Map<String, Object> teamStatistics(League lg, int team, long now) {
        Record r = records(lg, now).get(team);
        if (r == null) return null;
        return obj("results", 1, "statistics", obj(
                "matchs", obj("matchsPlayed", r.split(0), "wins", r.split(1), "draws", r.split(2), "loses", r.split(3)),
                "goals", obj("goalsFor", r.split(4), "goalsAgainst", r.split(5)),
                "goalsAvg", obj("goalsFor", r.average(4), "goalsAgainst", r.average(5))));
    }

    private List<Object> topScorers(League lg, long now) {
        Map<Integer, Record> recs = records(lg, now);
        Map<Integer, int[]> tally = new HashMap<>(); // player -> [goals, assists]
        fixtures.stream().filter(f -> f.lg == lg && played(f, now)).forEach(f -> f.events.forEach(e -> {
            JsonArray ev = e.getAsJsonArray();
            if (!ev.get(3).getAsString().equals("Goal")) return;
            tally.computeIfAbsent(ev.get(2).getAsInt(), k -> new int[2])[0]++;
            if (ev.size() > 5) tally.computeIfAbsent(ev.get(5).getAsInt(), k -> new int[2])[1]++;
        }));
        return tally.keySet().stream().filter(id -> tally.get(id)[0] > 0)
                .sorted(Comparator.comparingInt((Integer id) -> -tally.get(id)[0]).thenComparingInt(id -> -tally.get(id)[1])
                        .thenComparing(id -> players.get(id).get(1).getAsString()))
                .map(id -> {
                    // A player's appearances are all of the team's finished matches and the
                    // minutes are 90 for each, whether or not the player took part, and conceded
                    // is always 0. The real service counts each player's own games and minutes.
                    int team = playerTeam.get(id), apps = recs.get(team).all(0);
                    Map<String, Object> o = player(players.get(id));
                    o.putAll(obj("team_id", team, "team_name", teams.get(team).get("name"),
                            "games", obj("appearences", apps, "minutes_played", 90 * apps),
                            "goals", obj("total", tally.get(id)[0], "assists", tally.get(id)[1], "conceded", 0)));
                    return (Object) o;
                }).toList();
    }

    private static Map<String, Object> player(JsonArray row) {
        String name = row.get(1).getAsString();
        int space = name.indexOf(' ');
        return obj("player_id", row.get(0), "player_name", name, "firstname", space < 0 ? name : name.substring(0, space),
                "lastname", name.substring(space + 1), "number", row.get(4), "position", row.get(2),
                "age", row.get(3), "nationality", row.get(5));
    }

    // ---- JSON helpers ----

    /** A JSON object from key, value pairs; Gson writes nested maps, lists and JsonElements as they are. */
    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    private static Map<String, Object> list(String name, List<?> items) {
        return obj("results", items.size(), name, items);
    }

    private static MockResponse json(int code, Object body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body instanceof String text ? text : GSON.toJson(body));
    }
}
