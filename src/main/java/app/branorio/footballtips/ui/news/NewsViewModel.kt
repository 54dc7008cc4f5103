/*
 * Loads pages of active news documents from the Firestore "news" collection, five at a time and
 * newest first, and publishes them through LiveData. getNews sets loadingState to LOADING on the
 * main thread and runs the query on the IO dispatcher. Each document becomes a News carrying its
 * document id, and one cached native ad from App may be appended. The result is posted as a
 * NewsResponse holding the page's last document, which the caller passes back to fetch the next
 * page.
 */
package app.branorio.footballtips.ui.news

import androidx.lifecycle.MutableLiveData

import app.branorio.footballtips.App
import app.branorio.footballtips.data.dto.NewsResponse
import app.branorio.footballtips.data.model.DataState
import app.branorio.footballtips.data.model.MediaComment
import app.branorio.footballtips.data.model.News
import app.branorio.footballtips.data.model.Resource
import app.branorio.footballtips.data.repository.Repository
import app.branorio.footballtips.ui.base.BaseViewModel

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QueryDocumentSnapshot

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

import timber.log.Timber

import vn.com.obdezo.smart.extensions.executeResponse

class NewsViewModel(private val repository: Repository) : BaseViewModel() {
    val errorMsg = MutableLiveData<String>()
    val loadingState = MutableLiveData<DataState>()

    private var firestore: FirebaseFirestore = FirebaseFirestore.getInstance()

    var newsLiveData = MutableLiveData<NewsResponse>()
    var commentsLiveData = MutableLiveData<ArrayList<MediaComment>>()
    var pushCommentLiveData = MutableLiveData<MediaComment>()

    fun getNews(lastSnapshot: DocumentSnapshot?) {
        launch {
            withContext(Dispatchers.Main) {
                loadingState.value = DataState(Resource.LOADING, true)
            }

            withContext(Dispatchers.IO) {
                // A null snapshot starts from the newest item, while a non-null one resumes just
                // after that document through startAfter. Both branches must keep the same filter,
                // order and limit so that pages line up.
                val query = if (lastSnapshot == null) firestore.collection("news")
                    .whereEqualTo("active", true)
                    .orderBy("createTime", Query.Direction.DESCENDING)
                    .limit(5).get() else

                    firestore.collection("news").whereEqualTo("active", true)
                        .orderBy("createTime", Query.Direction.DESCENDING)
                        .startAfter(lastSnapshot)
                        .limit(5)
                        .get()

                // await suspends until the Firestore task completes. A failed task throws here
                // instead of reaching errorBlock.
                val querySnapshot = query.await()

                executeResponse(querySnapshot,
                    successBlock = {
                        val newsList = ArrayList<Any>()

                        var lastVisible: QueryDocumentSnapshot? = null

                        if (!(querySnapshot.isEmpty)) {
                            // An empty page leaves lastVisible null and adds no ad.
                            lastVisible = querySnapshot.last()
                            querySnapshot.forEach {
                                try {
                                    // A document that fails to map is logged and skipped, so a
                                    // page can hold fewer than five items and then gets no ad.
                                    val news: News = it.toObject(News::class.java)
                                    news.id = it.id
                                    newsList.add(news)

                                }catch (e: Exception){
                                    Timber.e(e)
                                }
                            }

                            // Append one cached native ad to a full page, refilling the cache once it runs out
                            if (App.tempNativeAds.size > 0 && newsList.size >= 5){
                                // The ad is taken from the end of the cache, so a cache of 3 ads
                                // drops to 2.
                                newsList.add(App.tempNativeAds[App.tempNativeAds.size - 1])
                                App.tempNativeAds.removeAt(App.tempNativeAds.size - 1)
                            }

                            // This refill runs for any non-empty page, even when no ad was taken.
                            if (App.tempNativeAds.isEmpty()) {
                                App.tempNativeAds.addAll(App.mNativeAds)
                            }
                        }

                        newsLiveData.postValue(NewsResponse(newsList, lastVisible))
                    },
                    errorBlock = {
                        errorMsg.postValue("${querySnapshot}")
                    })
            }

            // This runs after the IO block returns, whether successBlock or errorBlock ran. An
            // exception thrown by await skips it and leaves loadingState at LOADING.
            withContext(Dispatchers.Main) {
                loadingState.value = DataState(Resource.LOADED, true)
            }
        }
    }
}
