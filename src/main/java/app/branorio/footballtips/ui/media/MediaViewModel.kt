/*
 * Loads pages of active media from Firestore, writes new comments and reads comments, handing
 * every result to observers through LiveData. Each public method launches a coroutine that sets
 * loadingState to LOADING on the main thread, runs the Firestore call on the IO dispatcher, posts
 * the outcome and then sets LOADED. Paging works by the caller passing back the cursor from the
 * last MediaResponse. Feed pages also draw native ads from the shared App.tempNativeAds pool,
 * which is refilled from App.mNativeAds.
 */
package app.branorio.footballtips.ui.media

import androidx.lifecycle.MutableLiveData
import app.branorio.footballtips.App
import app.branorio.footballtips.data.dto.MediaResponse
import app.branorio.footballtips.data.model.DataState
import app.branorio.footballtips.data.model.Media
import app.branorio.footballtips.data.model.MediaComment
import app.branorio.footballtips.data.model.Resource
import app.branorio.footballtips.data.repository.Repository
import app.branorio.footballtips.ui.base.BaseViewModel
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await
import vn.com.obdezo.smart.extensions.executeResponse

class MediaViewModel(private val repository : Repository) : BaseViewModel() {

    /**
     * Error text and loading state are private fields, but the getters below return the mutable
     * instances themselves.
     */
    private val errorMsg = MutableLiveData<String>()
    private val loadingState = MutableLiveData<DataState>()
    private var firestore: FirebaseFirestore = FirebaseFirestore.getInstance()
    var mediasLiveData = MutableLiveData<MediaResponse>()
    var commentsLiveData = MutableLiveData<ArrayList<MediaComment>>()
    var pushCommentLiveData = MutableLiveData<MediaComment>()

    fun getErrorMsg() = errorMsg

    fun getLoadingState() = loadingState

    /**
     * A null lastSnapshot requests the first page; otherwise the page starts just after that
     * document. Both branches filter active media, order newest first and take at most 5.
     */
    fun getMediasApi(lastSnapshot: DocumentSnapshot?) {
        launch {
            withContext(Dispatchers.Main){
                loadingState.value = DataState(Resource.LOADING, true)
            }

            withContext(Dispatchers.IO){
                val query: Task<QuerySnapshot>
                if(lastSnapshot == null) {
                    query = firestore.collection("media")
                        .whereEqualTo("active", true)
                        .orderBy("createTime", Query.Direction.DESCENDING)
                        .limit(5)
                        .get()
                }else{
                    query =  firestore.collection("media")
                        .whereEqualTo("active", true)
                        .orderBy("createTime", Query.Direction.DESCENDING)
                        .startAfter(lastSnapshot)
                        .limit(5)
                        .get()
                }
                // await suspends until the Firestore task completes and throws if the task fails.
                val querySnapshot: QuerySnapshot = query.await()
                executeResponse(querySnapshot, {
                    val mediaList: ArrayList<Any> = arrayListOf()
                    var lastVisible: DocumentSnapshot? = null
                    if(!querySnapshot.isEmpty) {
                        // The page's last document becomes the cursor that the caller passes back
                        // to fetch the next page.
                        lastVisible = querySnapshot.last()
                        for (document in querySnapshot) {
                            val media = document.toObject(Media::class.java)
                            media.id = document.id
                            mediaList.add(media)
                        }
                        // An ad is appended only after a full page of 5 and is taken from the end
                        // of the pool. For example, 5 media with 3 pooled ads gives a list of 6,
                        // leaving 2 ads in the pool.
                        if(App.tempNativeAds.size > 0 && mediaList.size >= 5){
                            mediaList.add(App.tempNativeAds[App.tempNativeAds.size - 1])
                            App.tempNativeAds.removeAt(App.tempNativeAds.size - 1)
                        }
                        // Refilling the pool once it is empty lets the same ads cycle through
                        // later pages.
                        if(App.tempNativeAds.isEmpty()){
                            App.tempNativeAds.addAll(App.mNativeAds)
                        }
                    }
                    // An empty page posts an empty list with a null cursor.
                    mediasLiveData.postValue(MediaResponse(mediaList, lastVisible))
                }, {
                    errorMsg.postValue(querySnapshot.toString())
                })
            }
            withContext(Dispatchers.Main) {
                loadingState.value = DataState(Resource.LOADED, true)
            }
        }
    }

    fun pushComment(comment: MediaComment, id: String?){
        launch {
            withContext(Dispatchers.Main){
                // This method passes false as the second DataState argument, while the two fetch
                // methods pass true.
                loadingState.value = DataState(Resource.LOADING, false)
            }
            withContext(Dispatchers.IO) {
                // document() with no path creates a new document with a generated ID before the
                // comment is written.
                firestore.collection("media_comments").document()
                    .set(comment).await()
            }
            // This line runs only after the write's await has returned.
            pushCommentLiveData.postValue(comment)
            withContext(Dispatchers.Main) {
                loadingState.value = DataState(Resource.LOADED, false)
            }
        }
    }

    fun fetchComments(id: String?){
        launch {
            withContext(Dispatchers.Main){
                loadingState.value = DataState(Resource.LOADING, true)
            }

            // Selects comments whose "id" field equals the given id, newest first, with no page
            // limit.
            val commentQuerySnapshot = withContext(Dispatchers.IO) {
                firestore.collection("media_comments")
                    .whereEqualTo("id", id)
                    .orderBy("createTime", Query.Direction.DESCENDING)
                    .get()
                    .await()
            }

            executeResponse(commentQuerySnapshot, {
                val comments = arrayListOf<MediaComment>()
                commentQuerySnapshot.documents.forEach {
                    val comment = it.toObject(MediaComment::class.java)
                    // The non-null assertion relies on every document in a query result mapping to
                    // a MediaComment.
                    comments.add(comment!!)
                    commentsLiveData.postValue(comments)
                }

            }, {
                errorMsg.postValue(commentQuerySnapshot.toString())
            })

            withContext(Dispatchers.Main) {
                loadingState.value = DataState(Resource.LOADED, true)
            }
        }
    }
}
