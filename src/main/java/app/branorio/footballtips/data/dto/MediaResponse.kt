package app.branorio.footballtips.data.dto

import com.google.firebase.firestore.DocumentSnapshot

/**
 * Items are untyped; lastSnapshot is the cursor for the next page and null when none.
 */
class MediaResponse(val medias: List<Any>, val lastSnapshot: DocumentSnapshot?)
