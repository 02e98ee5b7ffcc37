/*
 * Tracks automatic quality downgrades for one viewing in three separately atomic fields: the
 * latest record, whether the original quality is playing, and a one-shot line-switch flag.
 * Downgrade, episode-fallback and manual-switch events rewrite the record. onPlaybackStarted then
 * sets playingOriginal by comparing the started quality with the record's from. The queries read
 * this state, and only takeEnteredByLineSwitch also clears its flag.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi

import kotlinx.atomicfu.atomic

/**
 * 自动降级追踪器：内部原子状态（onAutoDowngrade/onEnteredByLineSwitch/onManualQualitySwitch/
 * onEpisodeFallback/onPlaybackStarted 同步写）+ 纯查询。
 *
 * record=最近一次降级记录。playingOriginal=当前是否仍在放原清晰度（由
 * onPlaybackStarted 逐次确认）。enteredByLineSwitch=本次是否经线路切换进入（一次性），
 * 读后自清。
 */
internal class QualityAutoDowngradeTracker {

    private val record = atomic<QualityAutoDowngrade?>(initial = null)

    /** 当前是否仍在放原清晰度（onPlaybackStarted 写，跟随 record） */
    private val playingOriginal = atomic(initial = false)

    /** 本次是否经线路切换进入（一次性；takeEnteredByLineSwitch 读后自清） */
    private val enteredByLineSwitch = atomic(initial = false)

    /** 当前降级记录（只读）。 */
    fun getCurrent(): QualityAutoDowngrade? = record.value

    /**
     * 降级记录存在、未在放原清晰度、currentQuality 为降级前的 from 且 selected 为降级后的 to 时返回 true。
     */
    fun isBackOnDowngraded(currentQuality: VideoQualityUi?, selected: VideoQualityUi): Boolean =
        record.value?.let { r ->
            !playingOriginal.value &&
                currentQuality?.sameCodeAs(r.from) == true &&
                selected.sameCodeAs(r.to)
        } ?: false

    /**
     * 自动降级后调用（写 record、记 playingOriginal=false）。
     * 从 from 再次降级且记录不是选集回落建立的时，retries 加一。
     */
    fun onAutoDowngrade(playing: VideoQualityUi, target: VideoQualityUi) {
        playingOriginal.value = false
        val prev = record.value
        record.value = when {
            prev == null -> QualityAutoDowngrade(playing, target, 0)
            // Playing the previous target extends the chain and keeps from and retries. Clearing
            // episodeFallback lets a later downgrade from from count as a retry.
            playing.sameCodeAs(prev.to) -> prev.copy(to = target, episodeFallback = false)
            // Example: a record of 1080→720 with playing 1080 and target 720 gives retries 1.
            // Playing any other quality starts a fresh record.
            playing.sameCodeAs(prev.from) && !prev.episodeFallback ->
                prev.copy(to = target, retries = prev.retries + 1)
            else -> QualityAutoDowngrade(playing, target, 0)
        }
    }

    /** 标记本次由线路切换进入。 */
    fun onEnteredByLineSwitch() {
        enteredByLineSwitch.value = true
    }

    /** 选集清晰度回落。 */
    fun onEpisodeFallback(carried: VideoQualityUi, selected: VideoQualityUi) {
        val prev = record.value
        // When the carried quality matches from, only the target moves, and retries and
        // episodeFallback are kept.
        record.value = if (prev != null && carried.sameCodeAs(prev.from)) {
            prev.copy(to = selected)
        } else {
            QualityAutoDowngrade(carried, selected, 0, episodeFallback = true)
        }
        playingOriginal.value = false
    }

    /** 手动选择清晰度后调用（清 record、清标志）。 */
    fun onManualQualitySwitch() {
        record.value = null
        playingOriginal.value = false
    }

    /**
     * 一次起播成功回调：由"本次选中清晰度"
     * 是否等于降级 from（原清晰度）决定 playingOriginal。
     * record 为 null（无降级）直接 return。
     */
    fun onPlaybackStarted(selected: VideoQualityUi) {
        // Without a record, playingOriginal keeps its last value.
        val r = record.value ?: return
        playingOriginal.value = selected.sameCodeAs(r.from)
    }

    /** 切选集时应传的清晰度：带入的是降级档且 retries 为 0 时换回 from，否则原样返回。 */
    fun qualityForEpisodeSwitch(carriedQuality: VideoQualityUi?): VideoQualityUi? {
        val carried = carriedQuality ?: return null
        val r = record.value ?: return carried
        if (!carried.sameCodeAs(r.to)) return carried
        // Example: with record 1080→720, carried 720 returns 1080 when retries is 0, and stays 720
        // once retries is 1 or more.
        if (r.retries >= 1) return carried
        return r.from
    }

    /** 本次是否经线路切换进入（一次性读后清）。 */
    fun takeEnteredByLineSwitch(): Boolean = enteredByLineSwitch.getAndSet(false)

    companion object
}
