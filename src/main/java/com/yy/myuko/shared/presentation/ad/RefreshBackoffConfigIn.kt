package com.yy.myuko.shared.presentation.ad

import java.util.concurrent.CancellationException

// Cancellation is passed on; any other failure of the refresh is only logged.
internal suspend fun refreshBackoffConfigIn(refresh: suspend () -> Unit, runner: AdTaskRewardRunner) {
    // Cancellation is rethrown so the calling coroutine still stops instead of counting it as a
    // failure.
    try {
        refresh()
    } catch (ce: CancellationException) {
        throw ce
    } catch (t: Throwable) {
        runner.log.w { "adbackoff config refresh failed err=${t.exceptionSimpleName}" }
    }
}
