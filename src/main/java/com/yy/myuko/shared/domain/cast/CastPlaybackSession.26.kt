package com.yy.myuko.shared.domain.cast

import app.dispatch.PlatformInteropUtils
import arrow.core.Either
import arrow.core.left
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.cast.error.CastError
import com.yy.myuko.shared.domain.cast.usecase.CastQueueMediaResolver
import com.yy.myuko.shared.domain.playback.model.VideoQuality
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CastPlaybackSession(
    private val controller: CastDeviceController,
    deviceMemory: CastDeviceMemory =
        InMemoryCastDeviceMemory(),
    private val mediaResolver: CastQueueMediaResolver? = null,
    private val eventReporter: CastEventReporter =
        NoOpCastEventReporter,
    private val entitlementRepository: CastEntitlementRepository? = null,
    private val authRepository: AuthRepository? = null,
    private val now: () -> Time =
        { NowProvider.nowMillis() },
    private val newOperationId: () -> String =
        { PlatformInteropUtils.generateUuidString() },
    private val sourceId: String? = null,
    sessionScope: CoroutineScope = CoroutineScope(SupervisorJob()),
    private val connectivitySignal: ((Any?, Any?) -> Any?)? = null,
) {
    private val _snapshot = LoggedCastSnapshotState(CastSessionSnapshot())

    // Serialises content commands, so a speed change reads and applies the snapshot without
    // another locked command running in between.
    private val contentCommandMutex: Mutex = Mutex()

    /**
     * 设置播放速度
     */
    suspend fun setPlaybackSpeed(speed: CastPlaybackSpeed): Either<CastError, Unit> =
        contentCommandMutex.withLock {
            val snapshot =
                _snapshot.value
            // Only a speed listed in the current capabilities is sent. Anything else returns
            // ControlUnavailable without calling the controller.
            val supportedSpeed =
                snapshot.capabilities.playbackSpeeds.firstOrNull { it == speed }
                    ?: return@withLock CastError.ControlUnavailable.left()
            control(
                operation = {
                    controller.setPlaybackSpeed(
                        it,
                        supportedSpeed,
                    )
                },
                applySnapshot = {
                    _snapshot.update { current ->
                        CastSnapshotReducer.updatePlaybackSpeed(
                            snapshot = current,
                            speed = supportedSpeed,
                        )
                    }
                },
            )
        }

    /**
     * 设置播放/暂停
     */
    suspend fun setPlaying(playing: Boolean): Either<CastError, Unit> {
        // While remote playback is taken over, play and pause are refused before any controller
        // call or heartbeat.
        if (isRemotePlaybackTakenOver()) {
            return CastError.ControlUnavailable.left()
        }

        return control(
            operation = { controller.setPlaying(it, playing) },
            applySnapshot = { _snapshot.update { it.updateIsPlaying(playing) } },
        ).also {
            // A heartbeat goes out only after a successful control, reporting "PLAYING" or
            // "PAUSED" to match the requested state.
            if (it.isRight()) {
                sendHeartbeat(
                    state = if (playing) "PLAYING" else "PAUSED",
                )
            }
        }
    }

    /**
     * 切换集数
     */
    suspend fun switchEpisode(
        episode: CastQueueEpisode,
        reason: CastSwitchReason,
    ): Either<CastError, Unit> =
        switchContent(
            episode = episode,
            quality = _snapshot.value.queue?.quality,
            reason = reason,
        )

    /**
     * 切换清晰度
     */
    suspend fun switchQuality(quality: VideoQuality): Either<CastError, Unit> {
        // With no queue there is nothing to re-resolve, so this returns MediaUnavailable.
        val queue =
            _snapshot.value.queue
                ?: return CastError.MediaUnavailable.left()
        val playback =
            (_snapshot.value.state as? CastSessionState.Connected)?.playback
        castDebugLogger.d {
            "清晰度切换请求: from=${queue.quality.code}, to=${quality.code}" +
                ", positionMillis=${playback?.positionMillis}" +
                ", durationMillis=${playback?.durationMillis}" +
                ", isPreparing=${playback?.isPreparing}"
        }

        // The episode is rebuilt from the current queue's name and number, so only the quality
        // changes.
        val result =
            switchContent(
                episode =
                    CastQueueEpisode(
                        episodeName = queue.episodeName,
                        episodeNum = queue.episodeNum,
                    ),
                quality = quality,
                reason = CastSwitchReason.Quality,
            )

        // The snapshot is read again so the log shows the state after the switch.
        val playbackAfterSwitch =
            (
                _snapshot.value.state as?
                    CastSessionState.Connected
            )?.playback
        castDebugLogger.d {
            "清晰度切换结果: result=$result, quality=${playbackAfterSwitch?.quality?.code}" +
                ", positionMillis=${playbackAfterSwitch?.positionMillis}" +
                ", durationMillis=${playbackAfterSwitch?.durationMillis}" +
                ", isPreparing=${playbackAfterSwitch?.isPreparing}"
        }

        return result
    }

    // Converts seconds to milliseconds; values out of range fall back to 30 seconds.
    private fun Long.toHeartbeatDelayMillis(): Long =
        if (this in 1..Long.MAX_VALUE / 1000) {
            // The upper bound keeps the multiplication from overflowing. For example, 15 becomes
            // 15000, while 0 or a negative value becomes 30000.
            this * 1000
        } else {
            30_000L
        }

    private companion object
}
