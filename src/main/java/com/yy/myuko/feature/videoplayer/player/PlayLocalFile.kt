/*
 * Starts playback of a local file, reading it through a decrypting data source when mediaCrypto is
 * given and as a plain file otherwise. It bumps the seek generation, resets network diagnostics
 * for a source switch, picks the URI and factory, and starts the prepared option inside the
 * takeover gate for its session id.
 */
package com.yy.myuko.feature.videoplayer.player

import android.net.Uri

import androidx.media3.datasource.DataSource
import androidx.media3.datasource.FileDataSource

import com.yy.myuko.feature.mediacrypto.MediaCrypto
import com.yy.myuko.feature.videoplayer.data.PlaybackNetworkOperation

import java.io.File

internal suspend fun playLocalFile(
    player: MyukoGarlenexMediampPlayer,
    mediaCrypto: MediaCrypto?,
    file: File,
    isHls: Boolean,
) {
    player.seekRequestGeneration.incrementAndGet()
    player.networkDiagnostics.resetSource(PlaybackNetworkOperation.SourceSwitch)
    val baseFactory: DataSource.Factory =
        if (mediaCrypto != null) {
            DataSource.Factory { EncryptedDataSource(mediaCrypto) }
        } else {
            DataSource.Factory { FileDataSource() }
        }
    val dataSourceFactory: DataSource.Factory
    val uri: String
    if (mediaCrypto != null) {
        // Encrypted files are addressed through a virtual URI that is mapped back on read.
        uri =
            GarlenexVirtualUri.wrap(
                Uri.fromFile(file).toString(),
                isHls,
            )
        dataSourceFactory =
            DataSource.Factory {
                // Each created source wraps a new decrypting source from baseFactory.
                VirtualUriMappingDataSource(baseFactory.createDataSource())
            }
    } else {
        uri = Uri.fromFile(file).toString()
        // Plain files use the file URI and FileDataSource directly.
        dataSourceFactory = baseFactory
    }
    val option = player.playOption(dataSourceFactory, uri)
    player.playTakeoverGate.awaitTakeover(option.sessionId) {
        player.startPreparedPlayback(option)
    }
}
