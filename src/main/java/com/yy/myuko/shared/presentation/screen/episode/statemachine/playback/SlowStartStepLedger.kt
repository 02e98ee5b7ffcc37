/*
 * Keeps per-episode slow-start bookkeeping: the last ladder step, whether a first frame has
 * rendered in the current attempt or ever, one pending revert-failure toast, and revert-restart
 * deadlines. Each field holds an immutable map, set or pair in an atomic reference and changes
 * only through CAS updates, so readers see whole snapshots. armAttempt starts an attempt,
 * markRendered records the first frame and drops the revert-restart entry, and takeRenderedToast
 * hands out a deferred toast once.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import kotlinx.atomicfu.atomic
import kotlinx.atomicfu.update

/**
 * 按集键记录慢起播状态的账本：阶梯步骤、首帧标记、待发的回撤失败提示与回撤重启 deadline。
 * 各字段以原子引用保存不可变集合，写入通过 CAS 更新。
 */
class SlowStartStepLedger {

    // 每集最近记录的慢起播阶梯步骤。
    private val steps = atomic(emptyMap<String, SlowStartStep>())

    // 本轮起播以来已出首帧的集；新一轮起播时清除。
    private val renderedSinceAttempt = atomic(emptySet<String>())

    // 待发的回撤失败提示：(集键, 文案)，只保留一条。
    private val deferredRevertToast = atomic<Pair<String, String>?>(null)

    // 曾经出过首帧的集。
    private val renderedEver = atomic(emptySet<String>())

    // 回撤重启登记：集键 → deadline（墙钟毫秒，可为 null）。
    private val revertRestarts = atomic(emptyMap<String, Long?>())

    fun stepOf(episodeKey: String): SlowStartStep? = steps.value[episodeKey]

    fun record(episodeKey: String, step: SlowStartStep) {
        steps.update { it + (episodeKey to step) }
    }

    fun renderedEver(episodeKey: String): Boolean = episodeKey in renderedEver.value

    /**
     * Returns true for a registered episode even when its deadline is null. revertDeadlineWallMs
     * cannot tell that case apart from no registration.
     */
    fun revertRestarted(episodeKey: String): Boolean = episodeKey in revertRestarts.value

    /** 登记该集的回撤重启及其 deadline。*/
    fun markRevertRestart(episodeKey: String, deadlineWallMs: Long?) {
        revertRestarts.update { it + (episodeKey to deadlineWallMs) }
    }

    /** 该集登记的 deadline；未登记或登记为 null 时返回 null。*/
    fun revertDeadlineWallMs(episodeKey: String): Long? = revertRestarts.value[episodeKey]

    /** 清除该集的回撤重启登记。*/
    fun clearRevertRestart(episodeKey: String) {
        revertRestarts.update { it - episodeKey }
    }

    fun renderedSinceAttempt(episodeKey: String): Boolean = episodeKey in renderedSinceAttempt.value

    /** 新一轮起播：清除该集的首帧标记与待发提示。*/
    fun armAttempt(episodeKey: String) {
        renderedSinceAttempt.update { it - episodeKey }
        dropDeferredToast(episodeKey)
    }

    /** 清除该集的阶梯步骤、待发提示与回撤重启登记。*/
    fun clear(episodeKey: String) {
        // renderedSinceAttempt and renderedEver are left as they are; only clearAll resets
        // renderedEver.
        steps.update { it - episodeKey }
        dropDeferredToast(episodeKey)
        revertRestarts.update { it - episodeKey }
    }

    fun markRendered(episodeKey: String) {
        renderedSinceAttempt.update { it + episodeKey }
        renderedEver.update { it + episodeKey }
        // 已出首帧：清除该集的回撤重启登记。
        revertRestarts.update { it - episodeKey }
    }

    fun deferRevertFailedToast(episodeKey: String, message: String) {
        // Overwrites any pending toast, including one for another episode.
        deferredRevertToast.value = episodeKey to message
    }

    fun takeRenderedToast(episodeKey: String): String? {
        // The pending toast is removed before its key is compared, so a call for another episode
        // discards that toast and returns null.
        val pending = deferredRevertToast.getAndSet(null) ?: return null
        return if (pending.first == episodeKey) pending.second else null
    }

    fun clearAll() {
        // Each field is reset by its own write, so the five resets do not happen as one atomic
        // step.
        steps.value = emptyMap()
        renderedSinceAttempt.value = emptySet()
        deferredRevertToast.value = null
        renderedEver.value = emptySet()
        revertRestarts.value = emptyMap()
    }

    // 丢弃属于该集的待发提示；其他集的提示保留。
    private fun dropDeferredToast(episodeKey: String) {
        deferredRevertToast.update { pending ->
            if (pending == null || pending.first == episodeKey) null else pending
        }
    }
}
