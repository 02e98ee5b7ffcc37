/*
 * Ties the player to an Android lifecycle: backgrounding pauses active video playback, returning
 * resumes only what this observer paused, and destruction releases the player.
 */
package com.garlenex.player

import android.app.Activity

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class PlayerLifecycleObserver(
    private val player: GarlenexPlayer,
) : DefaultLifecycleObserver {

    /**
     * Pausing happens in onPause, so onStop does nothing.
     */
    override fun onStop(owner: LifecycleOwner) = Unit

    override fun onStart(owner: LifecycleOwner) {
        if (player.pausedByLifecycle && player._state == PlayState.PAUSED) {
            player.pausedByLifecycle = false
            player.surfaceController.bindToEngine(player.currentEngine)
            player.resume()
        }
    }

    /**
     * Delegates to onStart; the cleared flag makes the second call a no-op.
     */
    override fun onResume(owner: LifecycleOwner) = onStart(owner)

    override fun onPause(owner: LifecycleOwner) {
        val activity = player.lifecycleOwnerRef?.get() as? Activity
        // Picture-in-picture, multi-window and audio-only playback keep playing through onPause.
        val isPip = activity?.isInPictureInPictureMode == true
        val isMultiWindow = activity?.isInMultiWindowMode == true
        if (!isPip && !isMultiWindow && !player.isAudioOnlyMode() &&
            (player._state == PlayState.PLAYING || player._state == PlayState.BUFFERING)
        ) {
            player.pausedByLifecycle = true
            player.pause()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        player.release()
    }
}
