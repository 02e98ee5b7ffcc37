/*
 * Refreshes the recovery config repository, then logs whether it is enabled as 1 or 0.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.domain.playback.ResolveLineRecoveryConfigRepository

/**
 * 刷新换源自动恢复配置缓存，并记录开关状态。
 */
internal suspend fun refreshResolveLineRecoveryConfig(
    repository: ResolveLineRecoveryConfigRepository,
    viewModel: EpisodeViewModel,
) {
    // Refresh runs before the log, so the logged flag is read from current() after the refresh.
    repository.refresh()
    viewModel.logger.i {
        "resolve line recovery: enabled=${if (repository.current().enabled) 1 else 0}"
    }
}
