/*
 * Pairs a Resource state with a flag telling whether progress is under way.
 */
package app.branorio.footballtips.data.model

class DataState(val resourceState: Resource,val isProgress:Boolean) {
}
