/*
 * Supports falling back from local playback: it reads the cached part id of a local Playable,
 * watches the cached entries for that part's removal, and picks a recovery.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.shared.domain.cache.model.CachedEpisodeEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Emits once the cached part [partId] disappears from the cached entries
 * after it has been seen in them.
 */
internal fun Flow<List<CachedEpisodeEntry>>.cachedPartDeletions(partId: Long): Flow<Unit> = flow {
    var wasPresent = false
    // Latches after the first emission, so a part that reappears and then vanishes again is not
    // reported twice.
    var deleted = false
    this@cachedPartDeletions.collect { entries ->
        val present = entries.any { it.partId == partId }
        if (present) {
            wasPresent = true
        } else if (wasPresent && !deleted) {
            deleted = true
            emit(Unit)
        }
    }
}

internal fun Playable.getLocalPartIdOrNull(): Long? = when (this) {
    is Playable.Remote -> null
    is Playable.Local -> partId
    is Playable.LocalHls -> partId
}

/**
 * SwitchOnline needs localFailed false and onlineAvailable true; any other pair, such as a failed
 * local part, reports an error.
 */
internal fun decideLocalPlaybackFailureRecovery(
    localFailed: Boolean,
    onlineAvailable: Boolean,
): LocalPlaybackFailureRecovery =
    if (!localFailed && onlineAvailable) LocalPlaybackFailureRecovery.SwitchOnline
    else LocalPlaybackFailureRecovery.ReportError
