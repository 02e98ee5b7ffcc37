/*
 * Works out which ad placement IDs to preload from the slot configs. Full-screen slots that should
 * show, are not skipped and are not realtime contribute their non-empty landscape and portrait
 * IDs. Any ID also used by a reward or realtime slot is then removed.
 */
package com.yy.myuko.shared.domain.ad.usecase

import co.touchlab.kermit.Logger

import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.domain.ad.AdSlot
import com.yy.myuko.shared.domain.ad.AdSlotConfig
import com.yy.myuko.shared.domain.ad.TaskReward

/** 实时槽位不参与预加载。 */
private val REALTIME_NO_PRELOAD: Set<AdSlot> = setOf(TaskReward)

internal val preloadLog: Logger = logger("AdPreload")

internal val adPoolLog: Logger = logger("AdPool")

/**
 * 预加载的纯计算：输入槽位配置 + 跳过的槽位 code 集合，输出应预拉的广告位 ID 集合。
 *
 * 只取需展示、未被跳过、非实时的全屏槽位的广告位 ID（含横/竖屏，空 ID 忽略），
 * 并剔除激励/实时槽位所用的广告位 ID。返回 Set 已去重。
 */
fun computePreloadablePlacementIds(
    slots: Collection<AdSlotConfig>,
    skipCodes: Set<String>,
): Set<String> {
    /** 列出该槽位下的非空广告位 id（含横/竖屏）。 */
    fun placementsOf(config: AdSlotConfig): List<String> =
        listOf(config.placementId, config.placementIdPortrait).filter { it.isNotEmpty() }

    // 激励/实时槽位用到的广告位：不参与预加载，需从全屏结果中剔除。
    val rewardPlacements: Set<String> =
        slots.filter { cfg ->
            val slot = AdSlot.fromCode(cfg.code)
            // Codes that AdSlot.fromCode does not recognise give null, which fails both tests, so
            // those configs never block an ID.
            slot in REALTIME_NO_PRELOAD || slot?.isReward() == true
        }.flatMap { placementsOf(it) }.toSet()

    val panelFullScreen: Set<String> =
        slots
            .filter { cfg ->
                val slot = AdSlot.fromCode(cfg.code)
                // A full-screen reward slot still passes this filter; its IDs are dropped later by
                // the subtraction.
                slot != null && slot.isFullScreen() && !REALTIME_NO_PRELOAD.contains(slot) &&
                    cfg.shouldShow && !skipCodes.contains(cfg.code)
            }
            .flatMap { placementsOf(it) }
            .toSet()

    // The reward set ignores shouldShow and skipCodes. For example, if a hidden reward slot uses
    // "p1", "p1" is still removed from the full-screen result.
    return panelFullScreen.minus(rewardPlacements)
}
