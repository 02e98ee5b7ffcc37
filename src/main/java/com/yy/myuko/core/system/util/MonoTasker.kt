package com.yy.myuko.core.system.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs at most one task at a time in [scope]: [launch] cancels the task still running before it
 * starts the new one.
 */
class MonoTasker(private val scope: CoroutineScope) {
    private var job: Job? = null

    /** True while the last launched task has not completed. */
    val isRunning: Boolean get() = job?.isActive == true

    fun launch(block: suspend CoroutineScope.() -> Unit): Job {
        job?.cancel()
        return scope.launch(block = block).also { job = it }
    }

    /** Cancels the running task, if any. */
    fun cancel() {
        job?.cancel()
        job = null
    }
}
