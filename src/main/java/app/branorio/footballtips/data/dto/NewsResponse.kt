package app.branorio.footballtips.data.dto

import com.google.firebase.firestore.DocumentSnapshot

/**
 * Untyped news items; lastSapshot null means no further page to fetch.
 */
class NewsResponse(val news: List<Any>, val lastSapshot: DocumentSnapshot?)
