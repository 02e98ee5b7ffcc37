package com.yy.myuko.shared.presentation.screen.episode

/**
 * How a player line gets its play URL, as the episode screen tells them apart: a direct URL, a
 * client script (run or injected), a server-side parse, or a local file.
 */
enum class PlaybackParseMode {
    Direct,
    ClientScript,
    ClientInject,
    ServerSide,
    Local,
}
