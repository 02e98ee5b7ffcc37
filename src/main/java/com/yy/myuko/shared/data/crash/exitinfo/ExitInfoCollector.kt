package com.yy.myuko.shared.data.crash.exitinfo

import android.app.ApplicationExitInfo
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.data.crash.local.CrashReportFileStore
import com.yy.myuko.shared.data.crash.model.toFileData
import com.yy.myuko.shared.domain.crash.model.CrashExitInfoCollector
import com.yy.myuko.shared.domain.crash.model.CrashReport
import java.util.UUID
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlin.random.Random

/**
 * Turns pulled exit records into persisted reports:
 *
 * ```
 * source.recentExits() → cursor filter → first-run cutoff → dedupe( Java crash )→ failure-isolated save
 * ```
 *
 * Background reclaim is sampled: only a sampled subset of background low-memory/resource exits
 * is reported.
 */
class ExitInfoCollector(
    private val source: ExitInfoSource,
    private val cursor: ExitInfoCursor,
    private val store: CrashReportFileStore,
    /** App identity/runtime snapshot for every emitted report. */
    private val base: () -> ExitReportBase,
    /** Exact Java-crash dedupe window. */
    private val windowMs: Long = 5_000L,
    /**
     * First-run cutoff (epoch ms): when no cursor exists yet, exits older than this are
     * skipped. Null = report everything not yet consumed.
     */
    private val firstRunSinceMs: () -> Long? = { null },
    /** Background reclaim sample hit; defaults to a 1% random sample. */
    private val backgroundSampleHit: () -> Boolean = { Random.nextInt(100) == 0 },
) : CrashExitInfoCollector {

    private val logger = logger("ExitInfoCollector")

    override fun collect(): Int {
        // Only records strictly newer than the cursor count; the sort makes later steps see them
        // oldest first.
        val baseline = cursor.lastSeenExitTs()
        val newRecords = source.recentExits()
            .filter { it.timestamp > baseline }
            .sortedBy { it.timestamp }
        // With nothing new the cursor is left untouched.
        if (newRecords.isEmpty()) return 0

        // First run only: skip exits older than the configured first-run cutoff.
        val firstRunSince = if (baseline > 0) null else firstRunSinceMs.runCatching { invoke() }.getOrNull()

        var written = 0
        // Evaluated once per run and outside the per-record try, so a throw here aborts collect
        // before the cursor moves.
        val baseFields = base()
        for (record in newRecords) {
            // Per-record failure boundary: one bad record must not block later records or cursor
            // advancement.
            try {
                if (firstRunSince != null && record.timestamp < firstRunSince) continue
                val report = toReport(record, baseFields) ?: continue
                // A save returning false is not counted but is not retried; the cursor still moves
                // past it.
                if (store.save(report.toFileData())) {
                    written++
                    logger.i {
                        "进程退出记录已落盘 reason=${ExitReasons.nameOf(record.reason)} process=${record.processName} crashId=${report.crashId}"
                    }
                }
            } catch (error: Throwable) {
                logger.w { "进程退出记录处理失败，跳过 reason=${record.reason}: $error" }
            }
        }

        // Advance the cursor to the newest observed record even when some records were skipped, so
        // skipped entries are not reconsidered.
        cursor.saveLastSeenExitTs(newRecords.maxOf { it.timestamp })
        return written
    }

    /**
     * Maps one exit record to the final report: a `null` result means the record is "not worth its
     * own report" (for example covered by an existing Java crash, sampled out, or an uninteresting
     * reason), and the caller silently skips it.
     */
    internal fun toReport(record: ExitRecord, base: ExitReportBase): CrashReport? {
        val type: String = when (record.reason) {
            ApplicationExitInfo.REASON_SIGNALED ->
                if (record.status == 9 || record.status == 15) return null else "exit_info"
            ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE,
            ApplicationExitInfo.REASON_LOW_MEMORY,
            -> if (isBackgroundReclaim(record)) {
                if (!backgroundSampleHit()) return null
                "exit_info"
            } else {
                "exit_info"
            }
            ApplicationExitInfo.REASON_CRASH ->
                // In-process Java/Kotlin crashes are already recorded with their own stacks; skip
                // exits that match one by pid, process and time window.
                if (store.hasJavaCrashNear(record.pid, record.processName, record.timestamp, windowMs)) {
                    return null
                } else {
                    "exit_info"
                }
            ApplicationExitInfo.REASON_CRASH_NATIVE -> "native_crash"
            ApplicationExitInfo.REASON_ANR -> "anr"
            ApplicationExitInfo.REASON_INITIALIZATION_FAILURE -> "exit_info"
            else -> return null // Other reasons are not worth separate reports.
        }

        val reasonName = ExitReasons.nameOf(record.reason)
        val message = "ExitInfo reason=$reasonName status=${record.status}" +
            " importance=${record.importance} description=${record.description.orEmpty()}" +
            if (isBackgroundReclaim(record)) " sampled=100" else ""
        // The id is the exit timestamp plus 12 hex chars of a random UUID, e.g.
        // "1712345678901_3f2a9c01b4de", so the same exit gets a new id if processed twice.
        return CrashReport(
            crashId = "${record.timestamp}_${UUID.randomUUID().toString().replace("-", "").take(12)}",
            occurredAt = record.timestamp,
            threadName = "exit_info",
            exceptionClass = "ExitInfo.$reasonName",
            message = record.description,
            stackTrace = message,
            appVersion = base.appVersion,
            osVersion = base.osVersion,
            deviceModel = base.deviceModel,
            hotplugVersion = base.hotplugVersion,
            uptimeMs = -1L,
            schemaVersion = 2,
            eventType = type,
            source = "exit_info",
            processName = record.processName,
            pid = record.pid,
            abi = base.abi,
            is64Bit = base.is64Bit,
            pageSize = base.pageSize,
            baseVersionName = base.baseVersionName,
            baseVersionCode = base.baseVersionCode,
            exitReason = record.reason,
            exitStatus = record.status,
            exitDescription = record.description,
            exitTimestamp = record.timestamp,
            exitImportance = record.importance,
            exitPss = record.pss,
            exitRss = record.rss,
        ).let { r ->
            when (type) {
                // Native crashes: decode the tombstone into structured fields.
                "native_crash" ->
                    withTombstone(r, readTrace(record))
                "anr" ->
                    // Only the main-thread stack enters the report.
                    withAnrTrace(r, readTrace(record))
                else -> r
            }
        }
    }

    /**
     * Resolves the tombstone bytes into a readable native stack plus structured
     * signal/code/fault address/abort message/frame fields. Unparseable bytes become a
     * minimal fallback report that carries a Base64 prefix of the raw tombstone.
     */
    @OptIn(ExperimentalEncodingApi::class)
    private fun withTombstone(report: CrashReport, bytes: ByteArray?): CrashReport {
        // With no tombstone only the class changes; the summary built by toReport stays as the
        // stack.
        if (bytes == null || bytes.isEmpty()) {
            return report.copy(
                exceptionClass = "NativeCrash",
            )
        }

        val summary = TombstoneDecoder.decode(bytes)
        if (summary == null) {
            val prefixLength = TombstoneDecoder.safePrefixLength(bytes, HASH_LIMIT)
            // Prefer the decoder's safe prefix, bounded by HASH_LIMIT; otherwise keep at most 64
            // bytes, e.g. a 10-byte tombstone keeps all 10.
            val fallbackPrefix = prefixLength ?: minOf(bytes.size, RAW_PREFIX_LIMIT)
            val fallbackStack = buildString {
                append(report.stackTrace)
                append("\nraw tombstone bytes=")
                append(bytes.size)
                append(" prefix=")
                append(fallbackPrefix)
            }
            return report.copy(
                exceptionClass = "NativeCrash",
                stackTrace = fallbackStack,
                rawTraceB64 = if (fallbackPrefix > 0) Base64.encode(bytes, 0, fallbackPrefix) else null,
            )
        }

        // Signals outside signalName's table leave the class as plain "NativeCrash".
        val signalName = summary.signal?.let(::signalName)
        val adapted = buildString {
            append("signal ")
            append(summary.signal ?: "?")
            signalName?.let {
                append(" (")
                append(it)
                append(')')
            }
            append(", code ")
            append(summary.code ?: "?")
            summary.faultAddr?.let {
                append(", fault addr ")
                append(it.hexAddress())
            }
            summary.abortMessage?.let {
                append("\nAbort message: ")
                append(it)
            }
            summary.frames.forEachIndexed { index, frame ->
                append("\n#").append(index.toString().padStart(2, '0'))
                append(" pc ").append(frame.relPc).append("  ").append(frame.so)
                frame.function?.let { name -> append(" (").append(name).append(')') }
                frame.buildId?.let { id -> append(" (BuildId: ").append(id).append(')') }
            }
        }

        return report.copy(
            threadName = summary.threadName ?: report.threadName,
            exceptionClass = if (signalName != null) "NativeCrash.$signalName" else "NativeCrash",
            message = summary.abortMessage ?: report.message,
            stackTrace = adapted,
            nativeSignal = summary.signal,
            nativeCode = summary.code,
            nativeFaultAddr = summary.faultAddr?.hexAddress(),
            nativeAbortMsg = summary.abortMessage,
            nativeFrames = summary.frames.takeIf { it.isNotEmpty() },
        )
    }

    /* Replaces the stack trace with the ANR main-thread block when one can be extracted. */
    private fun withAnrTrace(report: CrashReport, bytes: ByteArray?): CrashReport {
        // Missing bytes or no "main" block keep the exit-info summary as the stack.
        val mainThread = bytes?.decodeToString()?.let(AnrTraceExtractor::mainThread)
        return report.copy(
            threadName = "main",
            exceptionClass = "ANR",
            stackTrace = mainThread ?: report.stackTrace,
        )
    }

    internal companion object {
        /** Upper bound for the raw tombstone prefix kept when decoding fails. */
        private const val HASH_LIMIT = 4 * 1024

        /** Raw prefix length used when no safe prefix can be determined. */
        private const val RAW_PREFIX_LIMIT = 64

        /** Maximum number of trace bytes read from an exit record. */
        private const val MAX_TRACE_BYTES = 1024 * 1024
    }

    // Only low-memory and excessive-resource exits with importance strictly above 230 count as
    // background reclaim.
    private fun isBackgroundReclaim(record: ExitRecord): Boolean =
        (record.reason == ApplicationExitInfo.REASON_LOW_MEMORY ||
            record.reason == ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE) &&
            record.importance > 230

    /** Reads up to [MAX_TRACE_BYTES] of the exit trace; null when it is unavailable or unreadable. */
    private fun readTrace(record: ExitRecord): ByteArray? =
        runCatching { record.openTrace()?.use { readLimited(it, MAX_TRACE_BYTES) } }.getOrNull()
}
