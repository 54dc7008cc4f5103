/*
 * Loads a league's teams and one team's statistics through the repository and exposes them as
 * LiveData for the team screen. Each load sets loadingState to LOADING on the main thread and runs
 * the request on the IO dispatcher. executeResponse then picks between posting the data and
 * posting the response text to errorMsg, and LOADED is set back on the main thread. Both loads
 * share loadingState and errorMsg.
 */
package app.branorio.footballtips.ui.game.team

import androidx.lifecycle.MutableLiveData
import app.branorio.footballtips.data.model.LoadingState
import app.branorio.footballtips.data.model.Team
import app.branorio.footballtips.data.repository.Repository
import app.branorio.footballtips.ui.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.obdezo.smart.extensions.executeResponse

class TeamViewModel(internal val repository: Repository) : BaseViewModel() {
    /**
     * Positional list of eight values: played, wins, draws, losses, goals for and against, then
     * average goals for and against.
     */
    val teamStatisticLiveData = MutableLiveData<ArrayList<Any>>()
    val teamsLiveData = MutableLiveData<ArrayList<Team>>()
    val errorMsg = MutableLiveData<String>()
    val loadingState = MutableLiveData<LoadingState>()

    fun getTeams(leagueId: Int) = launch {
        withContext(Dispatchers.Main) {
            loadingState.value = LoadingState.LOADING
        }

        withContext(Dispatchers.IO) {
            val response = repository.getTeamsByLeague(leagueId)
            // Inside the IO context results go out with postValue, since value may only be set on
            // the main thread.
            executeResponse(response,
                    successBlock = {
                        if (!repository.isCachedTeams(leagueId)) {
                            repository.saveTeams(leagueId, response)
                        }

                        teamsLiveData.postValue(response.api?.teams)
                    },
                    errorBlock = {
                        errorMsg.postValue(response.toString())
                    })
        }

        withContext(Dispatchers.Main) {
            // Reached after the IO block returns on either path, so LOADED follows both success
            // and error.
            loadingState.value = LoadingState.LOADED
        }
    }

    fun getTeamStatistic(teamId: Int, leagueId: Int) = launch {
        withContext(Dispatchers.Main) {
            loadingState.value = LoadingState.LOADING
        }

        withContext(Dispatchers.IO) {
            val response = repository.getTeamStatistic(teamId, leagueId)
            executeResponse(response, {

                val matchs = response.api?.statistics?.matchs!!

                val result = ArrayList<Any>()
                result.add(matchs.matchsPlayed)
                result.add(response.api!!.statistics!!.matchs!!.wins)
                result.add(response.api!!.statistics!!.matchs!!.draws)
                result.add(response.api!!.statistics!!.matchs!!.loses)

                result.add(response.api!!.statistics!!.goals!!.goalsFor)
                result.add(response.api!!.statistics!!.goals!!.goalsAgainst)

                result.add(response.api!!.statistics!!.goalsAvg!!.goalsFor)
                result.add(response.api!!.statistics!!.goalsAvg!!.goalsAgainst)

                teamStatisticLiveData.postValue(result)

            }, {
                errorMsg.postValue(response.toString())
            })
        }
        withContext(Dispatchers.Main) {
            loadingState.value = LoadingState.LOADED
        }
    }

}
