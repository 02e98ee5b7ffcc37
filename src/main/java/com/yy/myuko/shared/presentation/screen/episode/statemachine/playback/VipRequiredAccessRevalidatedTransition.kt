/*
 * Handles access revalidation in VipRequired by overriding the state: with a selection it moves to
 * AccessPending and forces a fresh resolve; without one it goes idle while keeping the player
 * settings.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.toIdleKeepingPlayerSettings
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

/** VipRequired 下重新校验访问;无选集时回到保留播放设置的空闲状态。 */
class VipRequiredAccessRevalidatedTransition {
    @Suppress("UnusedParameter")
    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.Error.VipRequired>,
        action: Unit,
    ): ChangedState<PlaybackState> =
        state.override {
            toVipAccessPending(this)
        }

    companion object {
        private fun toVipAccessPending(required: PlaybackState.Error.VipRequired): PlaybackState {
            // The elvis return means the code below always builds AccessPending with a non-null
            // selection; the idle fallback gets null as its second argument.
            val selection = required.selection ?: return toIdleKeepingPlayerSettings(required, null)
            // forceResolve is always true here, whatever the earlier state held; quality,
            // startWith, speed, aspect ratio, skipLocal, checkpoint and cause carry over from
            // VipRequired.
            return PlaybackState.AccessPending(
                selection = selection,
                targetQuality = required.targetQuality,
                startWith = required.startWith,
                playbackSpeed = required.playbackSpeed,
                aspectRatioMode = required.aspectRatioMode,
                forceResolve = true,
                skipLocal = required.skipLocal,
                sourceRecoveryCheckpointMs = required.sourceRecoveryCheckpointMs,
                cause = required.cause,
            )
        }
    }
}
