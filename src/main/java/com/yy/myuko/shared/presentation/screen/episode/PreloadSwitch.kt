/*
 * Decides how the episode screen preloads neighbouring episodes: as a full player, address only,
 * UHD address only, or off. resolvePreloadForm holds the core rule. The EpisodeState extensions
 * gather its inputs: active state, the line's preload value from the video detail, the debug
 * override, screen mode and the quality rank of current playback. preloadSwitchLogKey packs those
 * inputs and the result for logging. The remaining helpers choose which neighbour offsets to keep,
 * whether to release when leaving cross-form preload, and run that release without cancellation.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.domain.playback.model.parseQualityRank
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * 邻集预加载是否建完整 player：NarrowFull 一律建；
 * 其他形态仅下一集（offset == 1）且清晰度档允许时建。
 */
internal fun adjacentPreloadBuildsPlayer(screenMode: ScreenMode, offset: Int, qualityCode: String?): Boolean =
    screenMode == ScreenMode.NarrowFull || (offset == 1 && crossFormRankBuildsPlayer(qualityCode?.let(::parseQualityRank)))

/**
 * 跨形预加载按清晰度档选形态：未知或 ≤1080 建 player，更高只拿地址。
 */
internal fun crossFormRankBuildsPlayer(rank: Int?): Boolean =
    rank == null || rank <= 1080

/**
 * 当前线路在详情 playerCodeToPreload 里的 preload 值；没有线路或未下发时为 null。
 */
internal fun EpisodeState.getCurrentLinePreload(): Int? {
    // The line key comes from the selection first, then the active player code; with no key the
    // detail lookup is skipped and the result is null.
    val lineCode = getPreloadLineCode() ?: return null
    return getVideoDetailData()?.playerCodeToPreload?.get(lineCode)
}

/** 非 Active 态不参与预加载维持。 */
internal fun EpisodeState.getPreloadForm(): PreloadForm =
    resolvePreloadForm(
        active = this is EpisodeState.Active,
        linePreload = getCurrentLinePreload(),
        debugOverride = PreloadAllDebug.current(),
        screenMode = screenMode,
        qualityRank = getPreloadQualityRank(),
    )

/**
 * 预加载取的线路 key：优先 selection 的 playerCode，没有则退到会话内 [getActivePlayerCode]。
 */
internal fun EpisodeState.getPreloadLineCode(): String? =
    getSelection()?.playerCode ?: getActivePlayerCode()

/**
 * A rank exists only while Active and Playing or Preparing. A Preparing state with no current
 * quality gives null, which crossFormRankBuildsPlayer treats as building a player.
 */
internal fun EpisodeState.getPreloadQualityRank(): Int? =
    (this as? EpisodeState.Active)?.playback?.let { playback ->
        when (playback) {
            is PlaybackState.Playing -> parseQualityRank(playback.selectedQuality.quality.code)
            is PlaybackState.Preparing -> playback.currentQuality?.code?.let(::parseQualityRank)
            else -> null
        }
    }

/**
 * True only when the state is active, the effective preload is 1, the mode is not NarrowFull, and
 * the rank is above 1080.
 */
internal fun EpisodeState.isCrossFormAddressOnlyPreload(): Boolean =
    this.getPreloadForm() == PreloadForm.UhdAddressOnly

/** 线路单维 preload 的合法取值：仅 1/0 有效，其余一律当「未指定」。 */
internal fun normalizeLinePreload(value: Int?): Int? = when (value) {
    // Values such as 2 or -1 become null, so they fall through to the next source instead of
    // forcing a form.
    1, 0 -> value
    else -> null
}

/** 预加载需保留的邻集偏移：NarrowFull 按整窗，其他形态只在下一集建 player 时保留它。 */
internal fun preloadRetainOffsets(screenMode: ScreenMode, qualityCode: String?, windowSize: Int): List<Int> = when {
    // NarrowFull keeps the whole window, sized by whether the quality code is UHD.
    screenMode == ScreenMode.NarrowFull -> preloadWindowOffsets(isUhdPreloadQuality(qualityCode), windowSize)
    // Reuses the offset-1 rule, so a quality ranked 720 keeps [1] and one ranked 2160 keeps
    // nothing.
    adjacentPreloadBuildsPlayer(screenMode, 1, qualityCode) -> listOf(1)
    else -> emptyList()
}

/**
 * The checks run in order. Inactive gives Off. An effective 0 gives AddressOnly, even on
 * NarrowFull. NarrowFull gives Player even when unspecified. Unspecified gives AddressOnly
 * elsewhere. Otherwise the rank decides.
 */
internal fun resolvePreloadForm(
    active: Boolean,
    linePreload: Int?,
    debugOverride: Int?,
    screenMode: ScreenMode,
    qualityRank: Int?,
): PreloadForm {
    if (!active) return PreloadForm.Off
    // debug 开关（PreloadAllDebug）优先于线路 preload。
    val effective = normalizeLinePreload(debugOverride) ?: normalizeLinePreload(linePreload)
    // 取值 0 只拿地址。
    if (effective == 0) return PreloadForm.AddressOnly
    if (screenMode == ScreenMode.NarrowFull) return PreloadForm.Player
    if (effective == null) return PreloadForm.AddressOnly
    // Example: not NarrowFull with line preload 1 gives UhdAddressOnly at rank 2160, and Player at
    // rank 1080 or with an unknown rank.
    return if (crossFormRankBuildsPlayer(qualityRank)) PreloadForm.Player else PreloadForm.UhdAddressOnly
}

/**
 * Returns null outside Active. Each input is read once and reused, so the logged form always
 * matches the logged inputs; active is passed as true because the cast succeeded.
 */
internal fun EpisodeState.preloadSwitchLogKey(): PreloadSwitchLogKey? {
    val active = this as? EpisodeState.Active ?: return null
    val debugOverride = PreloadAllDebug.current()
    val rank = getPreloadQualityRank()
    val linePreload = getCurrentLinePreload()
    return PreloadSwitchLogKey(
        getPreloadLineCode(),
        linePreload, debugOverride,
        active.screenMode,
        rank,
        resolvePreloadForm(true, linePreload, debugOverride, active.screenMode, rank),
    )
}

/**
 * The debug suffix is appended only when debugOverride is non-null.
 */
internal fun preloadSwitchLogLine(key: PreloadSwitchLogKey): String =
    "PreloadSwitch line=${key.lineCode} preload=${key.linePreload} mode=${key.screenMode} rank=${key.qualityRank} → ${key.form.logName}${key.debugOverride?.let { " debug=$it" }.orEmpty()}"

/** 跨形预加载退出时是否释放：原先为跨形、现在不是，且不在 NarrowFull。 */
internal fun releaseOnCrossFormPreloadExit(wasCrossForm: Boolean, nowCrossForm: Boolean, screenMode: ScreenMode): Boolean =
    wasCrossForm && !nowCrossForm && screenMode != ScreenMode.NarrowFull

/**
 * 在 `NonCancellable` + [dispatcher] 上执行 [release]，调用方 scope 被取消也会跑完。
 */
internal suspend fun runCrossFormExitRelease(dispatcher: CoroutineDispatcher, release: () -> Unit) {
    // NonCancellable lets release finish even if the caller's scope is cancelled, and it still
    // runs on the given dispatcher.
    withContext(NonCancellable + dispatcher) { release() }
}

/** handlePlay 时是否释放其他 player。 */
internal fun handlePlayReleasesOthers(wasPlaying: Boolean, isSameEpisode: Boolean): Boolean =
    !wasPlaying || isSameEpisode
