/*
 * Shared helpers for forced ad sources: the logger, the slot codes where forcing applies, and
 * network-id labels for log text. selectAdSources keeps only the forced network when it is among
 * the candidates and builds the before/after log line.
 */
@file:JvmName("AdForceSourceKt")

package com.yy.myuko.shared.domain.ad

import co.touchlab.kermit.Logger
import com.yy.myuko.core.platform.logger

internal val adForceSourceLogger: Logger = logger("AdForceSource")

/**
 * 强制源生效的槽位 code；[AdForceSourceController.bind] 与 [selectAdSources] 共用本集合。
 */
internal val AD_FORCE_SOURCE_SLOT_CODES: Set<String> =
    setOf(TaskReward.code, HomeInterstitial.code, PlayerInterstitial.code)

/** 网络 id -> 日志标签（`csj` / `gdt` / `ks` 等）；表外 id 回落为数字文本。 */
internal fun adNetworkLabel(networkId: Int): String = when (networkId) {
    9 -> "sigmob"
    13 -> "csj"
    16 -> "gdt"
    19 -> "ks"
    21 -> "baidu"
    22 -> "gromore"
    27 -> "adscope"
    41 -> "octopus"
    999 -> "tobid_adx"
    else -> networkId.toString()
}

/**
 * 按强制源筛选候选网络。强制源不在候选中时保留原列表；返回的 logLine 为 null 表示未生效。纯函数，无副作用。
 */
internal fun selectAdSources(
    force: AdForceSource,
    slotPlacementId: String?,
    candidates: List<Int>,
): AdSourceSelection {
    // Off has no network id, so nothing is filtered and no log line is produced.
    val target = force.networkId ?: return AdSourceSelection(candidates, false, null)
    if (slotPlacementId == null || slotPlacementId !in AD_FORCE_SOURCE_SLOT_CODES) return AdSourceSelection(candidates, false, null)
    val before = candidates.joinToString(separator = ",", prefix = "[", postfix = "]") { adNetworkLabel(it) }
    // Keeps every copy of the target if present; Gdt with [13,16,19] gives [16], logged as
    // before=[csj,gdt,ks] after=[gdt].
    val reordered = candidates.filter { it == target }
    // Target absent, e.g. [13,19]: candidates come back unchanged with forced=false but still with
    // a log line, which the controller uses to release the placement.
    return if (reordered.isEmpty()) {
        AdSourceSelection(candidates, false, "ad_force_source=${force.label} slot=$slotPlacementId before=$before after=$before not_in_candidates keep_original")
    } else {
        val after = reordered.joinToString(separator = ",", prefix = "[", postfix = "]") { adNetworkLabel(it) }
        AdSourceSelection(reordered, true, "ad_force_source=${force.label} slot=$slotPlacementId before=$before after=$after")
    }
}
