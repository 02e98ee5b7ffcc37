/*
 * A one-shot settle signal for the splash phase. The first settle wins through compareAndSet, and
 * awaitSettled suspends until a reason appears or the timeout passes.
 */
package com.yy.myuko.shared.domain.ad

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/** 开屏阶段的广告启动结算信号：首个 [settle] 生效，之后的调用被忽略。 */
class AdBootSplashSignal {
    /**
     * null means not yet settled; settle writes only through compareAndSet(null, ...), so once set
     * the reason never changes.
     */
    private val _settledReason = MutableStateFlow<String?>(null)
    val settledReason: StateFlow<String?> = _settledReason.asStateFlow()

    /** 结算；首次返回 true。 */
    fun settle(reason: String): Boolean = _settledReason.compareAndSet(null, reason)

    /** 等待结算，最多 [timeoutMs]；返回结算原因，超时为 null。 */
    suspend fun awaitSettled(timeoutMs: Long): String? =
        withTimeoutOrNull(timeoutMs) { settledReason.first { it != null } }
}
