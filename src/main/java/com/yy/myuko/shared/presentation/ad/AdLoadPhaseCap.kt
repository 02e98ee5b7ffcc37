package com.yy.myuko.shared.presentation.ad

/**
 * 广告加载阶段的时限配置：[capMs] 为阶段上限毫秒，[totalCapMs] 为可选的总上限毫秒。
 */
class AdLoadPhaseCap(
    val capMs: Long,
    val awaitLoadStarted: suspend () -> Unit,
    val awaitAlive: suspend () -> Unit,
    val totalCapMs: Long?,
)
