package com.yy.myuko.shared.domain.ad

import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

/**
 * 一次全屏广告请求。[correlationId] 在一次请求的各阶段（overlay、trace、签名 sink）之间关联。
 */
@OptIn(ExperimentalUuidApi::class)
data class AdRequest(
    val slot: FullScreenAdSlot,
    val correlationId: String = Uuid.random().toString(),
    val orientation: AdOrientation? = null,
    val taskCode: String? = null,
    val preparedRewardSession: PreparedRewardSession? = null,
    val holdForShowTrigger: Boolean = false,
    val bypassStartupShortCircuit: Boolean = false,
    val preShowReleaseAfterMs: Long? = null,
    val switchGateRemainingMs: Long? = null,
    val retried: Boolean = false,
    val sessionId: String? = null,
    val requestTimeMs: Long? = null,
) {
    /** 以 placement 命名的构造（首页插屏等调用方使用）。 */
    constructor(placement: FullScreenAdSlot) : this(slot = placement)

    /** 请求所属的播放诊断会话。 */
    val playbackDiagnosticSessionId: String? get() = sessionId
}
