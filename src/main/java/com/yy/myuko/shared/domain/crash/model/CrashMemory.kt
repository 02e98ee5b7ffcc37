/*
 * Immutable snapshot of memory and resource counts attached to a crash.
 */
package com.yy.myuko.shared.domain.crash.model

/**
 * All fields are nullable and default to null.
 */
data class CrashMemory(
    val heapUsed: Long? = null,
    val heapMax: Long? = null,
    val nativeHeap: Long? = null,
    val threads: Long? = null,
    val fds: Long? = null,
)
