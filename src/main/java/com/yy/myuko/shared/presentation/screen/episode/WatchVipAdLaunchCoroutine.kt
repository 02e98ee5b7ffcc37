package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.domain.welfare.model.AdTaskCode

/** 看广告换 VIP：经 AdTaskRewardRunner 播放激励广告，收集结果后刷新 VIP 免广告额度。 */
internal class WatchVipAdLaunchCoroutine(private val viewModel: EpisodeViewModel) {
    /**
     * Quota refresh runs only after collect returns, so it follows the whole ad result flow.
     */
    suspend operator fun invoke() {
        viewModel.adTaskRewardRunner
            .run(AdTaskCode.WatchAdGetVip)
            .collect(WatchVipAdResultCollector(viewModel))
        // 看广告换 VIP 完成 → 刷新免广告额度
        viewModel.refreshVipAdQuota()
    }
}
