/*
 * Immutable value describing the process and runtime context recorded alongside a crash.
 */
package com.yy.myuko.shared.domain.crash.model

/**
 * Every field defaults to null, so callers can supply only the values they know.
 */
data class CrashEnvironment(
    val processName: String? = null,
    val pid: Int? = null,
    val processUptimeMs: Long? = null,
    val abi: String? = null,
    val is64Bit: Boolean? = null,
    val pageSize: Long? = null,
    val baseVersionCode: Long? = null,
    val patchLoadedVersion: String? = null,
    val foreground: Boolean? = null,
)
