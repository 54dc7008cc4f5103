package app.branorio.footballtips.data.dto

import com.google.firebase.firestore.DocumentSnapshot

/**
 * Untyped news items; lastSnapshot null means no further page to fetch.
 */
class NewsResponse(val news: List<Any>, val lastSnapshot: DocumentSnapshot?)
