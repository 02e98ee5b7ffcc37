package com.yy.myuko.feature.videoplayer.data

/** What the player was last doing on the network: plain playback, a seek, or a source switch. */
enum class PlaybackNetworkOperation { Normal, Seek, SourceSwitch }
