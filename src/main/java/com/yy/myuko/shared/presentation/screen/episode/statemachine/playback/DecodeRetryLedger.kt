/*
 * Each change returns a copy, so the caller must keep the returned ledger; forEpisode with a
 * different key drops the failed codes and resets autoRetries to 0.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

/**
 * 单集的解码重试账本：所属集键、本集解码失败的清晰度 code 与已用的自动重试次数。
 * 不可变，由 [forEpisode] / [withFailed] / [withAutoRetry] / [withoutFailed] 产生新账本。
 */
data class DecodeRetryLedger(
    val episodeKey: String? = null,
    val failedCodes: Set<String> = emptySet(),
    val autoRetries: Int = 0,
) {
    /** 同一集沿用本账本；换集时从空账本重新开始。 */
    fun forEpisode(key: String): DecodeRetryLedger =
        if (key == episodeKey) this else DecodeRetryLedger(episodeKey = key)

    /**
     * Adds the code with its exact case, whereas withoutFailed removes matches ignoring case.
     */
    fun withFailed(code: String): DecodeRetryLedger = copy(failedCodes = failedCodes + code)

    fun withAutoRetry(): DecodeRetryLedger = copy(autoRetries = autoRetries + 1)

    /** 把 [code] 从失败集中移除（不区分大小写）。 */
    fun withoutFailed(code: String): DecodeRetryLedger =
        copy(failedCodes = failedCodes.filterNot { it.equals(code, ignoreCase = true) }.toSet())
}
