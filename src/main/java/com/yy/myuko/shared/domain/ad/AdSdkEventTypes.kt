package com.yy.myuko.shared.domain.ad

/** 上报的 SDK 事件类型。 */
enum class AdEventType { Load, Impression, Start, Click, RewardVerify, Complete, Close, Error }

/** SDK 错误所处阶段。 */
enum class AdSdkErrorPhase { Load, Play }

/** 事件上报的上下文：槽位、签名、nonce 与播放诊断会话。 */
data class AdSdkEventContext(
    val slotCode: String,
    val signature: String,
    val nonce: String,
    val playbackDiagnosticSessionId: String?,
)

/** 把 SDK 错误诊断编码为上报的 extra 文本。 */
interface AdEventExtraEncoder {
    fun encode(diagnostic: AdSdkErrorDiagnostic): String
}
