package com.yy.myuko.shared.presentation.ad

import com.yy.myuko.shared.domain.ad.AdConfig
import com.yy.myuko.shared.domain.ad.SdkOutcome
import kotlinx.coroutines.CompletableDeferred

/**
 * 一次等待中的展示请求：记录配置、最终结果及奖励/完播状态。
 */
internal class PendingRenderRequest(
    val config: AdConfig,
    val deferred: CompletableDeferred<SdkOutcome>,
    /** 当前展示是否已确认获得奖励。 */
    var rewarded: Boolean = false,
    /** 当前展示是否已播放完毕。 */
    var playEnded: Boolean = false,
)
