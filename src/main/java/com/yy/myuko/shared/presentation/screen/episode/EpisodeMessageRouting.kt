/*
 * Turns a ShowMessage effect into display text, then sends it to the player tip overlay or to a
 * toast. The text is always produced first, and the topic and succeed fields then pick the target,
 * so every target receives text that has already been mapped.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.core.ui.foundation.widgets.toast.showSucceedIfTrue
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipController
import com.yy.myuko.shared.presentation.toast.ToastMessage

/** Maps Episode messages to display text and routes them to player tips or toasts. */
internal fun episodeMessageText(
    effect: EpisodeEffect.ShowMessage
): String =
    if (effect.serverReason) {
        // serverReason is checked before succeed, so server-reason mapping wins even when succeed
        // is true.
        ToastMessage.mapServerReason(effect.message)
    } else if (effect.succeed == true) {
        // The second argument is the default success text, and the Reward topic gets a different
        // default from every other topic.
        ToastMessage.mapSuccess(
            effect.message,
            if (effect.topic == EpisodeMessageTopic.Reward) "奖励已到账" else "操作成功"
        )
    } else {
        // This branch covers both succeed == false and succeed == null.
        ToastMessage.map(effect.message, tag = "EpisodeMessage")
    }

/**
 * Every cast unlock message is tagged with the Cast topic, which routes to a toast like a general
 * message because only PlayerState gets special handling.
 */
internal fun castUnlockMessageEffect(
    message: String,
    succeed: Boolean?,
    serverReason: Boolean
): EpisodeEffect.ShowMessage = EpisodeEffect.ShowMessage(
    message = message,
    succeed = succeed,
    topic = EpisodeMessageTopic.Cast,
    serverReason = serverReason
)

internal fun routeEpisodeMessage(
    effect: EpisodeEffect.ShowMessage,
    playerTips: PlayerTipController,
    toaster: Toaster
) {
    val text = episodeMessageText(effect)
    // The topic check comes first, so a PlayerState message always shows as a player tip even when
    // succeed is set. For example, topic General with succeed = false goes to showSucceedIfTrue
    // with false.
    when {
        effect.topic == EpisodeMessageTopic.PlayerState -> playerTips.show(text)
        effect.succeed != null -> toaster.showSucceedIfTrue(text, effect.succeed)
        else -> toaster.show(text)
    }
}

/** A danmaku message on the player's tip overlay. */
internal fun PlayerTipController.showDanmakuTip(message: String) {
    show(message)
}
