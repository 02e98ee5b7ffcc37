package com.yy.myuko.api.secure.bootstrap

import com.yy.myuko.api.secure.TimeOffsetState
import com.yy.myuko.api.secure.internal.AppConfigBytes
import com.yy.myuko.core.platform.logger
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Holds the bootstrap config of this process: fetches it ([BootstrapClient]), reads it
 * ([BootstrapDecoder]) and publishes each new one as [refresh] (with a rising generation) and
 * [state]. Fetches never overlap; callers that asked while one was running share its result.
 */
class BootstrapManager(
    private val appConfigBytes: AppConfigBytes,
    private val appId: String,
    private val client: BootstrapClient,
    private val decoder: BootstrapDecoder,
    clock: () -> Long,
) {
    private val _state = MutableStateFlow<BootstrapState>(BootstrapState.Loading)
    val state: StateFlow<BootstrapState> = _state.asStateFlow()

    private val _refresh = MutableStateFlow<BootstrapRefresh?>(null)

    /** The latest config with its generation; null until the first fetch succeeds. */
    val refresh: StateFlow<BootstrapRefresh?> = _refresh.asStateFlow()

    /** Server time as of the latest config's serverTime. */
    val timeOffset = TimeOffsetState(clock)

    private val mutex = Mutex()
    private val log = logger("BootstrapManager")

    val currentConfig: BootstrapConfig? get() = _refresh.value?.config

    /** The image the latest config was read from (what a core handoff passes on). */
    @Volatile
    var lastImage: BootstrapImage? = null
        private set

    private val generation: Long get() = _refresh.value?.generation ?: 0L

    /** The first load: fetches unless a config is already in force. */
    suspend fun ensureLoaded() {
        if (_refresh.value != null) return
        val seen = generation
        mutex.withLock { if (generation == seen) fetch(recovery = false) }
    }

    /**
     * Fetches again when the server's key version is newer than the config's, or its config
     * version is (a null [serverConfigVersion] says nothing). Nothing is fetched before the first
     * config is in force. Returns whether the versions were stale; a caller that finds them stale
     * while another fetch runs waits for it and fetches only if that one did not bring them up.
     */
    suspend fun reBootstrapIfStale(serverKeyVersion: Int, serverConfigVersion: Long?): Boolean {
        if (!isStale(serverKeyVersion, serverConfigVersion)) return false
        mutex.withLock {
            if (isStale(serverKeyVersion, serverConfigVersion)) fetch(recovery = false)
        }
        return true
    }

    private fun isStale(serverKeyVersion: Int, serverConfigVersion: Long?): Boolean {
        val config = currentConfig ?: return false
        return serverKeyVersion > config.keyVersion ||
            (serverConfigVersion != null && serverConfigVersion > config.configVersion)
    }

    /** Fetches a new config now (after any fetch that is running). */
    suspend fun reBootstrap() {
        mutex.withLock { fetch(recovery = false) }
    }

    /**
     * Fetches a new config unless one arrived while this call waited for a running fetch: many
     * failing requests of one generation cause one fetch.
     */
    suspend fun forceReBootstrapDeduped() {
        val seen = generation
        mutex.withLock { if (generation == seen) fetch(recovery = false) }
    }

    /**
     * The SDK of [failedRefresh] could not be built: fetch once more, if that refresh is still the
     * latest and was not itself such a recovery (so a config that never builds is fetched once,
     * not in a loop).
     */
    suspend fun recoverAfterSdkFailure(failedRefresh: BootstrapRefresh) {
        if (failedRefresh.recovery) return
        mutex.withLock {
            if (generation == failedRefresh.generation) fetch(recovery = true)
        }
    }

    private suspend fun fetch(recovery: Boolean) {
        val previous = _refresh.value
        try {
            val image = client.download(previous?.config?.keyVersion ?: 0)
            val config = decoder.decode(image, appConfigBytes, appId)
            timeOffset.update(config.serverTime)
            val next = BootstrapRefresh(config, (previous?.generation ?: 0L) + 1, recovery)
            lastImage = BootstrapImage(image, next.generation)
            _refresh.value = next
            _state.value = BootstrapState.Ready(config, next.generation)
            log.d { "bootstrap generation=${next.generation} keyVersion=${config.keyVersion} configVersion=${config.configVersion}" }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // A config already in force stays in force; only a process without one is Failed.
            if (previous == null) _state.value = BootstrapState.Failed(e)
            log.w(e) { "bootstrap fetch failed" }
            throw e
        }
    }
}
