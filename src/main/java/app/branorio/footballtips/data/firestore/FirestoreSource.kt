/*
 * Abstraction for paged media reads that takes an optional cursor snapshot and suspends until the
 * results arrive.
 */
package app.branorio.footballtips.data.firestore

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot

interface FirestoreSource {
    suspend fun getMedias(lastSnapshot: DocumentSnapshot?): QuerySnapshot
}
