package com.yy.myuko.feature.videoplayer.ui.progress

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.tallator.mediamp.MediampPlayer

/**
 * A seek that the progress slider committed when the user let go of it. The slider keeps showing
 * [positionMillis] until the receiver calls [settle] (after the seek ran, or at once when it drops
 * the seek), so the thumb does not jump back to the old position while the player catches up.
 */
class ProgressSeekCommit internal constructor(
    val positionMillis: Long,
    private val onSettled: (ProgressSeekCommit) -> Unit,
) {
    var isSettled: Boolean = false
        private set

    /** Releases the slider; later calls do nothing. */
    fun settle() {
        if (isSettled) return
        isSettled = true
        onSettled(this)
    }

    override fun toString(): String = "ProgressSeekCommit(positionMillis=$positionMillis, settled=$isSettled)"
}

/**
 * State of the player's progress slider. While the user drags, the slider shows the dragged
 * position and reports it to [onPreview]; only on release is one [ProgressSeekCommit] handed to
 * [onSeekCommit]. While [isSeekDisabled] is true drags are ignored; while [errorPositionOverrideMs]
 * gives a position (the player failed and will resume there), it is shown instead of the player's.
 */
@Stable
class PlayerProgressSliderState(
    private val playerPositionMillis: () -> Long,
    private val durationMillis: () -> Long,
    private val onPreview: (positionMillis: Long) -> Unit,
    private val onSeekCommit: (ProgressSeekCommit) -> Unit,
    private val isSeekDisabled: () -> Boolean = { false },
    private val errorPositionOverrideMs: () -> Long? = { null },
) {
    /** The position being dragged to, or null while the user is not dragging. */
    var previewPositionMillis: Long? by mutableStateOf(null)
        private set

    /** The last commit that is not settled yet. */
    var pendingCommit: ProgressSeekCommit? by mutableStateOf(null)
        private set

    val isDragging: Boolean get() = previewPositionMillis != null

    /** The media duration; 0 while unknown. */
    val totalDurationMillis: Long get() = durationMillis().coerceAtLeast(0L)

    /** The position the slider shows: dragged, then committed, then error-resume, then the player's. */
    val currentPositionMillis: Long
        get() = previewPositionMillis
            ?: pendingCommit?.positionMillis
            ?: errorPositionOverrideMs()
            ?: playerPositionMillis()

    /** [currentPositionMillis] as a fraction of the duration (0 while the duration is unknown). */
    val displayPositionRatio: Float
        get() {
            val total = totalDurationMillis
            if (total <= 0L) return 0f
            return (currentPositionMillis.toFloat() / total).coerceIn(0f, 1f)
        }

    /** Whether the slider takes drags now. */
    val isSeekable: Boolean get() = totalDurationMillis > 0L && !isSeekDisabled()

    /** Moves the preview to [ratio] (0..1) of the duration; the first call starts the drag. */
    fun previewPositionRatio(ratio: Float) {
        if (!isSeekable) return
        val position = (ratio.coerceIn(0f, 1f) * totalDurationMillis).toLong()
        previewPositionMillis = position
        onPreview(position)
    }

    /** The user let go: commits the dragged position as one seek. */
    fun finishPreview() {
        val position = previewPositionMillis ?: return
        previewPositionMillis = null
        if (isSeekDisabled()) return
        val commit = ProgressSeekCommit(position) { settled ->
            if (pendingCommit === settled) pendingCommit = null
        }
        pendingCommit = commit
        onSeekCommit(commit)
    }

    /** The drag was cancelled: nothing is committed. */
    fun cancelPreview() {
        previewPositionMillis = null
    }
}

/**
 * A progress slider state that follows [player]. [onPreview] runs on each drag move (the callers
 * end a running fast skip there), [onSeekCommit] once on release.
 */
@Composable
fun rememberMediaProgressSliderState(
    player: MediampPlayer,
    onPreview: (positionMillis: Long) -> Unit,
    onSeekCommit: (ProgressSeekCommit) -> Unit,
    seekDisabled: Boolean = false,
    errorPositionOverrideMs: Long? = null,
): PlayerProgressSliderState {
    val position by player.currentPositionMillis.collectAsStateWithLifecycle()
    val properties by player.mediaProperties.collectAsStateWithLifecycle()
    val currentOnPreview by rememberUpdatedState(onPreview)
    val currentOnSeekCommit by rememberUpdatedState(onSeekCommit)
    val currentSeekDisabled by rememberUpdatedState(seekDisabled)
    val currentErrorPosition by rememberUpdatedState(errorPositionOverrideMs)
    return remember(player) {
        PlayerProgressSliderState(
            playerPositionMillis = { position },
            durationMillis = { properties?.durationMillis ?: 0L },
            onPreview = { currentOnPreview(it) },
            onSeekCommit = { currentOnSeekCommit(it) },
            isSeekDisabled = { currentSeekDisabled },
            errorPositionOverrideMs = { currentErrorPosition },
        )
    }
}

/**
 * The call form that seeks by position: [onSeek] gets the released position, and the commit is
 * settled right after it, so the slider follows the player again.
 */
@Composable
fun rememberMediaProgressSliderState(
    player: MediampPlayer,
    onPreview: (positionMillis: Long) -> Unit,
    onSeek: (positionMillis: Long) -> Unit,
    seekDisabled: Boolean,
    errorResumePositionMs: Long?,
): PlayerProgressSliderState {
    val currentOnSeek by rememberUpdatedState(onSeek)
    return rememberMediaProgressSliderState(
        player = player,
        onPreview = onPreview,
        onSeekCommit = { commit ->
            currentOnSeek(commit.positionMillis)
            commit.settle()
        },
        seekDisabled = seekDisabled,
        errorPositionOverrideMs = errorResumePositionMs,
    )
}
