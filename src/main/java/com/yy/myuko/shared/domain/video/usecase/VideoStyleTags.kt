/*
 * Sets whether style tags can be tapped. Collected candidates are either all disabled or enabled
 * only when a channel filter option has the same name. Ordinary tags keep their own flag.
 */
package com.yy.myuko.shared.domain.video.usecase

import com.yy.myuko.shared.domain.category.model.FilterDimension
import com.yy.myuko.shared.domain.video.model.VideoDetailWithPlayers
import com.yy.myuko.shared.domain.video.model.VideoStyleTag
import com.yy.myuko.shared.domain.video.model.VideoStyleTagSource

/** 采集来的候选标签不可跳转；普通标签不变。 */
fun VideoDetailWithPlayers.withTagNavigationDisabled(): VideoDetailWithPlayers =
    copy(tags = tags.map { tag -> if (tag.source == VideoStyleTagSource.CollectedCandidate) tag.copy(isNavigable = false) else tag })

/** 候选标签只有在频道筛选项里有同名选项时才可跳转；普通标签不变。 */
fun resolveConfiguredStyleTags(tags: List<VideoStyleTag>, dimensions: List<FilterDimension>): List<VideoStyleTag> {
    // Names are trimmed on both sides and compared case-sensitively. A candidate " Sci-Fi "
    // matches the option "Sci-Fi", but "sci-fi" does not.
    val optionNames = dimensions.flatMap { dimension -> dimension.options.map { it.name.trim() } }.toSet()
    return tags.map { tag ->
        if (tag.source == VideoStyleTagSource.CollectedCandidate) tag.copy(isNavigable = tag.name.trim() in optionNames) else tag
    }
}
