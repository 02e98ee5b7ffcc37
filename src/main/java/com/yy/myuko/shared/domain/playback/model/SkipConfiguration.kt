/*
 * Stores per-series intro and outro skip settings in seconds and turns them into millisecond
 * ranges for one episode. fitEpisode checks each range against the duration, then drops ranges so
 * the main content keeps at least half the duration. toAbsoluteMarkerRanges returns whatever
 * survives for the progress bar.
 */
package com.yy.myuko.shared.domain.playback.model

/**
 * 跳过片头片尾的设置（按剧保存）。片头为从开头算起的 [introStartSeconds]..[introEndSeconds]；
 * 片尾以距结尾的秒数表示，[outroStartSecondsBeforeEnd] 大于 [outroEndSecondsBeforeEnd]。
 */
data class SkipConfiguration(
    val isEnabled: Boolean,
    val introStartSeconds: Int = 0,
    val introEndSeconds: Int = 0,
    val outroStartSecondsBeforeEnd: Int = 0,
    val outroEndSecondsBeforeEnd: Int = 0,
) {
    val hasValidIntro: Boolean get() = introStartSeconds >= 0 && introEndSeconds > introStartSeconds

    val hasValidOutro: Boolean
        get() = outroEndSecondsBeforeEnd >= 0 && outroStartSecondsBeforeEnd > outroEndSecondsBeforeEnd

    /** 片头或片尾至少一段有效。 */
    val hasValidRanges: Boolean get() = hasValidIntro || hasValidOutro

    companion object {
        /** Off, with no ranges: what an episode without a stored setting uses. */
        val Default: SkipConfiguration = SkipConfiguration(isEnabled = false)
    }
}

/** 设置片头片尾时定位的端点。 */
enum class SkipConfigurationPoint { IntroStart, IntroEnd, OutroStart, OutroEnd }

/** 正片至少保留时长的一半。 */
fun Long.minMainContentMillis(): Long = this / 2

/**
 * 把设置落到一集的绝对毫秒区间。超出时长的区间不生效；片头片尾加起来让正片短于
 * [minMainContentMillis] 时先丢片尾，仍不够再丢片头。
 */
fun SkipConfiguration.fitEpisode(durationMillis: Long): EpisodeSkipRanges {
    var intro = if (hasValidIntro && introEndSeconds * 1000L <= durationMillis) {
        introStartSeconds * 1000L..introEndSeconds * 1000L
    } else {
        null
    }
    // The outro is measured back from the end. With a 600000 ms duration, 120 and 0 seconds before
    // the end give 480000..600000. A start that falls before zero drops the outro.
    val outroStart = durationMillis - outroStartSecondsBeforeEnd * 1000L
    var outro = if (hasValidOutro && outroStart >= 0L) {
        outroStart..durationMillis - outroEndSecondsBeforeEnd * 1000L
    } else {
        null
    }
    val minMain = durationMillis.minMainContentMillis()
    fun main(): Long = durationMillis - (intro?.let { it.last - it.first } ?: 0L) - (outro?.let { it.last - it.first } ?: 0L)
    var droppedOutro = false
    var droppedIntro = false
    // The outro is dropped first. With 200000 ms, intro 0..90000 and outro 80000..200000 leave
    // -10000 ms of main content, below the 100000 minimum, so the outro goes. The 110000 ms then
    // left keeps the intro.
    if (outro != null && main() < minMain) {
        outro = null
        droppedOutro = true
    }
    if (intro != null && main() < minMain) {
        intro = null
        droppedIntro = true
    }
    return EpisodeSkipRanges(intro, outro, droppedIntro, droppedOutro)
}

/** 进度条上标出的片头/片尾区间（绝对毫秒）；未开启或时长未知时为空。 */
fun SkipConfiguration.toAbsoluteMarkerRanges(totalDurationMillis: Long): List<LongRange> {
    // A disabled setting or unknown duration gives no markers, so fitEpisode is only reached here
    // with a positive duration.
    if (!isEnabled || totalDurationMillis <= 0L) return emptyList()
    val ranges = fitEpisode(totalDurationMillis)
    return listOfNotNull(ranges.intro, ranges.outro)
}
