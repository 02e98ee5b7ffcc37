package com.yy.myuko.shared.domain.download.usecase

import arrow.core.Either
import arrow.core.left
import com.yy.myuko.shared.domain.playback.PlaybackResolveRepository
import com.yy.myuko.shared.domain.playback.error.PlaybackError

/**
 * Signing through the player sidecar of a running renderer. The sidecar belongs to the player
 * SDK, which this build does not hold, so the bridge answers that no signer is reachable and the
 * script's server_sign gets an empty signature.
 */
internal suspend fun PlaybackResolveRepository.signBridge(
    timeoutMs: Long,
    rendererId: String,
    sourceIndex: Int,
    action: String,
    paramsJson: String,
): Either<PlaybackError, String> =
    PlaybackError.Load.ParseFailed("no player sidecar for renderer $rendererId ($action)").left()
