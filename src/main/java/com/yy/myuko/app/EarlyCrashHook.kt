package com.yy.myuko.app

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Debug
import android.os.Process
import android.os.SystemClock
import android.system.Os
import android.system.OsConstants
import com.yy.myuko.shared.data.crash.platform.EarlyCrashHandoff
import com.yy.myuko.shared.data.crash.platform.EarlyCrashPhase
import java.io.File
import java.io.PrintWriter
import java.io.Writer
import java.util.UUID
import kotlin.system.exitProcess

/**
 * Early-phase Java uncaught-exception record writer.
 *
 * [install] makes [Handler] the process-wide default uncaught-exception handler. On a crash it writes
 * a JSON record to `<filesDir>/crash-reports/<crashId>.json` unless [EarlyCrashHandoff] reports that
 * the main crash hook is installed, and then always hands the crash to the previous handler. Any
 * failure while recording is swallowed so that the delegation still happens.
 */
internal object EarlyCrashHook {

    /** Frozen process-stable environment captured once in [install], reused for every dump. */
    class Environment(
        val directory: File,            // <filesDir>/crash-reports
        val processName: String,
        val versionName: String,
        val versionCode: Long,
        val osVersion: String,
        val deviceModel: String,
        val abi: String?,
        val is64Bit: Boolean?,
        val pageSize: Long?,
        val processStartUptimeMs: Long, // android.os.Process.getStartUptimeMillis()
        val pid: Int?,
    )

    /** One captured application-memory snapshot, one-to-one with the record's `memory` object. */
    internal class Memory(
        val heapUsed: Long,
        val heapMax: Long,
        val nativeHeap: Long,
        val threads: Long,
        val fds: Long,
    )

    /** All field data written into the JSON (schemaVersion=2). */
    internal class CrashFields(
        val crashId: String,
        val occurredAt: Long,
        val threadName: String,
        val exceptionClass: String,
        val message: String?,
        val stackTrace: String,     // already truncated
        val processUptimeMs: Long,
        val startPhase: String,
        val memory: Memory?,        // null when not an OOM
    )

    /**
     * Install the early handler unless it already is the default handler. The previous default
     * handler becomes its delegate. Any failure here is swallowed.
     */
    fun install(context: Context?) {
        try {
            // Reinstalling would wrap the current Handler in another one, writing each crash
            // twice, so an existing Handler is kept as is.
            if (Thread.getDefaultUncaughtExceptionHandler() is Handler) return
            if (context == null) return
            val directory = context.filesDir?.let { File(it, "crash-reports") } ?: return
            val env = captureEnvironment(context, directory)
            // The environment is captured before the swap, so a failure in capture leaves the
            // previous default handler in place.
            Thread.setDefaultUncaughtExceptionHandler(Handler(Thread.getDefaultUncaughtExceptionHandler(), env))
        } catch (_: Throwable) {
        }
    }

