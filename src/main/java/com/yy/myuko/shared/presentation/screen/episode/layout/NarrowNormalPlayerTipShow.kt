/*
 * Wraps a PlayerTipController as a (String) -> Unit; invoking it passes the string to show.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout

import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipController

internal class NarrowNormalPlayerTipShow(
    private val receiver: PlayerTipController,
) : (String) -> Unit {
    override fun invoke(text: String) = receiver.show(text)
}
