/*
 * Team list with its count. Both fields can be reassigned after construction.
 */
package app.branorio.footballtips.data.dto

import app.branorio.footballtips.data.model.Team

class TeamsResponse(var results: Int, var teams: ArrayList<Team>) : BaseApiResponse<TeamsResponse>()
