/*
 * Checks that the calendar prefetch job, booted with calendarModules and CalendarPrefetchExtender,
 * asks for page 1 of today's calendar videos after start. A fake invoker records every call and
 * echoes back the requested day. bootAndSettle supplies the context, settings and transport that
 * the group needs from elsewhere, then waits for the first call before closing the app and Koin.
 */
package com.yy.myuko.application.calendar

import android.content.Context
import com.russhwolf.settings.Settings
import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.application.di.calendarModules
import com.yy.myuko.component.koin.KoinBoot
import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.component.ktor.addressing.rdic.RdicResponse
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The calendar prefetch job as the runner wires it: calendarModules + CalendarPrefetchExtender. */
@RunWith(RobolectricTestRunner::class)
class CalendarPrefetchJobTest {

    /** Answers `calendar.videos` with one video for the asked day and counts the calls. */
    private class CalendarInvoker : SemanticInvoker {
        /**
         * Guarded by synchronized because invoke runs on the job's coroutine while the test thread
         * polls the list.
         */
        val ops = mutableListOf<Pair<String, String>>()
        override suspend fun invoke(
            op: String, params: String, adSignature: String?, authorization: String?, idempotent: Boolean,
        ): RdicResponse {
            synchronized(ops) { ops += op to params }
            // Pulls playDate out of the JSON params by regex so the reply names the same day;
            // params without a playDate fail on the !! and the call throws.
            val day = Regex("\"playDate\":\"([^\"]+)\"").find(params)!!.groupValues[1]
            return RdicResponse(
                200,
                """{"code":0,"msg":"ok","data":{"data":[{"playDate":"$day","videoCalendarData":[{"id":"v1","name":"Drama"}]}],"totalPages":1}}""",
            )
        }
    }

    private val context: Context get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun bootAndSettle(invoker: CalendarInvoker) {
        val boot = KoinBoot()
        val dsl = KoinBootDSL(boot)
        // Supplies what calendarModules takes from other groups: the Android context, a settings
        // factory over shared preferences, and the fake transport.
        dsl.module {
            single<Context> { context }
            single<Settings.Factory> { SharedPreferencesSettings.Factory(context) }
            single<SemanticInvoker> { invoker }
        }
        calendarModules(dsl)
        dsl.extenders(CalendarPrefetchExtender())
        val app = boot.run(dsl.appDeclaration)
        val end = System.currentTimeMillis() + 5_000
        // Polls every 20 ms until the first call is recorded or 5000 ms pass; a timeout falls
        // through silently and leaves single() below to fail.
        while (synchronized(invoker.ops) { invoker.ops.isEmpty() } && System.currentTimeMillis() < end) Thread.sleep(20)
        // Closes the boot as soon as the first call lands, so the assertions see what was recorded
        // up to that point.
        app.close()
        stopKoin()
    }

    @Test
    fun todaysFirstPageIsFetchedAfterStart() {
        val invoker = CalendarInvoker()
        bootAndSettle(invoker)
        val now = java.util.Calendar.getInstance()
        // Builds today's local date as yyyy-MM-dd; Calendar months start at 0, so January's 0
        // becomes "01".
        val today = "%04d-%02d-%02d".format(
            now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH),
        )
        // single() throws if the job made no call or more than one.
        val (op, params) = invoker.ops.single()
        assertEquals("calendar.videos", op)
        assertTrue(params, params.contains("\"playDate\":\"$today\""))
        assertTrue(params, params.contains("\"pageIndex\":1"))
    }
}
