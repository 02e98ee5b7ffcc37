@file:JvmName("QualityAutoDowngradeKt")

package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.shared.domain.playback.model.isUhdQuality
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi

/**
 * 4K 加载超时后的提示文案。
 * target 为 4K 档时返回切回 previousLabel 的文案；否则返回 null。
 */
internal fun uhdSwitchTimeoutHint(target: VideoQualityUi, previousLabel: String): String? =
    if (isUhdQuality(target.code, target.label)) QualityFallbackText.uhdSwitchTimeoutReverting(previousLabel) else null

/**
 * 4K 不支持时的提示文案。
 * 仅当 currentQuality 不为 null、failedQuality 为 4K 且 target 与 currentQuality 代码相同（忽略大小写）时
 * 返回保持 target 的文案；其一不满足返回 null。
 */
internal fun uhdUnsupportedKeptHint(
    failedQuality: VideoQualityUi,
    target: VideoQualityUi,
    currentQuality: VideoQualityUi?,
): String? =
    if (currentQuality != null && isUhdQuality(failedQuality.code, failedQuality.label) &&
        target.code.equals(currentQuality.code, ignoreCase = true)
    ) {
        // The hint shows target.display, while the 4K check reads failedQuality's code and label,
        // so the kept quality itself need not be 4K.
        QualityFallbackText.uhdUnsupportedKept(target.display)
    } else {
        null
    }
