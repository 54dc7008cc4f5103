/*
 * Caches API responses in shared preferences as JSON strings, using Gson to convert them.
 * Countries are stored as one object. Leagues, teams, standings, fixtures, top scorers, tips and
 * next-event times are each stored as one JSON map keyed by country id, league id or URL. Saving
 * one of these reads the whole map, sets one entry and writes the whole map back, and reading
 * parses the whole map to return one entry. Followed leagues live in their own map keyed by league
 * id, and saving one also sets the isFollowing flag in the cached league list for its country.
 */
package app.branorio.footballtips.data.local

import app.branorio.footballtips.data.SharedPrefsManager
import app.branorio.footballtips.data.dto.CountriesResponse
import app.branorio.footballtips.data.dto.FixturesResponse
import app.branorio.footballtips.data.dto.LeaguesResponse
import app.branorio.footballtips.data.dto.StandingResponse
import app.branorio.footballtips.data.dto.TeamStatisticResponse
import app.branorio.footballtips.data.dto.TeamsResponse
import app.branorio.footballtips.data.dto.TopscorerResponse
import app.branorio.footballtips.data.model.Fixture
import app.branorio.footballtips.data.model.League

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.TreeMap

class LocalImpl(private val sharedPrefsManager: SharedPrefsManager) : LocalSource {
	/**
	 * Any exception while reading or parsing the stored string yields null instead of reaching the
	 * caller.
	 */
	override fun getCountries(): CountriesResponse?
	{
		return try
		{
			val gson = Gson()
			val json = sharedPrefsManager.getCountries()
			gson.fromJson(json, CountriesResponse::class.java)
		}
		catch (e1: java.lang.Exception)
		{
			null
		}
	}

	/**
	 * Replaces the whole stored countries value; unlike the keyed caches, nothing is merged.
	 */
	override fun saveCountries(countries: CountriesResponse)
	{
		val gson = Gson()
		sharedPrefsManager.saveCountries(gson.toJson(countries))
	}

	/**
	 * Returns null when nothing is stored, the country id is not a key, or parsing throws.
	 */
	override fun getLeaguesByCountry(countryId: String): LeaguesResponse?
	{
		return try
		{
			var leagues = sharedPrefsManager.getLeagues()
			if (leagues.isNullOrEmpty())
				return null
			var gson = Gson()
			// The anonymous TypeToken subclass keeps the generic map type, so Gson builds
			// LeaguesResponse values rather than untyped maps.
			var type = object : TypeToken<HashMap<String, LeaguesResponse>>()
			{}.type
			var hashmapS =
				gson.fromJson<HashMap<String, LeaguesResponse>>(leagues, type)
			hashmapS[countryId]
		}
		catch (e: java.lang.Exception)
		{
			null
		}
	}

	/**
	 * Read-modify-write, for example: with {"10":A} stored, saving country "12" with B writes
	 * {"10":A,"12":B}, and saving "10" again replaces A. There is no try here, so malformed stored
	 * JSON throws to the caller.
	 */
	override fun saveLeagues(countryId: String, leagues: LeaguesResponse)
	{
		var leagueS = sharedPrefsManager.getLeagues()
		var hashMapL: HashMap<String, LeaguesResponse>
		if (leagueS.isNullOrEmpty())
			hashMapL = HashMap()
		else
		{
			val type = object : TypeToken<HashMap<String, LeaguesResponse>>()
			{}.type
			hashMapL =
				Gson().fromJson<HashMap<String, LeaguesResponse>>(leagueS, type)
		}

		hashMapL[countryId] = leagues

		val result = Gson().toJson(hashMapL)
		sharedPrefsManager.saveLeagues(result)
	}

