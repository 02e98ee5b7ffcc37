package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull

import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipController

// Shows a tip with the controller's default duration, position and actions.
internal fun playerTipShowAction(playerTipController: PlayerTipController): (String) -> Unit =
    playerTipController::show
