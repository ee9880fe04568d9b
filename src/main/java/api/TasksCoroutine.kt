/*
 * Requests tasks from the version-2 service, sending from and until as DateTime toString text with
 * limit and unixtime, and returns that result unchanged.
 */
package api

import org.joda.time.DateTime

/**
 * Loads the tasks between [from] and [until].
 */
class TasksCoroutine(
    private val api: Api,
    private val from: DateTime,
    private val until: DateTime,
    private val limit: Int,
    private val unixtime: Long
) {

    suspend fun invokeSuspend() = run {
        val service = api.apiV2Service
        val fromString = from.toString()
        val untilString = until.toString()
        service.getTasks(fromString, untilString, limit, unixtime)
    }
}
