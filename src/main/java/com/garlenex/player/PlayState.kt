package com.garlenex.player

/** Player states reported by [GarlenexPlayer] to its listeners. */
enum class PlayState { IDLE, PREPARING, PREPARED, PLAYING, PAUSED, BUFFERING, COMPLETED, ERROR }
