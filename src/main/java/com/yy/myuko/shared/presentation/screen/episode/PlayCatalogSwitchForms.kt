package com.yy.myuko.shared.presentation.screen.episode

/** [carriedRetryContext] in the argument-first form the catalog loader calls. */
fun carriedRetryContext(playback: PlaybackState): PlaybackRetryContext = playback.carriedRetryContext()

/**
 * [PlaybackState.withSelection] for a line switch that lands on [selection]: a new access attempt
 * starts at [resumePositionMs] and looks up [historyLookupSelection]'s play history.
 */
fun withSelection(
    currentState: PlaybackState,
    selection: EpisodeSelection,
    resumePositionMs: Long,
    cause: ResolveCause,
    historyLookupSelection: EpisodeSelection?,
): PlaybackState =
    when (val next = currentState.withSelection(selection, 0L, cause, historyLookupSelection)) {
        is PlaybackState.AccessPending -> next.copy(startWith = resumePositionMs)
        else -> next
    }