    /** Freeze process-stable fields at install time, reused for every uncaught crash in this process. */
    private fun captureEnvironment(context: Context, directory: File): Environment {
        val packageInfo = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0)
        }.getOrNull()
        val versionCode = when {
            packageInfo == null -> 0L
            // longVersionCode exists from API 28; older releases only have the int versionCode.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> packageInfo.longVersionCode
            else -> @Suppress("DEPRECATION") packageInfo.versionCode.toLong()
        }
        return Environment(
            directory = directory,
            processName = runCatching { currentProcessName() }.getOrDefault(""),
            versionName = packageInfo?.versionName.orEmpty(),
            versionCode = versionCode,
            osVersion = Build.VERSION.RELEASE.orEmpty(),
            deviceModel = Build.MODEL.orEmpty(),
            abi = runCatching { Build.SUPPORTED_ABIS.firstOrNull() }.getOrNull(),
            is64Bit = runCatching { Process.is64Bit() }.getOrNull(),
            pageSize = runCatching { Os.sysconf(OsConstants._SC_PAGESIZE) }.getOrNull(),
            processStartUptimeMs = runCatching { Process.getStartUptimeMillis() }
                .getOrDefault(SystemClock.uptimeMillis()), // fall back to a near-zero processUptimeMs when unavailable
            pid = runCatching { Process.myPid() }.getOrNull(),
        )
    }

    /** Snapshot current JVM heap, native heap, thread and fd usage; unreadable native heap or fd count is -1. */
    private fun captureMemory(): Memory {
        val runtime = Runtime.getRuntime()
        return Memory(
            heapUsed = runtime.totalMemory() - runtime.freeMemory(),
            heapMax = runtime.maxMemory(),
            nativeHeap = runCatching { Debug.getNativeHeapAllocatedSize() }.getOrElse { -1L },
            threads = Thread.activeCount().toLong(),
            fds = runCatching { File("/proc/self/fd").list()?.size?.toLong() }.getOrNull() ?: -1L,
        )
    }

    /** Process name: API28+ uses `Application.getProcessName()`; older parses `/proc/self/cmdline`. */
    private fun currentProcessName(): String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            // cmdline is NUL-separated; the process name is the bytes before the first NUL.
            File("/proc/self/cmdline").readBytes()
                .takeWhile { it != 0.toByte() }
                .toByteArray()
                .toString(Charsets.UTF_8)
        }

    /** True if an [OutOfMemoryError] appears within the first 16 links of the cause chain. */
    internal fun isOutOfMemory(throwable: Throwable): Boolean {
        var current: Throwable? = throwable
        var steps = 0
        // The 16-step bound ends the walk on cyclic or very long cause chains; an OOM nested
        // deeper is not detected.
        while (current != null && steps < 16) {
            if (current is OutOfMemoryError) return true
            current = current.cause
            steps++
        }
        return false
    }

    internal fun newCrashId(nowMs: Long): String {
        // newCrashId(1234) gives "1234_" followed by the first 12 hex digits of a random UUID.
        val token = UUID.randomUUID().toString().replace("-", "").take(12)
        return "${nowMs}_$token"
    }

    /**
     * Stack dump bounded by [limitChars]; overflow is marked `…(truncated)`. Streaming for bounded
     * memory.
     */
    internal fun boundedStackTrace(throwable: Throwable, limitChars: Int): String {
        val sink = BoundedWriter(limitChars)
        // use closes the PrintWriter, but BoundedWriter.close() does nothing, so text() still
        // works afterwards.
        PrintWriter(sink).use { writer -> throwable.printStackTrace(writer) }
        // The marker is added after the limit, so the result can be up to 13 chars longer than
        // limitChars.
        return if (sink.overflowed) sink.text() + "\n\u2026(truncated)" else sink.text()
    }

    /** Writer that keeps at most [limit] chars and only flags that something was dropped. */
    class BoundedWriter(private val limit: Int) : Writer() {
        /**
         * The initial capacity is capped at 4096 so a large limit does not allocate up front.
         */
        private val sb = StringBuilder(minOf(limit, 4096))
        var overflowed = false
            private set

        fun text(): String = sb.toString()

        override fun write(cbuf: CharArray, off: Int, len: Int) {
            val remaining = limit - sb.length
            // Once full, any later non-empty write only sets the flag.
            if (remaining <= 0) {
                if (len > 0) overflowed = true
                return
            }
            // With limit 5 and an 8-char write, 5 chars are kept and overflowed becomes true.
            if (len > remaining) overflowed = true
            sb.appendRange(cbuf, off, off + minOf(len, remaining))
        }

        override fun flush() {}

        override fun close() {}
    }

    /**
     * Persist the JSON record to `<directory>/<crashId>.json` via a temporary file. Gives up when
     * 20 records already exist.
     */
    internal fun writeRecord(directory: File, crashId: String, json: String): Boolean {
        // mkdirs() also returns false when another thread created the directory meanwhile, so
        // isDirectory is checked again before giving up.
        if (!directory.isDirectory && !directory.mkdirs() && !directory.isDirectory) return false
        // Only finished .json records count toward the cap of 20; leftover .tmp files do not, and
        // the 21st crash is dropped rather than replacing an old record.
        if ((directory.list { _, name -> name.endsWith(".json") }?.size ?: 0) >= 20) return false
        // Writing to a temp name and renaming means a reader listing .json files never sees a
        // half-written record.
        val temp = File(directory, "$crashId.json.tmp")
        temp.writeText(json, Charsets.UTF_8)
        val target = File(directory, "$crashId.json")
        // On a failed rename the temp file is removed, so it cannot pile up beside the records.
        if (!temp.renameTo(target)) {
            temp.delete()
            return false
        }
        return true
    }

    /** JSON string literal with quotes, backslashes and control characters escaped. */
    internal fun quote(value: String): String {
        val sb = StringBuilder(value.length + 16)
        sb.append('"')
        for (c in value) {
            when (c) {
                '\u000C' -> sb.append("\\f")
                '\r' -> sb.append("\\r")
                '"' -> sb.append("\\\"")
                '\\' -> sb.append("\\\\")
                '\b' -> sb.append("\\b")
                '\t' -> sb.append("\\t")
                '\n' -> sb.append("\\n")
                else -> if (c < ' ') {
                    sb.append("\\u")
                    sb.append(c.code.toString(16).padStart(4, '0'))
                } else {
                    sb.append(c)
                }
            }
        }
        sb.append('"')
        return sb.toString()
    }

    /** Build the crash record JSON with a fixed key order (schemaVersion=2). */
    internal fun toJson(env: Environment, f: CrashFields): String {
        val sb = StringBuilder(1024 + f.stackTrace.length)
        sb.append('{')
        // crashId is always written, so there is always a trailing comma for the removal before
        // the closing brace.
        str(sb, "crashId", f.crashId)
        num(sb, "occurredAt", f.occurredAt)
        str(sb, "threadName", f.threadName)
        str(sb, "exceptionClass", f.exceptionClass)
        // Absent message, pid, abi, is64Bit and pageSize are omitted rather than written as null.
        if (f.message != null) str(sb, "message", f.message)
        str(sb, "stackTrace", f.stackTrace)
        str(sb, "appVersion", env.versionName)
        str(sb, "osVersion", env.osVersion)
        str(sb, "deviceModel", env.deviceModel)
        // uptimeMs and processUptimeMs carry the same value.
        num(sb, "uptimeMs", f.processUptimeMs)
        num(sb, "schemaVersion", 2)
        str(sb, "eventType", "java_crash")
        str(sb, "source", "early_hook")
        str(sb, "processName", env.processName)
        if (env.pid != null) num(sb, "pid", env.pid.toLong())
        str(sb, "startPhase", f.startPhase)
        num(sb, "processUptimeMs", f.processUptimeMs)
        if (env.abi != null) str(sb, "abi", env.abi)
        if (env.is64Bit != null) raw(sb, "is64Bit", env.is64Bit.toString())
        if (env.pageSize != null) num(sb, "pageSize", env.pageSize)
        // baseVersionName repeats appVersion.
        str(sb, "baseVersionName", env.versionName)
        num(sb, "baseVersionCode", env.versionCode)
        f.memory?.let { mem ->
            val memJson = "{\"heapUsed\":${mem.heapUsed},\"heapMax\":${mem.heapMax}," +
                "\"nativeHeap\":${mem.nativeHeap},\"threads\":${mem.threads},\"fds\":${mem.fds}}"
            raw(sb, "memory", memJson)
        }
        // drop the trailing comma
        sb.setLength(sb.length - 1)
        sb.append('}')
        return sb.toString()
    }

    private fun num(sb: StringBuilder, key: String, value: Long) {
        raw(sb, key, value.toString())
    }

    private fun num(sb: StringBuilder, key: String, value: Int) {
        raw(sb, key, value.toString())
    }

    private fun str(sb: StringBuilder, key: String, value: String) {
        raw(sb, key, quote(value))
    }

    private fun raw(sb: StringBuilder, key: String, encodedValue: String) {
        sb.append('"').append(key).append("\":").append(encodedValue).append(',')
    }

    class Handler(
        private val delegate: Thread.UncaughtExceptionHandler?,
        private val env: Environment,
        private val nowMs: () -> Long = { System.currentTimeMillis() },
        private val uptimeMs: () -> Long = { SystemClock.uptimeMillis() },
        private val memory: () -> EarlyCrashHook.Memory = EarlyCrashHook::captureMemory,
    ) : Thread.UncaughtExceptionHandler {

        private fun record(thread: Thread, throwable: Throwable) {
            val nowMsValue = nowMs()
            // Clamped so processUptimeMs is never negative; with the install-time fallback it
            // counts from install rather than process start.
            val processUptimeMs = (uptimeMs() - env.processStartUptimeMs).coerceAtLeast(0L)
            val oom = EarlyCrashHook.isOutOfMemory(throwable)
            // Resource snapshot only for OOM; read failures are swallowed.
            val mem = if (oom) runCatching { memory() }.getOrNull() else null
            val fields = CrashFields(
                crashId = EarlyCrashHook.newCrashId(nowMsValue),
                occurredAt = nowMsValue,
                threadName = thread.name,
                exceptionClass = throwable.javaClass.name,
                message = throwable.message,
                stackTrace = EarlyCrashHook.boundedStackTrace(
                    throwable,
                    if (oom) 8192 else 65536,
                ),
                processUptimeMs = processUptimeMs,
                startPhase = EarlyCrashPhase.current,
                memory = mem,
            )
            EarlyCrashHook.writeRecord(env.directory, fields.crashId, EarlyCrashHook.toJson(env, fields))
        }

        override fun uncaughtException(thread: Thread, throwable: Throwable) {
            try {
                // Once the main crash hook is installed it owns the record; write nothing here.
                if (!EarlyCrashHandoff.mainHookInstalled) {
                    record(thread, throwable)
                }
            } catch (_: Throwable) {
                // A failure while recording must not prevent the delegation below.
            }
            // Hand off to the previous handler exactly once.
            if (delegate != null) {
                delegate.uncaughtException(thread, throwable)
            } else {
                // No previous handler: terminate the process ourselves.
                Process.killProcess(Process.myPid())
                // exitProcess runs only if killProcess returns.
                exitProcess(10)
            }
        }
    }
}
