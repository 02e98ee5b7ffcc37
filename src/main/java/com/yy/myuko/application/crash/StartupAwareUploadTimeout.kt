/*
 * Chooses how long an upload may block the crashing thread.
 */
package com.yy.myuko.application.crash

/**
 * 现场上报的限时：进程启动后 [STARTUP_WINDOW_MS] 内崩溃（网络栈多半还没就绪，且可能是启动崩溃循环）
 * 不在崩溃线程上等上报，只落盘，留给下次启动补报；之后按配置的 [configuredTimeoutMs]。
 */
internal fun startupAwareUploadTimeoutMs(ageMs: Long, configuredTimeoutMs: Long): Long =
    if (ageMs < STARTUP_WINDOW_MS) 0L else configuredTimeoutMs.coerceAtLeast(0L)

/**
 * Age 4999 gives 0; age 5000 gives the configured value.
 */
private const val STARTUP_WINDOW_MS = 5_000L