	/**
	 * Changes only the isFollowing flag of the matching league inside the cached country list,
	 * then rewrites the map. Returns false when nothing is cached or any step throws.
	 */
	override fun saveLeagues(countryId: String, league: League): Boolean
	{
		return try
		{
			var leagueS = sharedPrefsManager.getLeagues()
			var hashMapL =
				if (leagueS.isNullOrEmpty()) return false
				else
				{
					val type = object : TypeToken<HashMap<String, LeaguesResponse>>()
					{}.type
					Gson().fromJson<HashMap<String, LeaguesResponse>>(leagueS, type)
				}
			// If the country is absent, the safe call gives null and !! throws, which the catch
			// turns into false.
			var leagues = hashMapL[countryId]?.api!!.leagues
			// Stops at the first id match; if none matches, the unchanged map is still rewritten
			// and true is returned.
			for (l in leagues)
			{
				if (league.league_id == l.league_id)
				{
					l.isFollowing = league.isFollowing
					break
				}
			}
			val result = Gson().toJson(hashMapL)
			sharedPrefsManager.saveLeagues(result)
			true
		}
		catch (e1: java.lang.Exception)
		{
			false
		}
	}
	/**
	 * Gson writes Int map keys as JSON object names and turns them back into Int on reading,
	 * through the TypeToken.
	 */
	override fun getTeamsByLeague(leagueId: Int): TeamsResponse?
	{
		return try
		{
			var teams = sharedPrefsManager.getTeams()
			if (teams.isNullOrEmpty())
				return null
			var gson = Gson()
			var type = object : TypeToken<HashMap<Int, TeamsResponse>>()
			{}.type
			var hashmapS =
				gson.fromJson<HashMap<Int, TeamsResponse>>(teams, type)
			hashmapS[leagueId]
		}
		catch (e: java.lang.Exception)
		{
			null
		}
	}

	/**
	 * Same read-modify-write as saveLeagues, keyed by league id; a later save for the same league
	 * replaces the earlier teams.
	 */
	override fun saveTeams(leagueId: Int, teams: TeamsResponse)
	{
		var teamsS = sharedPrefsManager.getTeams()
		var hashMapT: HashMap<Int, TeamsResponse>
		if (teamsS.isNullOrEmpty())
			hashMapT = HashMap()
		else
		{
			val type = object : TypeToken<HashMap<Int, TeamsResponse>>()
			{}.type
			hashMapT =
				Gson().fromJson<HashMap<Int, TeamsResponse>>(teamsS, type)
		}

		hashMapT[leagueId] = teams

		val result = Gson().toJson(hashMapT)
		sharedPrefsManager.saveTeams(result)
	}

	/**
	 * Null when nothing is stored, the league is absent, or parsing throws.
	 */
	override fun getStandingByLeague(leagueId: Int): StandingResponse?
	{
		return try
		{
			var standing = sharedPrefsManager.getStanding()
			if (standing.isNullOrEmpty())
				return null
			var gson = Gson()
			var type = object : TypeToken<HashMap<Int, StandingResponse>>()
			{}.type
			var hashmapS =
				gson.fromJson<HashMap<Int, StandingResponse>>(standing, type)
			hashmapS[leagueId]
		}
		catch (e: java.lang.Exception)
		{
			null
		}
	}

	/**
	 * Overwrites this league's standing and keeps the other leagues' entries.
	 */
	override fun saveStanding(leagueId: Int, standing: StandingResponse)
	{
		var standingS = sharedPrefsManager.getStanding()
		var hashMapS: HashMap<Int, StandingResponse>
		if (standingS.isNullOrEmpty())
			hashMapS = HashMap()
		else
		{
			val type = object : TypeToken<HashMap<Int, StandingResponse>>()
			{}.type
			hashMapS =
				Gson().fromJson<HashMap<Int, StandingResponse>>(standingS, type)
		}

		hashMapS[leagueId] = standing

		val result = Gson().toJson(hashMapS)
		sharedPrefsManager.saveStanding(result)
	}

	/**
	 * Mutates the passed league, setting isFollowing to true before it is stored; saving the same
	 * league_id again replaces the earlier entry. Malformed following JSON throws, and otherwise
	 * the result is always true.
	 */
	override fun saveFollowing(league: League): Boolean
	{
		var json = sharedPrefsManager.getFollowing()
		var hashMapL: HashMap<Int, League>
		if (json.isNullOrEmpty())
			hashMapL = HashMap()
		else
		{
			val type = object : TypeToken<HashMap<Int, League>>()
			{}.type
			hashMapL =
				Gson().fromJson<HashMap<Int, League>>(json, type)
		}
		var countryId = league.country
		// getLeaguesByCountry swallows its own errors into null, so a broken leagues cache does
		// not stop the league from being followed.
		var leaguesInCountry = getLeaguesByCountry(countryId)
		// A country with no cached league list has nothing to mark; the league is still saved.
		var leagues = leaguesInCountry?.api?.leagues ?: arrayListOf()
		// Sets the following flag on the matching entry in the cached country list and on the
		// passed league, which is the entry stored in the following map.
		for (l in leagues)
		{
			if (league.league_id == l.league_id)
			{
				l.isFollowing = true
				break
			}
		}
		league.isFollowing = true
		hashMapL[league.league_id] = league
		val result = Gson().toJson(hashMapL)
		sharedPrefsManager.saveFollowing(result)

		// Writes the edited country list back through saveLeagues(String, LeaguesResponse),
		// replacing that country's entry.
		if (leaguesInCountry != null) saveLeagues(countryId, leaguesInCountry)

		return true
	}

