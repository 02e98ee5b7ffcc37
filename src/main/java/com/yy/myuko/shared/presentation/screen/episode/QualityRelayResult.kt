package com.yy.myuko.shared.presentation.screen.episode

/** 清晰度接力的结果。 */
sealed interface QualityRelayResult {
    /** 接力未完成，带原因回落；[waited] 标记是否等待过。 */
    data class Fallback(val reason: String, val waited: Boolean = false) : QualityRelayResult
    /** 接力成功，携带切换后的 playbackGeneration。 */
    data class Switched(val playbackGeneration: Long) : QualityRelayResult
    /** 接力失败，带原因。 */
    data class Failed(val reason: String) : QualityRelayResult
}
