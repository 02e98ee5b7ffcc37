package com.yy.myuko.shared.presentation.screen.episode.statemachine

/**
 * 自动重试的观察用信号。
 *
 * - [Scheduled] — 已排定下一次重试；[attempt] 是本次序号，[total] 是上限。
 * - [Fire] — 触发一次重试，携带 [leg]、[source]、[attempt] 以及是否重新打开 [reopen]。
 * - [Cleared] — 重试结束，[total] 是上限。
 */
internal sealed interface PlaybackAutoRetrySignal {
    data class Scheduled(val attempt: Int, val total: Int) : PlaybackAutoRetrySignal
    data class Fire(val leg: String, val source: String, val attempt: Int, val reopen: Boolean) : PlaybackAutoRetrySignal
    data class Cleared(val total: Int) : PlaybackAutoRetrySignal
}
