/*
 * Maps domain danmaku records into the UI model for the episode screen, turning each domain
 * danmaku type into the engine's display location.
 */
package com.yy.myuko.shared.presentation.screen.episode.mapper

import com.yy.myuko.feature.danmaku.api.DanmakuLocation
import com.yy.myuko.shared.domain.danmaku.model.Danmaku
import com.yy.myuko.shared.domain.danmaku.model.DanmakuType
import com.yy.myuko.shared.presentation.screen.episode.model.DanmakuUiModel

/**
 * This when has no else branch, so any new DanmakuType value stops compilation here until it is
 * mapped.
 */
internal fun DanmakuType.toDanmakuLocation(): DanmakuLocation =
    when (this) {
        DanmakuType.Scroll -> DanmakuLocation.NORMAL
        DanmakuType.Top -> DanmakuLocation.TOP
        DanmakuType.Bottom -> DanmakuLocation.BOTTOM
    }

/**
 * The domain author field is carried over as authorId.
 */
internal fun Danmaku.toUiModel(): DanmakuUiModel =
    DanmakuUiModel(
        id = id,
        content = content,
        timeMs = timeMs,
        color = color,
        fontSize = fontSize,
        location = type.toDanmakuLocation(),
        isSelf = isSelf,
        authorId = author,
        canReport = canReport,
        canBlock = canBlock,
        reportableTarget = reportableTarget,
    )
