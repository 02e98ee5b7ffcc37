/*
 * Starts playback of a seekable input source through the takeover gate.
 */
package com.yy.myuko.feature.videoplayer.player

import androidx.media3.datasource.DataSource
import androidx.media3.datasource.FileDataSource
import org.tallator.mediamp.source.MediaData
import org.tallator.mediamp.source.SeekableInputMediaData

/**
 * Reads the source URI with a plain FileDataSource. The cast throws if mediaData is not
 * SeekableInputMediaData.
 */
internal suspend fun MyukoGarlenexMediampPlayer.fallbackSeekable(mediaData: MediaData) {
    val options = playOption(
        DataSource.Factory { FileDataSource() },
        (mediaData as SeekableInputMediaData).uri,
    )
    playTakeoverGate.awaitTakeover(options.sessionId) { startPreparedPlayback(options) }
}

/**
 * Follows the same path as fallbackSeekable, but with the data source factory the caller passes
 * in.
 */
internal suspend fun MyukoGarlenexMediampPlayer.startSeekableTakeover(
    factory: DataSource.Factory,
    mediaData: MediaData,
) {
    val options = playOption(
        factory,
        (mediaData as SeekableInputMediaData).uri,
    )
    playTakeoverGate.awaitTakeover(options.sessionId) { startPreparedPlayback(options) }
}
