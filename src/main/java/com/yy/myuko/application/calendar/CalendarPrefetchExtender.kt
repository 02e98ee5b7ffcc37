/*
 * Prefetches today's first calendar page after startup goes idle, so the calendar screen opens
 * on cached videos. Skipped when today's page is already cached; failures are only logged.
 */
package com.yy.myuko.application.calendar

import com.yy.myuko.application.startup.awaitStartupIdle
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.domain.calendar.usecase.CalendarVideosUseCase
import java.util.Calendar
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate

class CalendarPrefetchExtender : KoinLifecycleExtender {

    /**
     * Set in doRunning and cleared in doStopping; null means no prefetch scope is held.
     */
    private var scope: CoroutineScope? = null

    override fun doRunning(context: KoinBootContext) {
        // Stored so that doStopping can cancel a prefetch that is still waiting for startup idle
        // or still fetching.
        val s = CoroutineScope(SupervisorJob() + Dispatchers.Default).also { scope = it }
        s.launch {
            awaitStartupIdle("CalendarPrefetch", context.koin)
            try {
                val useCase = context.koin.scopeRegistry.rootScope.getOrNull<CalendarVideosUseCase>() ?: return@launch
                val today = today()
                // A cached page with at least one video skips the fetch; a null or empty cache
                // falls through to fetching page 1.
                if (useCase.cached(today)?.videos?.isNotEmpty() == true) return@launch
                useCase(today, 1, PAGE_SIZE).onLeft { log.w { "calendar prefetch failed: $it" } }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that doStopping's cancel ends the coroutine instead
                // of being logged as a prefetch failure.
                throw e
            } catch (e: Throwable) {
                log.w(e) { "calendar prefetch failed: ${e.message}" }
            }
        }
    }

    override fun doStopping(context: KoinBootContext) {
        // Cancelling also ends a prefetch that is still suspended in awaitStartupIdle.
        scope?.cancel()
        scope = null
    }

    private fun today(): LocalDate {
        val now = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so January (0) becomes month 1 of the LocalDate; the
        // device's default time zone decides which day counts as today.
        return LocalDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH))
    }

    private companion object {
        /** The page size the calendar screen asks for. */
        const val PAGE_SIZE = 20
        val log = logger("CalendarPrefetch")
    }
}
