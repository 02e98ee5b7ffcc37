package com.yy.myuko.feature.videoplayer.player

import com.garlenex.player.GarlenexError

/** What kind of failure stopped playback, as recovery decides on it. */
enum class PlayerErrorKind { None, Io, Decode, Unknown }

/** Network and source errors are Io, codec and format errors Decode, the rest Unknown. */
fun GarlenexError.toPlayerErrorKind(): PlayerErrorKind = when (this) {
    is GarlenexError.NetworkTimeout,
    GarlenexError.NetworkUnreachable,
    is GarlenexError.HttpError,
    GarlenexError.DrmKeyFetchFailed,
    GarlenexError.AllSourcesFailed -> PlayerErrorKind.Io
    is GarlenexError.DecodeFailed,
    is GarlenexError.DecoderInitFailed,
    is GarlenexError.UnsupportedFormat -> PlayerErrorKind.Decode
    is GarlenexError.PlaybackFailed,
    is GarlenexError.Unknown -> PlayerErrorKind.Unknown
}
