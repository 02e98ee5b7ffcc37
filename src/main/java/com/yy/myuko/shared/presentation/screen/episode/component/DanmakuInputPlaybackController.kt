package com.yy.myuko.shared.presentation.screen.episode.component

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.ScreenMode

import org.tallator.mediamp.PlaybackState

/**
 * Pauses playback while the viewer types a danmaku and resumes it when the input closes.
 *
 * Opening the input opens an input pause session on [pauseController] that does not claim the
 * resume yet. Once the viewer starts editing (editor focus, typing or the IME showing), playback is
 * paused and the session claims the resume, so closing the input resumes only playback that this
 * input paused. A play/pause toggle by the viewer, or a pause from elsewhere (sleep timer), drops the
 * claim: the input then never resumes playback.
 */
class DanmakuInputPlaybackController(
    private val playbackState: () -> PlaybackState?,
    private val pausePlayback: () -> Unit,
    private val resumePlayback: () -> Unit,
    private val playbackIdentity: Any,
    private val pauseController: PlaybackPauseController,
) {
    var isInputVisible: Boolean by mutableStateOf(false)
        private set

    private var session: PlaybackPauseSession? = null
    // Set when the viewer toggles playback himself while the input is open; editing then no longer
    // pauses until the input closes.
    private var userOwnsPlayback = false
    private var presentation: Pair<ScreenMode, Boolean>? = null
    private var playbackSession: EpisodeSelection? = null
    private var hasPlaybackSession = false

    fun openInput() {
        isInputVisible = true
        onInputOpened()
    }

    fun onInputOpened() {
        if (session != null) return
        userOwnsPlayback = false
        session = pauseController.openInputPauseSession(
            playbackState,
            pausePlayback,
            resumePlayback,
            playbackIdentity,
        )
    }

    fun onInputEditorFocused() = pauseForEditing()

    fun onInputEditing() = pauseForEditing()

    fun onInputFocused() = pauseForEditing()

    fun onImeVisibilityChanged(visible: Boolean) {
        if (visible && isInputVisible) pauseForEditing()
    }

    private fun pauseForEditing() {
        if (userOwnsPlayback) return
        if (session == null) onInputOpened()
        val current = session ?: return
        // The claim is taken while the player still runs: only playback that editing pauses is
        // resumed later.
        current.acquireResumeOwnership()
        if (playbackState().requiresTemporaryPause()) {
            current.pause()
        }
    }

    /** Closes the input; playback this input paused resumes once no other reason holds it. */
    fun onInputClosed() {
        isInputVisible = false
        userOwnsPlayback = false
        session?.close()
        session = null
    }

    fun onInputDismissed() = onInputClosed()

    fun hideInput() = onInputClosed()

    /**
     * Called by [DanmakuInputAutoPauseEffect] each time the IME comes up over the open input: the
     * episode steps aside (pauses) while the viewer types.
     */
    fun dismissInput() = onImeVisibilityChanged(true)

    fun onPlaybackToggledByUser() {
        if (session == null) return
        userOwnsPlayback = true
        dropSession()
    }

    fun onPlaybackPausedExternally() {
        pauseController.cancelResumeOwnership(playbackIdentity, pausePending = true)
        if (session != null) {
            userOwnsPlayback = true
            dropSession()
        }
    }

    fun onPlaybackStateChanged(player: Any, state: PlaybackState) {
        val current = session
        if (current != null && current.matches(player)) {
            current.onPlaybackStateChanged(state)
        } else {
            pauseController.onPlaybackStateChanged(player, state)
        }
    }

    /** The app went to the background: the input closes and nothing is resumed for it. */
    fun onAppBackgrounded() {
        isInputVisible = false
        userOwnsPlayback = false
        dropSession()
    }

    fun onPageStarted() = pauseController.onLifecycleStarted()

    fun onPageStopped() {
        isInputVisible = false
        userOwnsPlayback = false
        session?.closeForLifecycleStop()
        session = null
        pauseController.onLifecycleStopped()
    }

    /** A switch of screen mode or picture-in-picture closes the input of the old presentation. */
    fun onScreenPresentationChanged(screenMode: ScreenMode, isInPictureInPictureMode: Boolean) {
        val next = screenMode to isInPictureInPictureMode
        val previous = presentation
        presentation = next
        if (previous != null && previous != next && isInputVisible) {
            onInputClosed()
        }
    }

    /** Another episode or source began: the input closes without resuming the old playback. */
    fun onPlaybackSessionChanged(selection: EpisodeSelection?) {
        val changed = hasPlaybackSession && selection != playbackSession
        playbackSession = selection
        hasPlaybackSession = true
        if (changed) {
            isInputVisible = false
            userOwnsPlayback = false
            dropSession()
        }
    }

    fun dispose() {
        isInputVisible = false
        dropSession()
    }

    private fun dropSession() {
        session?.cancel()
        session = null
    }
}
