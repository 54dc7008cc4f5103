/*
 * Holds app-wide settings as an immutable value, with every field defaulted so that Setting() can
 * be built without arguments.
 */
package app.branorio.footballtips.data.model

data class Setting(
    val current_season: String = "",
    val advertising: Boolean = false,
    val version_code: Int = 1,
    val update_content: String = "",
    val notify_message: String = "",
    val api_url: String = "",
    val api_key: String = "",
    val forceUpdate: Boolean = false,
    val maintain: Boolean = false
)
