/*
 * Loads tip lists and tip details through the repository and exposes them as LiveData for the
 * screen. Each fetch sets loadingState to LOADING on the main thread, runs the repository call on
 * the IO dispatcher, posts either the result or an error message, then sets LOADED. Tip lists are
 * rebuilt with native ads drawn from the shared App.tempNativeAds pool, which is refilled from
 * App.mNativeAds once it empties.
 */
package app.branorio.footballtips.ui.prediction

import androidx.lifecycle.MutableLiveData
import app.branorio.footballtips.App
import app.branorio.footballtips.data.crawler.model.Match
import app.branorio.footballtips.data.crawler.model.TipDetail
import app.branorio.footballtips.data.model.LoadingState
import app.branorio.footballtips.data.repository.Repository
import app.branorio.footballtips.ui.base.BaseViewModel
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.obdezo.smart.extensions.executeResponse

class TipViewModel constructor(
    private val repository: Repository
) : BaseViewModel() {

    var tipsLiveData = MutableLiveData<ArrayList<Any>>()
    var tipDetailLiveData = MutableLiveData<TipDetail>()

    val errorMsg = MutableLiveData<String>()
    val loadingState = MutableLiveData<LoadingState>()

    fun fetchTipList(url: String, pos: String) {
        launch {
            withContext(Dispatchers.Main) { loadingState.value = LoadingState.LOADING }

            withContext(Dispatchers.IO) {

                val tipList = repository.getTipList(url, pos) as ArrayList<Any>?

                executeResponse(tipList, {
                    tipList?.let {

                        // A list not yet cached for pos is saved first and its items are kept as
                        // returned; a cached list has its non-String items rebuilt as Match
                        // objects.
                        if (!repository.isCachedTipList(pos)) {

                            repository.saveTipList(pos, it)

                            val arr = arrayListOf<Any>()
                            // lastAdsIndex is the size of arr just after the last ad, so the next
                            // ad needs 20 more entries. Example: a String item seen with arr.size
                            // 20 gets an ad at index 20, lastAdsIndex becomes 21, and the next ad
                            // waits for arr.size 41.
                            var lastAdsIndex = 0
                            tipList.forEach { item ->
                                if (item is String) {
                                    // Insert a native ad once at least 20 items follow the previous one
                                    // The pool is shared by lists loading at the same time,
                                    // so taking and refilling hold its lock.
                                    if (arr.size - lastAdsIndex >= 20) synchronized(App.tempNativeAds) {
                                        // With an empty pool no ad is added and lastAdsIndex stays
                                        // put, so the next String item tries again.
                                        if (App.tempNativeAds.size > 0) {
                                            // Ads are taken from the end of the pool, so removal
                                            // needs no shifting.
                                            arr.add(App.tempNativeAds[App.tempNativeAds.size - 1])
                                            App.tempNativeAds.removeAt(App.tempNativeAds.size - 1)
                                            lastAdsIndex = arr.size
                                        }

                                        // The pool is refilled right after its last ad is taken,
                                        // so the next taker finds ads whenever App.mNativeAds has
                                        // any.
                                        if (App.tempNativeAds.isEmpty()) {
                                            App.tempNativeAds.addAll(App.mNativeAds)
                                        }
                                    }
                                    arr.add(item)
                                } else {
                                    arr.add(item)
                                }
                            }

                            tipsLiveData.postValue(arr)
                        } else {
                            val arr = arrayListOf<Any>()
                            var lastAdsIndex = 0
                            tipList.forEach { item ->
                                if (item is String) {
                                    // Insert a native ad once at least 20 items follow the previous one
                                    if (arr.size - lastAdsIndex >= 20) synchronized(App.tempNativeAds) {
                                        if (App.tempNativeAds.size > 0) {
                                            arr.add(App.tempNativeAds[App.tempNativeAds.size - 1])
                                            App.tempNativeAds.removeAt(App.tempNativeAds.size - 1)
                                            lastAdsIndex = arr.size
                                        }

                                        if (App.tempNativeAds.isEmpty()) {
                                            App.tempNativeAds.addAll(App.mNativeAds)
                                        }
                                    }
                                    arr.add(item)
                                } else {
                                    // Serializing to JSON and parsing back yields a Match whatever
                                    // runtime type the cached item has.
                                    val json = Gson().toJson(item)
                                    val newMatch: Match = Gson().fromJson(json, Match::class.java)
                                    arr.add(newMatch)
                                }
                            }

                            tipsLiveData.postValue(arr)
                        }

                    } ?: errorMsg.setValue("Error occurred")
                }, {
                    // The failure branch reports the list's string form as the error text.
                    errorMsg.value = tipList.toString()
                })
            }

            // LOADED is set after either branch of executeResponse, so the loading indicator
            // always ends.
            withContext(Dispatchers.Main) { loadingState.value = LoadingState.LOADED }
        }
    }

    fun getTipDetail(url: String) {
        launch {
            withContext(Dispatchers.Main) { loadingState.value = LoadingState.LOADING }
            // Only the repository call runs on IO; executeResponse and its callbacks run in the
            // launch context.
            val tipDetail =
                withContext(Dispatchers.IO) { repository.getTipFromFixture(url) } as TipDetail?

            executeResponse(tipDetail, {
                tipDetail?.let {
                    tipDetailLiveData.postValue(tipDetail)
                } ?: errorMsg.setValue("Error occurred")
            }, {
                errorMsg.value = tipDetail.toString()
            })

            withContext(Dispatchers.Main) { loadingState.value = LoadingState.LOADED }
        }
    }
}
