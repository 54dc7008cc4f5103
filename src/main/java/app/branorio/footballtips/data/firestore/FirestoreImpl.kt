/*
 * Loads active media documents from the Firestore "media" collection, newest createTime first, in
 * pages of twenty.
 */
package app.branorio.footballtips.data.firestore

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.tasks.await

class FirestoreImpl: FirestoreSource {
    private  var firestore: FirebaseFirestore = FirebaseFirestore.getInstance()

    /**
     * A null snapshot fetches the first page; otherwise the query resumes just after the given
     * document, so callers page onward by passing the last document of the previous result.
     */
    override suspend fun getMedias(lastSnapshot: DocumentSnapshot?): QuerySnapshot {
      return if(lastSnapshot !=null){
          firestore.collection("media").whereEqualTo("active",true).orderBy("createTime",
              Query.Direction.DESCENDING).startAfter(lastSnapshot).limit(20).get().await()
      }else{
          firestore.collection("media").whereEqualTo("active",true).orderBy("createTime",
              Query.Direction.DESCENDING).limit(20).get().await()
      }


    }
}
