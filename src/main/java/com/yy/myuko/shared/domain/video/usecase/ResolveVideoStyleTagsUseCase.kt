/*
 * Decides whether a video detail's collected style tags stay navigable. With no candidate tags, no
 * usable channel id, or a failed film filter lookup, tag navigation is turned off. Otherwise the
 * tags are rebuilt against that channel's filter.
 */
package com.yy.myuko.shared.domain.video.usecase

import com.yy.myuko.core.platform.thisLogger
import com.yy.myuko.shared.domain.category.model.toPositiveCategoryIdOrNull
import com.yy.myuko.shared.domain.category.usecase.GetFilmFilterUseCase
import com.yy.myuko.shared.domain.video.model.VideoDetailWithPlayers
import com.yy.myuko.shared.domain.video.model.VideoStyleTagSource

class ResolveVideoStyleTagsUseCase(
    private val getFilmFilterUseCase: GetFilmFilterUseCase
) {
    private val logger = thisLogger()

    suspend operator fun invoke(players: VideoDetailWithPlayers): VideoDetailWithPlayers {
        // Only CollectedCandidate tags need checking against the filter.
        val candidates = players.tags.filter { it.source == VideoStyleTagSource.CollectedCandidate }
        val channelId = players.categoryId.toPositiveCategoryIdOrNull()
        if (candidates.isEmpty() || channelId == null) {
            return players.withTagNavigationDisabled()
        }

        // A failed lookup is logged and handled like a missing channel, so a detail is still
        // returned.
        return getFilmFilterUseCase(channelId).fold(
            ifLeft = { error ->
                logger.w { "频道筛选配置不可用，风格标签跳转已关闭: channelId=$channelId, error=${error.message}" }
                players.withTagNavigationDisabled()
            },
            ifRight = { filmFilter ->
                players.copy(tags = resolveConfiguredStyleTags(players.tags, filmFilter))
            }
        )
    }
}
