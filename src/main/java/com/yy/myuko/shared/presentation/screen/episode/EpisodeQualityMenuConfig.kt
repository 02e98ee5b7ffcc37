package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.domain.playback.QualityMenuConfigRepository

/**
 * Refreshes the quality menu config and hands its single-option flag to the page
 * ([EpisodeAction.QualityMenuConfigLoaded]); a failed refresh keeps the stored config. Without a
 * registered config repository the page keeps its default.
 */
suspend fun EpisodeViewModel.refreshQualityMenuConfig() {
    val repository = getKoin().getOrNull<QualityMenuConfigRepository>() ?: return
    runCatching { repository.refresh() }.onFailure { logger.w { "画质菜单配置刷新失败: $it" } }
    invoke(EpisodeAction.QualityMenuConfigLoaded(repository.current().showSingleOption))
}
