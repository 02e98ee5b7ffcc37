package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi

/**
 * 本次观看的"自动降级"记录（纯数据）。
 *
 * @property from 用户最初选的清晰度。
 * @property to 上一次自动降档到的清晰度。
 * @property retries 从 from 再次自动降级的次数。
 * @property episodeFallback 是否因选集清晰度回落而建立（非解码失败）。为 true 时
 *   从 from 再次自动降级不累加 retries。
 *
 * toString 在 episodeFallback 为 true 时追加 `[episode-fallback]` 后缀。
 */
data class QualityAutoDowngrade(
    val from: VideoQualityUi,
    val to: VideoQualityUi,
    val retries: Int,
    val episodeFallback: Boolean = false,
) {
    /**
     * Overrides the data-class default so the flag shows only as a suffix when true; ordinary
     * records print just from, to and retries.
     */
    override fun toString(): String = buildString {
        append("QualityAutoDowngrade(from=$from, to=$to, retries=$retries)")
        if (episodeFallback) append("[episode-fallback]")
    }
}
