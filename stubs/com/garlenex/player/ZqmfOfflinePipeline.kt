// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: the ZQMF
// offline pipeline, which decrypts the downloaded segments in the native core (libgarlenex, not to be
// had) and serves them to IJK. Without the core it can't prepare anything and reports so through
// onError, which puts the player in ERROR like any other own-source failure.
package com.garlenex.player

import com.garlenex.player.engine.IjkEngine
import com.garlenex.player.internal.drm.VideoKey
import java.io.File

fun GarlenexPlayer.ZqmfPipeline.prepareAndPlayOffline(
    videoId: String,
    localDir: File,
    videoKey: VideoKey,
    segmentCount: Int,
    option: PlayOption,
    engine: IjkEngine,
    onFirstFrame: () -> Unit,
    onError: (String) -> Unit,
    onSourceError: (String) -> Unit,
) {
    onError("ZQMF offline pipeline unavailable (native core not loaded): $videoId")
}