	/**
	 * Removes by league_id and returns true even when the id was not present; the isFollowing flag
	 * in the cached country list is left as it was.
	 */
	override fun removeFollowing(league: League): Boolean
	{
		var json = sharedPrefsManager.getFollowing()
		var hashMapL: HashMap<Int, League>
		if (json.isNullOrEmpty())
			hashMapL = HashMap()
		else
		{
			val type = object : TypeToken<HashMap<Int, League>>()
			{}.type
			hashMapL =
				Gson().fromJson<HashMap<Int, League>>(json, type)
		}

		hashMapL.remove(league.league_id)
		val result = Gson().toJson(hashMapL)
		sharedPrefsManager.saveFollowing(result)
		return true
	}

	/**
	 * An empty list when nothing is stored; the order follows HashMap iteration, not insertion or
	 * league id.
	 */
	override fun getFollowing(): ArrayList<League>
	{
		var json = sharedPrefsManager.getFollowing()
		var hashMapL: HashMap<Int, League>
		if (json.isNullOrEmpty())
			hashMapL = HashMap()
		else
		{
			val type = object : TypeToken<HashMap<Int, League>>()
			{}.type
			hashMapL =
				Gson().fromJson<HashMap<Int, League>>(json, type)
		}
		var result = ArrayList<League>()
		result.addAll(hashMapL.values.toList())
		return result
	}

	/**
	 * Overwrites this league's fixtures and keeps the other leagues' entries.
	 */
	override fun saveFixtures(leagueId: Int, fixtures: FixturesResponse)
	{
		var fixturesS = sharedPrefsManager.getFixtures()
		var hashMapL: HashMap<Int, FixturesResponse>
		if (fixturesS.isNullOrEmpty())
			hashMapL = HashMap()
		else
		{
			val type = object : TypeToken<HashMap<Int, FixturesResponse>>()
			{}.type
			hashMapL =
				Gson().fromJson<HashMap<Int, FixturesResponse>>(fixturesS, type)
		}

		hashMapL[leagueId] = fixtures

		val result = Gson().toJson(hashMapL)
		sharedPrefsManager.saveFixtures(result)
	}

	/**
	 * Null when nothing is stored, the league is absent, or parsing throws.
	 */
	override fun getFixtures(leagueId: Int): FixturesResponse?
	{
		return try
		{
			var fixtures = sharedPrefsManager.getFixtures()
			if (fixtures.isNullOrEmpty())
				return null
			var gson = Gson()
			var type = object : TypeToken<HashMap<Int, FixturesResponse>>()
			{}.type
			var hashmapS =
				gson.fromJson<HashMap<Int, FixturesResponse>>(fixtures, type)
			hashmapS[leagueId]
		}
		catch (e: java.lang.Exception)
		{
			null
		}
	}

	/**
	 * Null when nothing is stored, the league is absent, its hashMapFixtures is null, or parsing
	 * throws. An empty list when the league exists but has no fixtures for the round.
	 */
	override fun getFixturesByRound(leagueId: Int, round: String): ArrayList<Fixture>?
	{
		return try
		{
			var fixtures = sharedPrefsManager.getFixtures()
			if (fixtures.isNullOrEmpty())
				return null
			var gson = Gson()
			var type = object : TypeToken<HashMap<Int, FixturesResponse>>()
			{}.type
			var hashmapS =
				gson.fromJson<HashMap<Int, FixturesResponse>>(fixtures, type)
			var li: ArrayList<Fixture>? = null
			val response = hashmapS[leagueId]
			// Gson can leave a field null when the JSON lacks it, whatever the Kotlin type says,
			// so this check avoids a crash on the lookup below.
			if (response == null || response.hashMapFixtures == null) return null
			li = ArrayList()
			val roundFixtures = response.hashMapFixtures[round]
			if (roundFixtures != null) li.addAll(roundFixtures.toList())
			return li
		}
		catch (e: java.lang.Exception)
		{
			null
		}
	}

