/*
 * Supplies the platform's current time in milliseconds as a plain function returning Long.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.core.platform.currentTimeMillis

/** 恢复位置使用的当前时间来源。 */
internal object EpisodeViewModelRecoveryPositions : () -> Long {
    override fun invoke(): Long = currentTimeMillis()
}
