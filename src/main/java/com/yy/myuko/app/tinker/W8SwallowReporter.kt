/*
 * Reports a swallowed throwable as a crash report at most once per process. It reads device
 * details from an optional DeviceProvider, falling back to Build values, then saves the report as
 * pending on the calling thread. It then uploads the report on a background daemon thread. Errors
 * in resolving, building or saving are logged, not rethrown.
 */
package com.yy.myuko.app.tinker

import android.os.Build
import android.os.Process
import android.os.SystemClock
import co.touchlab.kermit.Logger
import com.yy.myuko.core.platform.logger
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import com.yy.myuko.shared.domain.crash.CrashReportRepository
import kotlinx.coroutines.runBlocking
import org.koin.core.Koin

class W8SwallowReporter(
    private val koin: Koin,
) : (Throwable) -> Unit {
    // 单进程仅上报一次。
    @Volatile
    private var reported = false

    private val logger: Logger = logger("W8SwallowReporter")

    override fun invoke(error: Throwable) {
        synchronized(this) {
            // The flag is checked and set under one lock, so only the first caller proceeds; it
            // stays set even if saving later fails.
            if (reported) return
            reported = true
        }
        try {
            val repo: CrashReportRepository = koin.get<CrashReportRepository>()
            val provider = koin.getOrNull<DeviceProvider>()

            // 采集设备现场数据。
            val now = System.currentTimeMillis()
            val message = w8SwallowMessage(
                error.message,
                Build.MANUFACTURER ?: "",
                Build.MODEL ?: "",
                Build.VERSION.SDK_INT
            )
            val appVersion = provider?.appVersion ?: ""
            val osVersion = provider?.osVersion ?: Build.VERSION.RELEASE ?: ""
            val device = provider?.deviceModel ?: Build.MODEL ?: ""
            // A blank hotplug version is passed on as null.
            val hotplug = provider?.hotplugVersion?.takeIf { it.isNotBlank() }

            // 先同步落盘，后台上报失败时下次启动补报。
            val report = buildW8SwallowReport(
                message,
                now,
                appVersion,
                osVersion,
                device,
                hotplug,
                SystemClock.uptimeMillis() -
                        Process.getStartUptimeMillis(),
                Process.myPid(),
            )
            // Saving finishes before the upload starts, so a failed upload still leaves the
            // pending report behind.
            repo.savePending(report)

            // 在后台守护线程上报，不阻塞当前线程。
            val thread = Thread({
                try {
                    runBlocking {
                        repo.upload(report)
                    }
                } catch (e: Throwable) {
                    logger.w {
                        "W8 保护上报忽略异常（已落盘，下次启动补报）: $e"
                    }
                }
            }, "w8-swallow-report")
            // As a daemon, this thread does not keep the JVM from exiting.
            thread.isDaemon = true
            thread.start()
        } catch (e: Throwable) {
            logger.w { "W8 保护上报失败: $e" }
        }
    }
}
