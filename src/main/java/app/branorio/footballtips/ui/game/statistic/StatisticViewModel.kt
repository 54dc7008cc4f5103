/*
 * Loads match statistics for one fixture through the repository and exposes them as LiveData for
 * the screen. getFixtureStatistic sets loadingState to LOADING on the main thread and fetches on
 * the IO dispatcher. It then hands the response to executeResponse with two blocks: one flattens
 * the statistics into a list, the other posts the response text to errorMsg. Finally it sets
 * LOADED.
 */
package app.branorio.footballtips.ui.game.statistic

import androidx.lifecycle.MutableLiveData
import app.branorio.footballtips.data.model.BaseHomeAway
import app.branorio.footballtips.data.model.LoadingState
import app.branorio.footballtips.data.repository.Repository
import app.branorio.footballtips.ui.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.obdezo.smart.extensions.executeResponse

class StatisticViewModel(
    private val repository: Repository
) : BaseViewModel() {

    val errorMsg = MutableLiveData<String>()
    val loadingState = MutableLiveData<LoadingState>()
    /**
     * Each home/away row sits at the index fixed by the order of the adds in getFixtureStatistic,
     * ball possession first and red cards last.
     */
    val fixtureStatisticLiveData = MutableLiveData<ArrayList<BaseHomeAway>>()

    fun getFixtureStatistic(fixtureId: Int) {
        launch {
            withContext(Dispatchers.Main) {
                loadingState.value = LoadingState.LOADING
            }
            withContext(Dispatchers.IO) {
                val response = repository.getFixtureStatistic(fixtureId)

                executeResponse(response, {
                    val statistics = response.api?.statistics!!
                    val list = arrayListOf<BaseHomeAway>()
                    list.add(statistics.ballPossession!!)
                    list.add(statistics.totalShots!!)
                    list.add(statistics.shotsOnGoal!!)
                    list.add(statistics.shotsOffGoal!!)
                    list.add(statistics.shotsInsidebox!!)
                    list.add(statistics.shotsOutsidebox!!)
                    list.add(statistics.blockedShots!!)
                    list.add(statistics.totalPasses!!)
                    list.add(statistics.passesAccurate!!)
                    list.add(statistics.passes!!)
                    list.add(statistics.cornerKicks!!)
                    list.add(statistics.fouls!!)
                    list.add(statistics.goalkeeperSaves!!)
                    list.add(statistics.offsides!!)
                    list.add(statistics.yellowCards!!)
                    list.add(statistics.redCards!!)

                    // Uses postValue because this runs on the IO dispatcher, and LiveData allows
                    // setting value only on the main thread.
                    fixtureStatisticLiveData.postValue(list)
                }, {
                    errorMsg.postValue(response.toString())
                })
            }
            // Runs only after the IO block returns, so LOADED follows any value posted there.
            withContext(Dispatchers.Main) {
                loadingState.value = LoadingState.LOADED
            }
        }
    }

}
