package com.yy.myuko.api.secure

import kotlinx.atomicfu.atomic

/**
 * 服务端时间偏移状态。
 *
 * 拿到 serverTime 后调用 [update]，
 * 算出 offset = serverTime - clock()。[correctedNow] 返回"对齐服务端时间戳"。
 *
 * 未经 [update] 时 [correctedNow] 直接返回本地时钟（offset = null）。
 *
 * 偏移量保存在 kotlinx-atomicfu 原子引用中。
 */
class TimeOffsetState(private val clock: () -> Long) {

    /**
     * Stays null until the first update, so correctedNow returns the plain clock until then.
     */
    private val offsetMsAtomic = atomic<Long?>(null)

    /**
     * 用服务端当前时间（毫秒时间戳）更新本地偏移。
     * @param serverTimeMs 服务端时间戳（ms）
     */
    fun update(serverTimeMs: Long) {
        val localNow = clock()
        // Example: server 10000 and local 9400 give offset 600. Each update replaces the previous
        // offset.
        offsetMsAtomic.value = serverTimeMs - localNow
    }

    /**
     * 返回对齐服务端时间的"当前时间戳"（ms）。
     * - 未调用过 [update]：直接返回本地 clock()
     * - 已调用过 [update]：返回 clock() + offset
     */
    fun correctedNow(): Long {
        val offset = offsetMsAtomic.value
        return if (offset == null) {
            clock()
        } else {
            clock() + offset
        }
    }
}
