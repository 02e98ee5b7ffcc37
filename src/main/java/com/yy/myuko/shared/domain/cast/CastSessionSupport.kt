package com.yy.myuko.shared.domain.cast

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.feature.cast.ssdp.ActionSupport
import com.yy.myuko.feature.cast.ssdp.AvTransportAction
import com.yy.myuko.feature.cast.ssdp.DeviceInfo
import com.yy.myuko.feature.cast.upnp.PlaybackProgress
import com.yy.myuko.feature.cast.upnp.TransportState

/** The account's casting entitlement (daily casting time, ad unlocks). */
interface CastEntitlementRepository {
    suspend fun getEntitlement(): Either<DomainError, CastEntitlement>

    /** Reports that the session is still casting; the answer says when to report next. */
    suspend fun heartbeat(heartbeat: CastHeartbeat): Either<DomainError, CastHeartbeatResult>
}

/** One cast heartbeat: what the TV plays and for how long it played since the last report. */
data class CastHeartbeat(
    val sessionId: String,
    val clientTsMs: Long,
    val tvState: String,
    val videoId: String?,
    val episodeNum: Int?,
    val episodeName: String?,
    val positionSeconds: Int?,
    val deviceId: String?,
    val deviceModel: String?,
    val protocol: String,
    val phoneDevice: String?,
    val source: String,
    val playingSeconds: Long,
)

/** The server's answer to a heartbeat; [accepted] false means casting time is used up. */
data class CastHeartbeatResult(
    val accepted: Boolean,
    val nextHeartbeatSeconds: Long,
    val reason: String = "",
)

/** The play token of a member-only line, passed on when the cast source is resolved. */
data class CastPlaybackCredentials(
    val token: String,
    val signature: String,
)

/** The episode a content switch is pushing, kept to restore it after a reconnect. */
internal data class PendingSwitchTarget(
    val queue: CastPlaybackQueue,
    val startPositionMillis: Long?,
)

/** What the TV reported before a reconnect: whether it still plays this session's URL. */
internal data class ReconnectRemoteProbe(
    val transport: TransportState?,
    val remoteUriMatches: Boolean,
    val progress: PlaybackProgress?,
    val trustedProgressPositionMs: Long?,
) {
    val trustedPositionMillis: Long? get() = trustedProgressPositionMs

    /** The TV still has this session's URL loaded (playing or paused): reconnect without a new push. */
    val canResumeWithoutRepush: Boolean
        get() = remoteUriMatches &&
            (transport == TransportState.Playing || transport == TransportState.PausedPlayback)
}

/**
 * Reminds once per account when the remaining casting time falls to the threshold
 * ([CastRemainingReminderDebug]: 10 minutes unless its debug property says otherwise); it is armed
 * again when the time goes back above it (after an unlock) or the account changes.
 */
internal class CastRemainingReminder(
    private val thresholdSeconds: () -> Long = { CastRemainingReminderDebug.INSTANCE.thresholdSeconds },
) {
    private var remindedOwner: CastAccountOwner? = null
    private var reminded = false

    fun consume(owner: CastAccountOwner?, remainingMillis: Long?): Boolean {
        if (owner != remindedOwner) {
            remindedOwner = owner
            reminded = false
        }
        val remaining = remainingMillis ?: return false
        if (remaining < 0L) return false
        if (remaining > thresholdSeconds() * 1000L) {
            reminded = false
            return false
        }
        if (reminded) return false
        reminded = true
        return true
    }
}

/** What the session may do with [device], from the actions its services declare. */
fun castCapabilities(device: DeviceInfo): CastDeviceCapabilities {
    val av = device.endpoints.avTransport
    fun supports(action: AvTransportAction): Boolean =
        av != null && av.actionSupport(action.actionName) != ActionSupport.Unsupported
    return CastDeviceCapabilities(
        canControlPlayback = supports(AvTransportAction.Play) && supports(AvTransportAction.Pause),
        canSeek = supports(AvTransportAction.Seek),
        canQueryProgress = supports(AvTransportAction.GetPositionInfo),
        canControlVolume = device.endpoints.renderingControl != null,
        playbackSpeeds = av?.playbackSpeeds.orEmpty()
            .mapNotNull { CastPlaybackSpeed.parse(it) }
            .filter { it.value != 1f }
            .distinctBy { it.value }
            .sortedBy { it.value },
    )
}

@JvmName("castCapabilitiesOf")
fun DeviceInfo.castCapabilities(): CastDeviceCapabilities = castCapabilities(this)

/** [classifyRemoteProgressOwnership] under the names the reconnect probe uses. */
internal fun classifyRemoteProgressOwnership(
    remoteUri: String?,
    ownedUrl: String?,
    previousOwnedUrl: String?,
    remoteDurationSeconds: Int?,
    persistedDurationSeconds: Int?,
    requestedDurationSeconds: Int?,
): CastRemoteProgressOwnership = classifyRemoteProgressOwnership(
    rawUri = remoteUri,
    ownUri = ownedUrl,
    previousUri = previousOwnedUrl,
    durationSeconds = remoteDurationSeconds,
    candidateDuration1 = persistedDurationSeconds,
    candidateDuration2 = requestedDurationSeconds,
)

/** Snapshot changes after a confirmed remote command. */
internal object CastSnapshotReducer {
    /** The TV now plays at [speed]: the connected playback and the queue take it over. */
    fun updatePlaybackSpeed(snapshot: CastSessionSnapshot, speed: CastPlaybackSpeed): CastSessionSnapshot {
        val connected = snapshot.state as? CastSessionState.Connected
        val state = if (connected?.playback != null) {
            connected.copy(playback = connected.playback.copy(playbackSpeed = speed.value))
        } else {
            snapshot.state
        }
        return snapshot.copy(state = state, queue = snapshot.queue?.copy(playbackSpeed = speed.value))
    }
}

/** The TV was told to play or pause: the connected playback shows it. */
internal fun CastSessionSnapshot.updateIsPlaying(playing: Boolean): CastSessionSnapshot {
    val connected = state as? CastSessionState.Connected ?: return this
    val playback = connected.playback ?: return this
    return copy(
        state = connected.copy(
            playback = playback.copy(
                isPlaying = playing,
                transportPhase = if (playing) CastTvTransportPhase.Playing else CastTvTransportPhase.Paused,
            ),
        ),
    )
}
