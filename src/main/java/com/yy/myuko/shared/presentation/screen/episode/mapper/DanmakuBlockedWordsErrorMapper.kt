package com.yy.myuko.shared.presentation.screen.episode.mapper

import com.yy.myuko.shared.domain.danmaku.error.DanmakuBlockedWordsError

/**
 * The Java form of the error type is not sealed: a subtype without a message here gets a generic one.
 */
internal fun DanmakuBlockedWordsError.toMessage(): String =
    when (this) {
        is DanmakuBlockedWordsError.EmptyInput -> "请输入屏蔽词"
        is DanmakuBlockedWordsError.TooLong -> "屏蔽词最多输入 $maxLength 个字符"
        is DanmakuBlockedWordsError.Duplicate -> "该屏蔽词已添加"
        is DanmakuBlockedWordsError.LimitReached -> "最多可添加 $maxCount 个屏蔽词"
        else -> "屏蔽词添加失败"
    }
