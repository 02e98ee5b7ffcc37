package com.yy.myuko.shared.presentation.ad

import com.yy.myuko.shared.domain.ad.AdRequest
import com.yy.myuko.shared.domain.ad.PlayerInterstitial
import com.yy.myuko.shared.domain.ad.PlayerPreRoll
import com.yy.myuko.shared.domain.ad.PlayerSwitchEpisode
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Early release of a request whose ad has not shown after [releaseAfterMs]: [awaitAlive] returns
 * once the ad has loaded or shown, [requestAbandon] asks the overlay to abandon its load and
 * [awaitAbandonAck] returns once the overlay has done so.
 */
class AdEarlyRelease(
    val releaseAfterMs: Long,
    val awaitAlive: suspend () -> Unit,
    val requestAbandon: () -> Unit,
    val awaitAbandonAck: suspend () -> Unit,
)

/** Player gates can be released before their ad shows; their timeout result carries the issued signature. */
internal fun carriesTimeoutSignature(event: AdRequest): Boolean =
    event.slot == PlayerPreRoll || event.slot == PlayerSwitchEpisode || event.slot == PlayerInterstitial

/**
 * Runs an ad session in [scope] so that its caller can be answered before the session ends: an
 * early release or a load-phase cap gives the caller the (signed) timeout result while the session
 * itself goes on and ends on its own. A committed show, or the ad page on top, is never cut off.
 */
internal class AdSessionDetacher(
    private val scope: CoroutineScope,
    private val defaultPhaseCapMs: Long,
    private val foregroundState: () -> AdForegroundState,
    private val tracksForeground: () -> Boolean,
) {
    private val committed = MutableStateFlow<Set<String>>(emptySet())

    fun markShowCommitted(correlationId: String) {
        committed.update { it + correlationId }
    }

    private fun isHeld(correlationId: String): Boolean =
        correlationId in committed.value ||
            (tracksForeground() && foregroundState() == AdForegroundState.AdOnTop)

    suspend fun <R> run(
        correlationId: String,
        aliveEvents: Flow<String>,
        timeoutResult: R,
        earlyRelease: AdEarlyRelease?,
        loadPhaseCap: AdLoadPhaseCap?,
        signedTimeout: () -> R,
        onFinished: (R) -> Unit,
        block: suspend () -> R,
    ): R {
        val session = scope.async { block() }
        session.invokeOnCompletion { cause ->
            if (cause == null) onFinished(session.getCompleted())
            committed.update { it - correlationId }
        }
        try {
            if (earlyRelease == null && loadPhaseCap == null) return session.await()
            return awaitOrRelease(correlationId, session, aliveEvents, earlyRelease, loadPhaseCap, signedTimeout)
        } catch (e: CancellationException) {
            // The session was cancelled under a caller that still waits: it ends without a result.
            if (currentCoroutineContext().isActive) return timeoutResult
            // A caller that gives up ends the session too, unless its show is committed: an ad on
            // screen is left to end on its own.
            if (correlationId !in committed.value) session.cancel()
            throw e
        }
    }

    private suspend fun <R> awaitOrRelease(
        correlationId: String,
        session: Deferred<R>,
        aliveEvents: Flow<String>,
        earlyRelease: AdEarlyRelease?,
        loadPhaseCap: AdLoadPhaseCap?,
        signedTimeout: () -> R,
    ): R {
        return coroutineScope {
            val alive = MutableStateFlow(false)
            val aliveWatch = launch {
                aliveEvents.first { it == correlationId }
                alive.value = true
            }
            val released = async { awaitRelease(correlationId, alive, earlyRelease, loadPhaseCap) }
            val result = select {
                session.onAwait { it }
                released.onAwait { signedTimeout() }
            }
            released.cancel()
            aliveWatch.cancel()
            result
        }
    }

    /** Returns once the caller may be released; never returns while the ad is alive or held. */
    private suspend fun awaitRelease(
        correlationId: String,
        alive: MutableStateFlow<Boolean>,
        earlyRelease: AdEarlyRelease?,
        loadPhaseCap: AdLoadPhaseCap?,
    ) = coroutineScope {
        val releases = mutableListOf<Deferred<Unit>>()
        if (earlyRelease != null) {
            releases += async {
                delay(earlyRelease.releaseAfterMs)
                val aliveInTime = withTimeoutOrNull(1L) { earlyRelease.awaitAlive() } != null
                if (aliveInTime || alive.value || isHeld(correlationId)) awaitForever()
                earlyRelease.requestAbandon()
                withTimeoutOrNull(defaultPhaseCapMs) { earlyRelease.awaitAbandonAck() }
                Unit
            }
        }
        if (loadPhaseCap != null) {
            releases += async {
                loadPhaseCap.awaitLoadStarted()
                val loadedInTime = withTimeoutOrNull(loadPhaseCap.capMs) { loadPhaseCap.awaitAlive() } != null
                if (loadedInTime || isHeld(correlationId)) awaitForever()
            }
            loadPhaseCap.totalCapMs?.let { totalMs ->
                releases += async {
                    delay(totalMs.coerceAtLeast(0L))
                    if (alive.value || isHeld(correlationId)) awaitForever()
                }
            }
        }
        select { releases.forEach { it.onAwait { } } }
        releases.forEach { it.cancel() }
    }

    private suspend fun awaitForever(): Nothing {
        kotlinx.coroutines.awaitCancellation()
    }
}
