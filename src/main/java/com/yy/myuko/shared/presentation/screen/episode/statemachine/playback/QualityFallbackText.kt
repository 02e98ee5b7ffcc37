/*
 * Builds the Chinese user-facing fallback messages by putting a quality label into a fixed
 * sentence. The hint helpers call uhdSwitchTimeoutReverting and uhdUnsupportedKept.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

/**
 * 各降级反馈文案。
 */
internal object QualityFallbackText {
    fun uhdSlowStart(target: String): String = "4K 加载太慢，已为你切换到$target"
    fun uhdUnsupportedKept(kept: String): String = "本机不支持 4K 播放，已为你保持$kept"

    /** 4K 加载超时后的提示：正在切回 previous。 */
    fun uhdSwitchTimeoutReverting(previous: String): String = "4K 加载超时，正在切回$previous"
    fun decodeRetried(target: String): String = "当前清晰度本机无法播放，已为你切换到$target"

    /** 本机播放 from 较吃力、已切换到 to 的提示。 */
    fun preferenceTooHeavy(from: String, to: String): String = "本机播放${from}较吃力，已切换到$to"

    fun autoDowngraded(target: String): String = "已为你切换到$target，播放更流畅"
}
