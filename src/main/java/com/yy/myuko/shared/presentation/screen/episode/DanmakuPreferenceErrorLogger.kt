/*
 * Adds an EpisodeViewModel extension that reports a preference read error through the view model's
 * logger.
 */
package com.yy.myuko.shared.presentation.screen.episode

/** 弹幕偏好流读取失败时仅记录警告，保持当前配置。 */
fun EpisodeViewModel.logDanmakuPreferenceReadFailure(throwable: Throwable) {
    // Only the throwable's string form goes into the message; no stack trace is passed to the
    // logger.
    logger.w { "弹幕偏好流读取失败, 保持当前配置: $throwable" }
}