	/**
	 * Tip lists are cached per URL, with at most five URLs kept.
	 */
	override fun saveTipList(url: String, response: ArrayList<Any>)
	{
		var json = sharedPrefsManager.getTips()
		var hashMapL: HashMap<String, ArrayList<Any>>
		if (json.isNullOrEmpty())
			hashMapL = HashMap()
		else
		{
			val type = object : TypeToken<HashMap<String, ArrayList<Any>>>()
			{}.type
			hashMapL =
				Gson().fromJson<HashMap<String, ArrayList<Any>>>(json, type)
		}

		hashMapL[url] = response

		// TreeMap orders keys by natural String order, so the first key is the lexicographically
		// smallest, not the oldest.
		val sortedMap =
			TreeMap<String, ArrayList<Any>>(hashMapL)

		// Nếu số lượng entry vượt quá 5, xóa entry có key nhỏ nhất
		if (sortedMap.size > 5)
		{
			// Each call adds at most one key, so one removal brings the size back to five.
			// Example: stored keys "b".."f" plus new "a" makes six, and "a", the one just saved,
			// is dropped.
			sortedMap.remove(sortedMap.firstKey())
		}

		// Written in key order, but reading it back into a HashMap does not keep that order.
		val result = Gson().toJson(sortedMap)
		sharedPrefsManager.saveTips(result)
	}

	/**
	 * Since the element type is Any, Gson returns JSON objects as LinkedTreeMap and numbers as
	 * Double, not the original element classes. There is no try, so malformed JSON throws.
	 */
	override fun getTipList(url: String): ArrayList<Any>?
	{
		var json = sharedPrefsManager.getTips()
		if (json.isNullOrEmpty())
			return null
		val type = object : TypeToken<HashMap<String, ArrayList<Any>>>()
		{}.type
		var hashMapL =
			Gson().fromJson<HashMap<String, ArrayList<Any>>>(json, type)
		return hashMapL[url]
	}

	/**
	 * Stores one timestamp per league and replaces any earlier one.
	 */
	override fun saveLeagueNextEvent(leagueId: Int, time: Long)
	{
		var json = sharedPrefsManager.getLeagueNextEvent()
		var hashMapL: HashMap<Int, Long>
		if (json.isNullOrEmpty())
			hashMapL = HashMap()
		else
		{
			val type = object : TypeToken<HashMap<Int, Long>>()
			{}.type
			hashMapL =
				Gson().fromJson<HashMap<Int, Long>>(json, type)
		}

		hashMapL[leagueId] = time

		val result = Gson().toJson(hashMapL)
		sharedPrefsManager.saveLeagueNextEvent(result)
	}

	/**
	 * Null when nothing is stored or the league has no time; malformed JSON throws.
	 */
	override fun getLeagueNextEvent(leagueId: Int): Long?
	{
		var json = sharedPrefsManager.getLeagueNextEvent()
		if (json.isNullOrEmpty())
			return null
		val type = object : TypeToken<HashMap<Int, Long>>()
		{}.type
		var hashmapS = Gson().fromJson<HashMap<Int, Long>>(json, type)
		return hashmapS[leagueId]
	}

	/**
	 * The empty strings make the standing and top-scorer getters, and the next save of each, treat
	 * those caches as empty.
	 */
	override fun resetAfterChangeNextEventDate()
	{
		sharedPrefsManager.saveStanding("")
		sharedPrefsManager.saveTopScore("")
	}

	override fun saveTeamDetail()
	{
		TODO("Not yet implemented")
	}

	override fun getTeamDetail(): TeamStatisticResponse
	{
		TODO("Not yet implemented")
	}

	/**
	 * Overwrites this league's top scorers and keeps the other leagues' entries.
	 */
	override fun saveTopScore(leagueId: Int, response: TopscorerResponse)
	{
		var topS = sharedPrefsManager.getTopScore()
		var hashMapT: HashMap<Int, TopscorerResponse>
		if (topS.isNullOrEmpty())
			hashMapT = HashMap()
		else
		{
			val type = object : TypeToken<HashMap<Int, TopscorerResponse>>()
			{}.type
			hashMapT =
				Gson().fromJson<HashMap<Int, TopscorerResponse>>(topS, type)
		}

		hashMapT[leagueId] = response

		val result = Gson().toJson(hashMapT)
		sharedPrefsManager.saveTopScore(result)
	}

	/**
	 * Null when nothing is stored, the league is absent, or parsing throws.
	 */
	override fun getTopScore(leagueId: Int): TopscorerResponse?
	{
		return try
		{
			var topS = sharedPrefsManager.getTopScore()
			if (topS.isNullOrEmpty())
				return null
			var gson = Gson()
			var type = object : TypeToken<HashMap<Int, TopscorerResponse>>()
			{}.type
			var hashmapS =
				gson.fromJson<HashMap<Int, TopscorerResponse>>(topS, type)
			hashmapS[leagueId]
		}
		catch (e: java.lang.Exception)
		{
			null
		}
	}
}
