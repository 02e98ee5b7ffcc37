package com.yy.myuko.feature.videoplayer.player

import java.io.File
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.source.UriMediaData

/**
 * Hands [playable] to this player: remote sources as URI media with their headers; downloaded
 * files and playlists through the Garlenex player's local path (decrypting with their
 * MediaCrypto), or as plain file URIs on other players.
 */
suspend fun MediampPlayer.bindPlayable(playable: Playable) {
    when (playable) {
        is Playable.Remote -> setMediaData(UriMediaData(playable.url, playable.headers))
        is Playable.Local -> bindLocal(File(playable.fsPath.toString()), playable.mediaCrypto)
        is Playable.LocalHls -> bindLocal(File(playable.playlistPath.toString()), playable.mediaCrypto)
    }
}

private suspend fun MediampPlayer.bindLocal(file: File, mediaCrypto: com.yy.myuko.feature.mediacrypto.MediaCrypto?) {
    val garlenex = this as? MyukoGarlenexMediampPlayer
    if (garlenex != null) {
        garlenex.playLocal(file, mediaCrypto, autoPlay = true)
    } else {
        setMediaData(UriMediaData(android.net.Uri.fromFile(file).toString()))
    }
}
