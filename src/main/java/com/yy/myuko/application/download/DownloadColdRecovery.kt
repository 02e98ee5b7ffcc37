package com.yy.myuko.application.download

import kotlinx.coroutines.CancellationException

/**
 * Download cold-start recovery, step by step: resume the items left pending by the last process,
 * cancel in-flight work for items now excluded, then cancel tracked requests of failed items. A
 * failing step is handed to [onStepFailed] with its name and the next step still runs;
 * cancellation ends the whole recovery.
 */
internal suspend fun runDownloadColdRecovery(
    recoverPending: suspend () -> Any?,
    cancelExcluded: suspend () -> Any?,
    cancelFailed: suspend () -> Any?,
    onStepFailed: (String, Throwable) -> Unit,
) {
    val steps = listOf(
        "recover_pending" to recoverPending,
        "cancel_excluded" to cancelExcluded,
        "cancel_failed" to cancelFailed,
    )
    for ((name, step) in steps) {
        try {
            step()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            onStepFailed(name, e)
        }
    }
}
