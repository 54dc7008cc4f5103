/*
 * Untyped tip items with a nullable lastSaved value and no api wrapper.
 */
package app.branorio.footballtips.data.dto

class TipListResponse(val tips: ArrayList<Any>, val lastSaved: Long?)
