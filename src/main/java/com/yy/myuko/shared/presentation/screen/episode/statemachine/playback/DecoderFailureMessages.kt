package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

/*
 * What a remote player's failure message tells about the decoder, for the page's error report:
 * a decoder the system took back or could not give (a retry after the other players gave theirs
 * back may play), and a failure on the decoder's side at all.
 */

/** The codec was reclaimed or lacked resources (MediaCodec's ERROR_RECLAIMED / ERROR_INSUFFICIENT_RESOURCE). */
internal fun isDecoderResourceFailure(message: String?): Boolean {
    if (message.isNullOrBlank()) return false
    return DECODER_RESOURCE_MARKERS.any { message.contains(it, ignoreCase = true) }
}

/** The failure came from the decoder or codec rather than from the network or the source. */
internal fun isDecoderSideFailure(message: String?): Boolean {
    if (message.isNullOrBlank()) return false
    return isDecoderResourceFailure(message) || DECODER_SIDE_MARKERS.any { message.contains(it, ignoreCase = true) }
}

private val DECODER_RESOURCE_MARKERS = listOf("INSUFFICIENT_RESOURCE", "RECLAIMED", "NO_MEMORY")
private val DECODER_SIDE_MARKERS = listOf("CodecException", "MediaCodec", "decoder", "codec")

/**
 * Debug injection of a codec-unsupported failure: the debug mode names the quality codes
 * (comma-separated) whose playback is reported as unsupported before its first frame; a blank
 * mode injects nothing.
 */
internal object CodecUnsupportedDebug {
    fun targets(debugMode: String, qualityCode: String): Boolean =
        debugMode.isNotBlank() && debugMode.split(',').any { it.trim().equals(qualityCode, ignoreCase = true) }
}
