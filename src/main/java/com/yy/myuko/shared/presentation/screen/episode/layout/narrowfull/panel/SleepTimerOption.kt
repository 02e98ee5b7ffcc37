package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel

/**
 * The sleep-timer choices, in the order the sleep-timer panel lists them. ThirtyMinutes and Custom
 * count down; AfterEpisode and AfterSeries stop at the end of the episode or series.
 */
enum class SleepTimerOption(val label: String) {
    Off("不开启"),
    ThirtyMinutes("30分钟"),
    AfterEpisode("播完本集"),
    AfterSeries("播完本剧"),
    Custom("自定义"),
}
