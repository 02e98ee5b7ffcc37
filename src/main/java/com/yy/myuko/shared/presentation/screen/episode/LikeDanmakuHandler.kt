/*
 * Likes a danmaku by its id through likeDanmakuUseCase and reports the result only through the
 * player's own tip surfaces. The state parameter is never read.
 */
package com.yy.myuko.shared.presentation.screen.episode

import arrow.core.Either
import com.freeletics.flowredux2.State
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastConfig
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastPosition
import com.yy.myuko.core.ui.foundation.widgets.toast.succeed

/**
 * 点赞弹幕的提示：复用播放器自带的提示器（[playerTips]）——成功走 Toaster 的「已点赞」，
 * 失败走 [danmakuItemActionFailureText] 经 [showDanmakuTip] 提示。
 *
 * 调服务端点赞（[likeDanmakuUseCase]）；成功给「已点赞」提示、失败给该动作的失败文案，不改状态。
 */
internal suspend fun EpisodeViewModel.likeDanmakuHandler(
    state: State<EpisodeState.Active>,
    action: EpisodeAction.LikeDanmaku,
) {
    // Right means the like succeeded; Left carries the error whose message builds the failure
    // text.
    when (val result = likeDanmakuUseCase(action.danmakuId)) {
        is Either.Right -> {
            succeed(playerTips.toaster, "已点赞", ToastConfig(position = ToastPosition.Center))
        }

        is Either.Left -> {
            showDanmakuTip(playerTips, danmakuItemActionFailureText(result.value.message))
        }
    }
}
