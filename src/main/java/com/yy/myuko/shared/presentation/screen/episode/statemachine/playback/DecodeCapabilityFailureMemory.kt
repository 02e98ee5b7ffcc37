/*
 * Writers build a new map and swap it in through update, which retries on contention, so
 * concurrent record and forget calls do not lose each other's entries and readers get one whole
 * snapshot.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import kotlinx.atomicfu.atomic
import kotlinx.atomicfu.update

/**
 * 系列级的解码能力失败记忆：按播放线路键记录解码失败过的清晰度 code，跨集保留。
 * 以原子引用保存不可变映射，写入通过 CAS 更新。
 */
class DecodeCapabilityFailureMemory {

    // 线路键 → 解码失败的清晰度 code。
    private val failures = atomic(emptyMap<String, Set<String>>())

    /**
     * Adds the code in its given case, while isFailed and forget match codes ignoring case.
     */
    fun record(lineKey: String, code: String) {
        failures.update { it + (lineKey to (it[lineKey].orEmpty() + code)) }
    }

    fun isFailed(lineKey: String, code: String): Boolean =
        codes(lineKey).any { it.equals(code, ignoreCase = true) }

    fun codes(lineKey: String): Set<String> = failures.value[lineKey].orEmpty()

    /** 清除该线路键下 [code] 的失败记录。 */
    fun forget(lineKey: String, code: String) {
        failures.update { map ->
            val left = map[lineKey].orEmpty().filterNot { it.equals(code, ignoreCase = true) }.toSet()
            if (left.isEmpty()) map - lineKey else map + (lineKey to left)
        }
    }

    override fun toString(): String = failures.value.toString()
}
