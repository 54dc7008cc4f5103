/*
 * Mutable country record; code and flag may be null, id and name may not.
 */
package app.branorio.footballtips.data.model

class Country( var id: Int,  var code: String?, var country: String,  var flag: String?) {
}
