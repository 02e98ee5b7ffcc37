/*
 * Holds the optional memory figures of a crash record and turns them into the domain CrashMemory.
 */
package com.yy.myuko.shared.data.crash.model

import com.yy.myuko.shared.domain.crash.model.CrashMemory
import kotlinx.serialization.Serializable

/** 崩溃记录里的 `memory` 对象（与 EarlyCrashHook 写出的键一致）。 */
@Serializable
data class CrashMemoryData(
    val heapUsed: Long? = null,
    val heapMax: Long? = null,
    val nativeHeap: Long? = null,
    val threads: Long? = null,
    val fds: Long? = null,
) {
    /**
     * The arguments are passed by position, so their order must match the CrashMemory constructor.
     */
    fun toDomain(): CrashMemory = CrashMemory(heapUsed, heapMax, nativeHeap, threads, fds)
}
