/*
 * Turns a PlayerTipController into a (String) -> Unit callback, so tip text can be shown by code
 * that expects a plain function.
 */
package com.yy.myuko.shared.presentation.screen.episode.player

import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipController

/**
 * 通过 [receiver] 的 [PlayerTipController.show] 展示提示文案，其余参数取默认值。
 */
class PlayerTipShowAdapter(
    private val receiver: PlayerTipController,
) : (String) -> Unit {
    override fun invoke(text: String) {
        receiver.show(text)
    }
}
