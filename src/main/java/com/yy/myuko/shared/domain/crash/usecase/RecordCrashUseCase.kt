/*
 * Turns an uncaught crash into a persisted crash report and can try to upload it straight away,
 * blocking the calling thread for a bounded time. Environment and memory probes that throw are
 * swallowed, so the report is still built with default or null fields. Only a failed save surfaces
 * as a CrashReportError. A failed or timed-out upload just leaves the receipt null.
 */
package com.yy.myuko.shared.domain.crash.usecase

import arrow.core.Either
import arrow.core.raise.either

import com.yy.myuko.feature.deviceinfo.DeviceProvider
import com.yy.myuko.shared.domain.crash.CrashReportRepository
import com.yy.myuko.shared.domain.crash.error.CrashReportError
import com.yy.myuko.shared.domain.crash.error.toCrashReportError
import com.yy.myuko.shared.domain.crash.model.CrashEnvironment
import com.yy.myuko.shared.domain.crash.model.CrashEnvironmentProvider
import com.yy.myuko.shared.domain.crash.model.CrashRecordResult
import com.yy.myuko.shared.domain.crash.model.CrashReport
import com.yy.myuko.shared.domain.crash.model.CrashReportReceipt
import com.yy.myuko.shared.domain.crash.model.UncaughtCrash

import kotlin.time.Clock
import kotlin.uuid.Uuid

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 记录一次未捕获崩溃。
 *
 * 流程：采集 environment + device → 组装 [CrashReport] →
 * [CrashReportRepository.savePending]（落 PENDING）→
 * 若 uploadTimeoutMs > 0 则 [uploadWithin]「先落后传 + 限时」立刻尝试上传。
 *
 * OOM 才采集内存信息（[CrashEnvironmentProvider.memory]）；正常崩溃不采。
 */
class RecordCrashUseCase(
    private val repository: CrashReportRepository,
    private val deviceProvider: DeviceProvider,
    private val clock: Clock,
    private val environment: CrashEnvironmentProvider,
) {

    /**
     * Walks the cause chain at most 8 levels and matches on the simple class name only. For
     * example, a RuntimeException wrapping an OutOfMemoryError returns true on the second step. A
     * deeper or cyclic chain returns false.
     */
    private fun isOutOfMemory(e: Throwable?): Boolean {
        var cur = e
        repeat(8) {
            if (cur == null) return false
            if (cur!!::class.simpleName == "OutOfMemoryError") return true
            cur = cur!!.cause
        }
        return false
    }

    /**
     * 「先落后传 + 限时」：阻塞调用线程至多 [timeoutMs]。
     */
    private fun uploadWithin(report: CrashReport, timeoutMs: Long): CrashReportReceipt? {
        // The receipt is captured through this variable because a timeout makes withTimeoutOrNull
        // yield null, and an upload Left also leaves it null.
        var result: CrashReportReceipt? = null
        // runBlocking holds the crashing thread here until the upload completes or timeoutMs
        // elapses.
        runBlocking {
            withTimeoutOrNull(timeoutMs) {
                repository.upload(report).onRight { result = it }
            }
        }
        return result
    }

    @OptIn(kotlin.uuid.ExperimentalUuidApi::class)
    operator fun invoke(
        crash: UncaughtCrash,
        uptimeMs: Long,
        uploadTimeoutMs: Long,
        scene: String?,
    ): Either<CrashReportError, CrashRecordResult> = either {
        // One timestamp feeds both crashTs and the id prefix, so the two always agree.
        val i = clock.now().toEpochMilliseconds()
        val t = crash.throwable
        // If the environment probe throws or returns null, a default CrashEnvironment is used so
        // recording still proceeds.
        val env = runCatching { environment.current() }.getOrNull() ?: CrashEnvironment()
        // 主键 = "<now()>_<12 位随机串>"
        val id = "${i}_${Uuid.random().toHexString().take(12)}"
        // exceptionType falls back from qualifiedName to simpleName to "Throwable". appVersionCode
        // prefers the environment's base code and uses the device code only when it is positive.
        val report = CrashReport(
            crashId = id,
            occurredAt = i,
            threadName = crash.threadName,
            exceptionClass = t::class.qualifiedName ?: t::class.simpleName ?: "Throwable",
            message = t.message,
            stackTrace = t.stackTraceToString(),
            appVersion = deviceProvider.appVersion,
            osVersion = deviceProvider.osVersion,
            deviceModel = deviceProvider.deviceModel,
            hotplugVersion = deviceProvider.hotplugVersion.ifBlank { null },
            uptimeMs = uptimeMs,
            schemaVersion = 2,
            eventType = "java_crash",
            source = "main_hook",
            processName = env.processName,
            pid = env.pid,
            startPhase = scene,
            processUptimeMs = env.processUptimeMs,
            abi = env.abi,
            is64Bit = env.is64Bit,
            pageSize = env.pageSize,
            baseVersionName = deviceProvider.appVersion.ifBlank { null },
            baseVersionCode = env.baseVersionCode
                ?: deviceProvider.appVersionCode.takeIf { it > 0 },
            patchLoadedVersion = env.patchLoadedVersion,
            foreground = env.foreground,
            memory = if (isOutOfMemory(t)) runCatching { environment.memory() }.getOrNull() else null,
        )

        // bind exits the either block on a save error, so no upload is attempted for an unsaved
        // report.
        repository.savePending(report).mapLeft { it.toCrashReportError() }.bind()

        // A zero or negative timeout skips the upload entirely, leaving the report pending.
        val receipt = if (uploadTimeoutMs > 0) uploadWithin(report, uploadTimeoutMs) else null
        CrashRecordResult(report = report, receipt = receipt)
    }

    private companion object
}
