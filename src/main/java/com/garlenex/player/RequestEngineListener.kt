/*
 * Turns playback-engine callbacks for one playback request into GarlenexPlayer state changes,
 * request-scoped events, listener calls, analytics and traces. Most callbacks post a handler onto
 * the player's main handler, and each handler checks isCurrent(requestId) when it runs; a
 * superseded request only gets stale events through emitStale. The size, surface-switch,
 * speed-clamp and decode-lag callbacks run on whatever thread the engine calls from. Handlers read
 * _state again after updateState, because listeners called during a transition can move the player
 * on.
 */
package com.garlenex.player

import android.os.SystemClock
import android.util.Log

import com.garlenex.player.engine.IjkEngine
import com.garlenex.player.engine.PlayEngine
import com.garlenex.player.render.HdrDetector

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Engine callbacks for one playback request; state changes are handled on the main thread.
internal class RequestEngineListener(
    private val player: GarlenexPlayer,
    private val requestId: PlaybackRequestId,
) : PlayEngine.EngineListener {
    /**
     * Posting defers the work, so whether this request is still current is judged when the handler
     * runs on the main thread, not when the engine fires.
     */
    override fun onPlaying() {
        player.mainHandler.post { handlePlaying(player, requestId) }
    }

    override fun onPaused() {
        player.mainHandler.post { handlePaused(player, requestId) }
    }

    override fun onBuffering() {
        player.mainHandler.post { handleBuffering(player, requestId) }
    }

    override fun onFirstFrameRendered() {
        player.mainHandler.post { handleFirstFrameRendered(player, requestId) }
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
        // Size events of a terminated request are dropped, except for the NONE request.
        if (requestId != player.terminatedRequestId || requestId == PlaybackRequestId.NONE) {
            // The event and listener calls reach every request that passes the check above, stale
            // ones included; only the current request goes on to update the size flow, analytics
            // and the surface. tryEmit does not suspend, so it can be called here without a
            // coroutine.
            player._requestEvents.tryEmit(RequestScopedPlayEvent.VideoSizeChanged(requestId, width, height))
            for (listener in player.listeners) {
                listener.onVideoSizeChanged(requestId, width, height)
            }

            if (player.isCurrent(requestId)) {
                player._videoSizeFlow.value = Pair(width, height)
                player.dispatchAnalytics { listener, eventTime ->
                    listener.onVideoSizeChanged(eventTime, width, height)
                }
                // This callback is not posted, so touching the surface controller is routed to the
                // main thread explicitly.
                player.ensureMainThread {
                    player.surfaceController.setVideoSize(width, height)
                }
                return
            }
        }
    }

    /**
     * Runs on the engine's calling thread and ignores requests that are no longer current.
     */
    override fun onSurfaceSwitchFailed(recovered: Boolean) {
        if (!player.isCurrent(requestId)) {
            return
        }

        // The flag is kept on the player for the rest of this playback and is set before the
        // render path is recomputed.
        player.directOutFailedThisPlayback = true
        player.container.tracer.log("surface_switch_failed", "recovered=$recovered")
        player.refreshRenderPath()
    }

    override fun onCompleted() {
        player.mainHandler.post { handleCompleted(player, requestId) }
    }

    override fun onError(code: Int, message: String) {
        player.mainHandler.post { handleError(player, requestId, message, code) }
    }

    override fun onSpeedClamped(requested: Float, applied: Float, reason: String) {
        if (!player.isCurrent(requestId)) {
            return
        }

        // Stores the applied speed, not the requested one, so currentOption matches what the
        // engine actually plays, e.g. requested 3.0, applied 2.0 stores 2.0.
        player.currentOption = player.currentOption.withPlaybackSpeed(applied)
        player.container.tracer.log("speed_clamped", "requested=$requested applied=$applied reason=$reason")
        for (listener in player.listeners) {
            listener.onSpeedClamped(requested, applied, reason)
        }
    }

    override fun onDecodeLagging(lagCount: Int, lagRatio: Float) {
        if (!player.isCurrent(requestId)) {
            return
        }

        for (listener in player.listeners) {
            listener.onDecodeLagging(lagCount, lagRatio)
        }
    }

    override fun onPrepared() {
        player.mainHandler.post { handlePrepared(player, requestId) }
    }

    companion object {
        /**
         * A stale request only gets a PLAYING state event under its own id; the player's state is
         * left alone.
         */
        private fun handlePlaying(player: GarlenexPlayer, requestId: PlaybackRequestId) {
            if (!player.isCurrent(requestId)) {
                player.emitStale(requestId, RequestScopedPlayEvent.StateChanged(requestId, PlayState.PLAYING))
                return
            }
            // PLAYING is ignored while the player is PAUSED, or when settlePausedFromLatchedError
            // settles the player into a paused outcome instead.
            if (player._state != PlayState.PAUSED && !player.settlePausedFromLatchedError(requestId, "playing")) {
                if (player._state == PlayState.BUFFERING) {
                    // bufferingStartTimeMs is stamped in handleBuffering, e.g. start 10_000 and
                    // now 10_750 gives 750 ms. Only a positive duration is recorded as a stutter,
                    // while the trace and analytics get the value either way.
                    val elapsed = SystemClock.elapsedRealtime() - player.bufferingStartTimeMs
                    if (elapsed > 0) {
                        player.container.metrics.recordStutter(elapsed)
                    }
                    player.container.tracer.log("buffering_end", "duration=${elapsed}ms")
                    player.dispatchAnalytics { listener, eventTime ->
                        listener.onBufferingEnd(eventTime, elapsed)
                    }
                }
                player.updateState(PlayState.PLAYING, requestId)
                // updateState may not leave the player in PLAYING, so progress updates start only
                // if it actually did.
                if (player._state == PlayState.PLAYING) {
                    player.startProgressUpdates()
                }
            }
        }

        /**
         * Only a current request that is BUFFERING with a latched pause intent settles to PAUSED.
         * Every other pause callback is dropped, and no stale event is emitted for it.
         */
        private fun handlePaused(player: GarlenexPlayer, requestId: PlaybackRequestId) {
            if (player.isCurrent(requestId) && player._state == PlayState.BUFFERING && player.pauseIntentLatched) {
                player.updateState(PlayState.PAUSED, requestId)
                player.stopProgressUpdates()
                player.container.tracer.log("buffering_settled_paused")
            }
        }

        private fun handleCompleted(player: GarlenexPlayer, requestId: PlaybackRequestId) {
            if (!player.isCurrent(requestId)) {
                player.emitStale(
                    requestId,
                    RequestScopedPlayEvent.StateChanged(requestId, PlayState.COMPLETED),
                    RequestScopedPlayEvent.Completed(requestId),
                )
                return
            }
            player.stopProgressUpdates()
            // With looping on, playback restarts from 0 and no COMPLETED state, events or metrics
            // are produced.
            if (player.isLoopEnabled) {
                player.seekTo(0L)
                player.resume()
                player.container.tracer.log("looping")
            } else {
                player.updateState(PlayState.COMPLETED, requestId)
                player.container.tracer.log("completed")
                player.reportMetrics("SUCCESS")
                val event = RequestScopedPlayEvent.Completed(requestId)
                player._requestEvents.tryEmit(event)
                for (listener in player.listeners) {
                    // Every listener gets the request-scoped event, but the plain onCompleted
                    // below fires only when this request is also the active one.
                    player.emitRequestScoped(listener, event)
                }
                if (requestId == player._activeRequestId) {
                    for (listener in player.listeners) {
                        listener.onCompleted()
                    }
                }
                player.dispatchAnalytics { listener, eventTime ->
                    listener.onCompleted(eventTime)
                }
            }
        }

        private fun handleError(player: GarlenexPlayer, requestId: PlaybackRequestId, message: String, code: Int) {
            if (!player.isCurrent(requestId)) {
                player.emitStale(
                    requestId,
                    RequestScopedPlayEvent.StateChanged(requestId, PlayState.ERROR),
                    RequestScopedPlayEvent.Error(requestId, GarlenexError.PlaybackFailed(message)),
                )
                return
            }
            // The pending unmute is cancelled and the engine unmuted before the codec-switch
            // check, so even a suppressed error leaves audio unmuted.
            player.unmuteJob?.cancel()
            player.unmuteJob = null
            player.currentEngine?.mute(false)
            // Errors raised while the codec is being switched are expected and ignored.
            if (player._isCodecSwitching) {
                player.container.tracer.log(
                    "engine_error_suppressed",
                    "code=$code, msg=$message (codec switching in progress)",
                )
                return
            }
            player.container.tracer.log(
                "engine_error",
                "code=$code, msg=$message, engine=${player.currentEngineType.name}",
            )
            // When the fallback manager takes the error, the player does not enter ERROR and no
            // error events are sent.
            if (player.container.fallbackManager.onError(code, message)) {
                player.container.tracer.log("engine_fallback", "triggered by error code=$code")
                return
            }
            // The reported message is tagged with the fallback manager's last reason for not
            // falling back.
            val errorMessage = GarlenexError.withNoFallbackMark(
                message,
                player.container.fallbackManager.lastNoFallbackReason,
            )
            player.updateState(PlayState.ERROR, requestId)
            player.reportMetrics("FAILED", code, message)
            val event = RequestScopedPlayEvent.Error(requestId, GarlenexError.PlaybackFailed(errorMessage))
            player._requestEvents.tryEmit(event)
            for (listener in player.listeners) {
                player.emitRequestScoped(listener, event)
            }
            // As with completion, the plain error callback fires only for the active request,
            // while request-scoped events go to every listener.
            if (requestId == player._activeRequestId) {
                for (listener in player.listeners) {
                    listener.onError(GarlenexError.PlaybackFailed(errorMessage))
                }
            }
            player.dispatchAnalytics { listener, eventTime ->
                listener.onPlayerError(eventTime, errorMessage)
            }
        }

        private fun handleBuffering(player: GarlenexPlayer, requestId: PlaybackRequestId) {
            if (!player.isCurrent(requestId)) {
                player.emitStale(
                    requestId,
                    RequestScopedPlayEvent.StateChanged(requestId, PlayState.BUFFERING),
                )
                return
            }
            // No BUFFERING is entered while paused or when the latched error settles to paused;
            // the start time is then left unchanged.
            if (player._state == PlayState.PAUSED || player.settlePausedFromLatchedError(requestId, "buffering")) {
                return
            }
            // This start time is read by handlePlaying to measure how long buffering lasted.
            player.bufferingStartTimeMs = SystemClock.elapsedRealtime()
            player.updateState(PlayState.BUFFERING, requestId)
            player.container.tracer.log("buffering_start")
            player.dispatchAnalytics { listener, eventTime ->
                listener.onBufferingStart(eventTime)
            }
        }

        private fun handlePrepared(player: GarlenexPlayer, requestId: PlaybackRequestId) {
            if (!player.isCurrent(requestId)) {
                player.emitStale(
                    requestId,
                    RequestScopedPlayEvent.StateChanged(requestId, PlayState.PREPARED),
                )
                return
            }
            player.dispatchAnalytics { listener, eventTime ->
                listener.onPrepared(eventTime)
            }
            // Computed before any transition: a prepare that follows an error while a pause intent
            // is latched.
            val fromErrorPrepare = player._state == PlayState.ERROR && player.pauseIntentLatched
            when {
                // When already paused, the engine is paused again so the prepare does not start
                // playback.
                player._state == PlayState.PAUSED -> {
                    player.currentEngine?.pause()
                    // PREPARED is delivered here only if it is owed after a paused fallback and
                    // was not emitted yet, e.g. owed and not emitted emits it, owed and already
                    // emitted only logs. The owed flag is cleared in both cases.
                    val deliverPrepared = player.preparedOwedAfterPausedFallback && !player.hasEmittedPrepared
                    player.preparedOwedAfterPausedFallback = false
                    if (deliverPrepared) {
                        player.hasEmittedPrepared = true
                        player.updateState(PlayState.PREPARED, requestId)
                        if (player.pauseIntentLatched) {
                            if (player._state != PlayState.PAUSED) {
                                player.updateState(PlayState.PAUSED, requestId)
                            }
                            player.container.tracer.log("prepared_stay_paused", "after_fallback prepared_emitted")
                        } else {
                            // The engine was paused above: only a listener's resume on PREPARED
                            // plays, otherwise the player goes back to PAUSED.
                            if (player._state == PlayState.PREPARED) {
                                player.updateState(PlayState.PAUSED, requestId)
                            }
                            if (player._state == PlayState.PLAYING) {
                                player.startProgressUpdates()
                            }
                            player.container.tracer.log(
                                if (player._state == PlayState.PLAYING) "prepared_resumed_by_listener" else "prepared_stay_paused",
                                "after_fallback",
                            )
                        }
                    } else {
                        player.container.tracer.log("prepared_stay_paused")
                    }
                }
                // PREPARED is emitted at most once per playback, then the latch is read again:
                // pausing here keeps the engine, state and progress updates in step.
                fromErrorPrepare -> {
                    if (!player.hasEmittedPrepared) {
                        player.hasEmittedPrepared = true
                        player.updateState(PlayState.PREPARED, requestId)
                    }
                    if (player._state == PlayState.PAUSED) {
                        player.container.tracer.log("prepared_paused_by_listener")
                    } else if (player.pauseIntentLatched) {
                        player.currentEngine?.pause()
                        player.updateState(PlayState.PAUSED, requestId)
                        player.stopProgressUpdates()
                        player.container.tracer.log("prepared_stay_paused", "from=ERROR pause_intent_latched")
                    } else {
                        player.updateState(PlayState.PLAYING, requestId)
                        if (player._state == PlayState.PLAYING) {
                            player.startProgressUpdates()
                        }
                        player.container.tracer.log("prepared_auto_start")
                    }
                }
                else -> {
                    // Normal prepare: emit PREPARED once, then start playback unless a listener
                    // already paused the player during that transition.
                    if (!player.hasEmittedPrepared) {
                        player.hasEmittedPrepared = true
                        player.updateState(PlayState.PREPARED, requestId)
                    }
                    if (player._state == PlayState.PAUSED) {
                        player.container.tracer.log("prepared_paused_by_listener")
                    } else {
                        player.updateState(PlayState.PLAYING, requestId)
                        if (player._state == PlayState.PLAYING) {
                            player.startProgressUpdates()
                        }
                        player.container.tracer.log("prepared_auto_start")
                    }
                }
            }
            // A live stream or an unknown duration clears the curve. Otherwise a curve is built
            // only while none exists, on Dispatchers.Default, using the duration read here.
            val duration = player.currentEngine?.duration ?: 0L
            if (player.isLiveStream() || duration <= 0L) {
                player._highEnergyCurveFlow.value = emptyList()
            } else if (player._highEnergyCurveFlow.value.isEmpty()) {
                player.playerScope.launch(Dispatchers.Default) {
                    val generator = app.core.HighEnergyCurveGenerator(
                        params = ZqTelemetryDistiller.getCloudParams(),
                        dataSource = ProductionHighEnergyDataSource,
                    )
                    val telemetry = HighEnergyTelemetryLoader.load(
                        url = player.currentUrl,
                        durationMs = duration,
                    )
                    val currentEngine = player.currentEngine
                    // Generated with no track segments and a fixed speed of 1.0, using the
                    // engine's current video size or 0 when there is no engine.
                    val curvePoints = generator.generate(
                        trackSegments = emptyList(),
                        durationMs = duration,
                        telemetry = telemetry,
                        actualVideoWidth = currentEngine?.videoWidth ?: 0,
                        actualVideoHeight = currentEngine?.videoHeight ?: 0,
                        curSpeed = 1.0f,
                    )
                    // The result is published on the main thread, and only if the request is still
                    // current, so a curve for a replaced request is dropped.
                    withContext(Dispatchers.Main) {
                        if (player.isCurrent(requestId)) {
                            player._highEnergyCurveFlow.value = curvePoints
                        }
                    }
                }
            }
        }

        private fun handleFirstFrameRendered(player: GarlenexPlayer, requestId: PlaybackRequestId) {
            val isCurrent = player.isCurrent(requestId)
            if (!isCurrent) {
                // Even a stale request reports its time to first frame, measured from the same
                // playStartTimeMs.
                player.emitStale(
                    requestId,
                    RequestScopedPlayEvent.FirstFrameRendered(
                        requestId,
                        SystemClock.elapsedRealtime() - player.playStartTimeMs,
                    ),
                )
                return
            }
            // The first frame ends any pending unmute, as errors do, so audio is unmuted once
            // video shows.
            player.unmuteJob?.cancel()
            player.unmuteJob = null
            player.currentEngine?.mute(false)
            val ttff = SystemClock.elapsedRealtime() - player.playStartTimeMs
            // The type comes only from the URL suffix: "a.m3u8" gives hls, while anything else
            // gives mp4, including "a.m3u8?x=1".
            val sourceType = if (player.currentUrl.endsWith(".m3u8")) "hls" else "mp4"
            Log.i("MaoTTFF", "TTFF_MS=$ttff source=${player.currentUrl} type=$sourceType")
            // The once-per-playback work (HDR detection, Dolby flag, first-frame metric, fallback
            // manager notice) sits behind this flag. The events and listener calls below fire on
            // every first-frame callback.
            if (!player.firstFrameNotified) {
                player.firstFrameNotified = true
                val engine = player.currentEngine
                // HDR is detected only for IjkEngine; with other engines the HDR flags keep their
                // previous values.
                if (engine is IjkEngine) {
                    val isHdrStream = HdrDetector.isHdrColorTransfer(engine.videoColorTransfer)
                    player.surfaceController.boundSurfaceView?.isCurrentStreamHdr = isHdrStream
                    player._isStreamHdrFlow.value = isHdrStream
                    player.refreshRenderPath()
                }
                player._isDolbyEnabledFlow.value = player.currentEngine?.isDolbyEnabled ?: false
                player.container.metrics.recordFirstFrame(ttff)
                player.container.tracer.log(
                    "first_frame",
                    "elapsed=${ttff}ms, hdr=${player.surfaceController.boundSurfaceView?.isCurrentStreamHdr}",
                )
                player.container.fallbackManager.onFirstFrameRendered()
            }
            val event = RequestScopedPlayEvent.FirstFrameRendered(requestId, ttff)
            player._requestEvents.tryEmit(event)
            for (listener in player.listeners) {
                player.emitRequestScoped(listener, event)
            }
            if (requestId == player._activeRequestId) {
                for (listener in player.listeners) {
                    listener.onFirstFrameRendered(ttff)
                }
            }
            // Analytics gets both a first-frame event and a seek-processed event with the same
            // event time.
            player.dispatchAnalytics { listener, eventTime ->
                listener.onFirstFrameRendered(eventTime, ttff)
                listener.onSeekProcessed(eventTime)
            }
        }
    }
}
