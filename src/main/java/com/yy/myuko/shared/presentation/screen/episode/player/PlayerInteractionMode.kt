package com.yy.myuko.shared.presentation.screen.episode.player

/**
 * How the player takes input. [ExchangeEmbedded] is used while the landscape VIP exchange sheet is
 * embedded over the video: the player then hides its floating controller.
 */
enum class PlayerInteractionMode {
    Normal,
    ExchangeEmbedded,
}
