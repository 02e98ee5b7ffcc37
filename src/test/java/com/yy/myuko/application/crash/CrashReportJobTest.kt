/*
 * Tests the crash-record job as booted with crashModules and CrashReportExtender over a scripted
 * `crash.report` transport. A record written by EarlyCrashHook before boot must be sent and its
 * file removed. A refused schema-2 record must be resent once in the older form and then dropped.
 * A crash passed to the installed default handler must be stored with its thread, class, message
 * and phase, and stay pending while the server answers 503. setUp swaps the process-wide handler
 * for a no-op and empties the crash directory; tearDown restores the handler and stops Koin.
 */
package com.yy.myuko.application.crash

import android.content.Context
import com.yy.myuko.app.EarlyCrashHook
import com.yy.myuko.application.di.crashModules
import com.yy.myuko.component.koin.KoinBoot
import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.component.ktor.addressing.rdic.RdicResponse
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import com.yy.myuko.feature.deviceinfo.createDeviceProvider
import com.yy.myuko.shared.domain.crash.CrashReportRepository
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The crash-record job as the runner wires it: crashModules + CrashReportExtender on a Koin boot. */
@RunWith(RobolectricTestRunner::class)
class CrashReportJobTest {

    /** Answers `crash.report` like the backend: accepted with a report id, a 503 while "down", or a refusal. */
    private class RecordingInvoker(private val up: Boolean, private val refuse: Boolean = false) : SemanticInvoker {
        /**
         * Read by the test thread while the job's coroutine appends, hence the synchronized
         * blocks.
         */
        val ops = mutableListOf<Pair<String, String>>()
        override suspend fun invoke(
            op: String, params: String, adSignature: String?, authorization: String?, idempotent: Boolean,
        ): RdicResponse {
            synchronized(ops) { ops += op to params }
            // Refusal wins over `up` and arrives as HTTP 200 with a nonzero code, so the job sees
            // a rejected payload rather than a transport failure.
            if (refuse) return RdicResponse(200, """{"code":4001,"msg":"bad payload","data":null}""")
            // The report id counts calls made so far, so the first accepted call answers "r-1".
            return if (up) RdicResponse(200, """{"code":0,"msg":"ok","data":{"reportId":"r-${ops.size}","accepted":true}}""")
            else RdicResponse(503, "unavailable")
        }
    }

    private val context: Context get() = RuntimeEnvironment.getApplication()
    private val crashDir get() = File(context.filesDir, "crash-reports")
    private var savedHandler: Thread.UncaughtExceptionHandler? = null

    @Before
    fun setUp() {
        // Saved so tearDown can put it back, since booting the crash group replaces the default
        // handler and the third test calls that replacement.
        savedHandler = Thread.getDefaultUncaughtExceptionHandler()
        // With a no-op as the default before boot, the handler present at boot does nothing if
        // invoked.
        Thread.setDefaultUncaughtExceptionHandler { _, _ -> }
        // Each test starts with no record files left by another.
        crashDir.deleteRecursively()
    }

    @After
    fun tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(savedHandler)
        stopKoin()
    }

    private fun boot(invoker: SemanticInvoker): Koin {
        val boot = KoinBoot()
        val dsl = KoinBootDSL(boot)
        dsl.module {
            single<Context> { context }
            single<DeviceProvider> { createDeviceProvider(context, "") }
            single<SemanticInvoker> { invoker }
        }
        crashModules(dsl)
        dsl.extenders(CrashReportExtender())
        return boot.run(dsl.appDeclaration).koin
    }

    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        // Polls every 20 ms for at most 5000 ms and returns silently on timeout; the assertions
        // that follow catch a job that never finished.
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    @Test
    fun earlyHookRecordFromTheLastRunIsUploadedAndRemovedAtStart() {
        val env = EarlyCrashHook.Environment(crashDir, "com.yy.myuko", "1.0", 1L, "15", "robo", "arm64-v8a", true, 4096L, 0L, 42)
        val fields = EarlyCrashHook.CrashFields(
            "1700000000000_abcdefabcdef", 1_700_000_000_000L, "main", "java.lang.IllegalStateException",
            "early boom", "java.lang.IllegalStateException: early boom", 1234L, "provider", null,
        )
        // writeRecord reports whether the record was written, so the test stops here if the setup
        // record is missing.
        assertTrue(EarlyCrashHook.writeRecord(crashDir, fields.crashId, EarlyCrashHook.toJson(env, fields)))

        val invoker = RecordingInvoker(up = true)
        boot(invoker)
        // The job deletes a record once it is handled, so an empty set of .json files means it is
        // done with this one.
        awaitUntil { crashDir.list { _, n -> n.endsWith(".json") }.isNullOrEmpty() }

        // Exactly one call, whose params carry the crash id and start phase from the fields above.
        assertEquals(listOf("crash.report"), invoker.ops.map { it.first })
        val params = invoker.ops.single().second
        assertTrue(params, params.contains("\"crashId\":\"1700000000000_abcdefabcdef\""))
        assertTrue(params, params.contains("\"startPhase\":\"provider\""))
        assertTrue(crashDir.list { _, n -> n.endsWith(".json") }.isNullOrEmpty())
    }

    @Test
    fun refusedV2RecordIsRetriedAsV1AndThenDropped() {
        val env = EarlyCrashHook.Environment(crashDir, "com.yy.myuko", "1.0", 1L, "15", "robo", "arm64-v8a", true, 4096L, 0L, 42)
        val fields = EarlyCrashHook.CrashFields(
            "1700000000001_abcdefabcdef", 1_700_000_000_001L, "main", "java.lang.IllegalStateException",
            "early boom", "java.lang.IllegalStateException: early boom", 1234L, "provider", null,
        )
        assertTrue(EarlyCrashHook.writeRecord(crashDir, fields.crashId, EarlyCrashHook.toJson(env, fields)))

        val invoker = RecordingInvoker(up = true, refuse = true)
        boot(invoker)
        awaitUntil { crashDir.list { _, n -> n.endsWith(".json") }.isNullOrEmpty() }

        // Copies the sent params under the lock before asserting.
        val sent = synchronized(invoker.ops) { invoker.ops.map { it.second } }
        // Two sends: the first as schema 2, the second after the refusal without schemaVersion or
        // startPhase; the file is gone afterward even though that resend was refused too.
        assertEquals(2, sent.size)
        assertTrue(sent[0], sent[0].contains("\"schemaVersion\":2"))
        assertTrue(sent[1], !sent[1].contains("schemaVersion") && !sent[1].contains("startPhase"))
        assertTrue(crashDir.list { _, n -> n.endsWith(".json") }.isNullOrEmpty())
    }

    @Test
    fun uncaughtCrashIsSavedWithItsPhaseAndKeptWhileTheServerIsDown() {
        val koin = boot(RecordingInvoker(up = false))
        val thread = Thread("worker-7")
        // Calls the installed default handler directly, naming a thread, instead of crashing a
        // real one.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(thread, IllegalArgumentException("boom"))

        // Read at once, with no wait, so the report must already be stored when the handler
        // returns; a failed load throws on the !!.
        val pending = koin.get<CrashReportRepository>().loadPending().getOrNull()!!
        val report = pending.single()
        assertEquals("worker-7", report.threadName)
        assertEquals("java.lang.IllegalArgumentException", report.exceptionClass)
        assertEquals("boom", report.message)
        assertEquals("java_crash", report.eventType)
        // A crash after boot is tagged with phase "running" and event type "java_crash", and it
        // stays pending because every upload got a 503.
        assertEquals("running", report.startPhase)
    }
}
