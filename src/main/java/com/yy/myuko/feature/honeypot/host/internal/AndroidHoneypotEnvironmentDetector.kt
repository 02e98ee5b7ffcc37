/*
 * Decides whether the app runs inside a virtual container by trying a process check first and a
 * filesystem path probe second. Both checks are injected lambdas that tests can replace; the
 * Context constructor wires the real Android probes.
 */
package com.yy.myuko.feature.honeypot.host.internal

import android.content.Context
import com.yy.myuko.feature.honeypot.host.api.HoneypotEnvironmentStatus

/**
 * Android 默认环境探测器。
 *
 * 优先使用 [virtualAppProcessResolver] 识别当前进程，必要时退化为虚拟路径检测。
 * 任一步骤成功即返回结果；若路径检测也失败则返回 [HoneypotEnvironmentStatus.DetectionFailed]。
 *
 * @param virtualAppProcessResolver 判定进程是否属于 VirtualApp 的解析器，无法判定时返回 null。
 * @param virtualContainerPathDetector 文件系统路径检测器，用于补充判断容器环境。
 */
class AndroidHoneypotEnvironmentDetector(
    private val virtualAppProcessResolver: () -> Boolean?,
    private val virtualContainerPathDetector: () -> Boolean
) : HoneypotEnvironmentDetector {

    /**
     * Both lambdas capture the given context and run their probes only when detectEnvironment
     * calls them.
     */
    constructor(context: Context) : this(
        virtualAppProcessResolver = { resolveVirtualAppProcess(context) },
        virtualContainerPathDetector = { hasVirtualContainerPath(context) }
    )

    override fun detectEnvironment(): HoneypotEnvironmentStatus {
        // A null result or an exception means undecided, so control falls through to the path
        // probe; only a definite true or false returns early.
        runCatching { virtualAppProcessResolver() }
            .onFailure { throwable ->
                honeypotEnvironmentLogger.d(throwable) { "VirtualCore 进程类型读取失败，尝试通过虚拟路径判断" }
            }
            .getOrNull()?.let { return it.toEnvironmentStatus() }

        return runCatching { virtualContainerPathDetector() }
            .map { detected -> detected.toEnvironmentStatus() }
            .getOrElse { throwable ->
                honeypotEnvironmentLogger.w(throwable) { "vcontainer path probe failed" }
                // A null or blank exception message is replaced with fixed text, so the failure
                // status always carries a reason.
                HoneypotEnvironmentStatus.DetectionFailed(
                    throwable.message?.takeIf { it.isNotBlank() } ?: "vcontainer path unreadable"
                )
            }
    }

    /**
     * 将布尔判定映射为 [HoneypotEnvironmentStatus]。
     */
    private fun Boolean.toEnvironmentStatus(): HoneypotEnvironmentStatus =
        if (this) {
            HoneypotEnvironmentStatus.Honeypot
        } else {
            HoneypotEnvironmentStatus.Regular
        }
}
