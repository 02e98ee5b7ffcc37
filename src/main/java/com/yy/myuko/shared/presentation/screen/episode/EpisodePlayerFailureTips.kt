/*
 * Turns danmaku action failures into display text and picks where a danmaku report result is
 * shown: the player's tip area or a page-level toast. Failure text goes through ToastMessage.map
 * with a fixed fallback.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipController
import com.yy.myuko.shared.presentation.toast.ToastMessage

internal fun danmakuItemActionFailureText(message: String?): String {
    return when (
        val mapped = ToastMessage.map(
            message = message,
            fallback = "操作失败，请检查网络后重试",
            source = "EpisodePlayerFailureTips"
        )
    ) {
        // Send-specific and offline texts are replaced by the generic action failure text
        "弹幕没发出去，请重试", "没有网络，请检查后重试" -> "操作失败，请检查网络后重试"
        else -> mapped
    }
}

internal fun showDanmakuReportFinishTip(
    finish: DanmakuReportFinish,
    mode: ScreenMode,
    playerTips: PlayerTipController,
    pageToaster: Toaster
) {
    // Any one condition sends the tip to the player, so only a failed report in a narrow mode that
    // keeps its panel open reaches the page toaster.
    val shouldShowInPlayer = finish.kind == DanmakuReportFinishKind.Succeeded || finish.dismissPanel || mode.isWide
    if (shouldShowInPlayer) {
        playerTips.showDanmakuTip(finish.message)
    } else {
        pageToaster.show(finish.message)
    }
}

/**
 * Passes the text straight to the controller's short tip, with no routing.
 */
internal fun showDanmakuTip(playerTips: PlayerTipController, text: String) {
    playerTips.showShort(text)
}
