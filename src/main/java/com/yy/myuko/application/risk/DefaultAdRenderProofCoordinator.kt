/*
 * Tracks one rewarded-ad render at a time and turns it into a signed proof report. onRenderStart
 * opens a Session with a fresh nonce and observation. onPlayState and onRewarded act only when
 * their placement id equals the open session's. onRewarded clears the session, takes the final
 * metrics, signs a pipe-joined message and reports it. Each event is also sent to the SO
 * capability in its own coroutine, and the on/off switch is read from config again on every
 * launch.
 */
package com.yy.myuko.application.risk

import com.yy.myuko.feature.riskcollector.binding.parseCapabilityConfig
import com.yy.myuko.feature.riskcollector.capability.SoCapabilityBridge
import com.yy.myuko.shared.domain.ad.renderproof.AdRenderObservation
import com.yy.myuko.shared.domain.ad.renderproof.AdRenderProof
import com.yy.myuko.shared.domain.ad.renderproof.AdRenderProofCoordinator
import com.yy.myuko.shared.domain.ad.renderproof.AdRenderProofReporter
import com.yy.myuko.shared.domain.ad.renderproof.AdRenderProofSigner
import com.yy.myuko.shared.domain.ad.renderproof.AdRenderSignalSource
import com.yy.myuko.shared.domain.ad.renderproof.AdRenderThresholds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 广告渲染证明的协调器（observe：只观测与上报，不拦发奖）。
 *
 * 展示开始（grant）时新建一次观测并挂到 [signalSource]；播放状态（sample）与发奖（reward）事件
 * 连同当时的汇总喂给 SO 能力 `ad_render_proof`；发奖时摘下观测，按 [identity] 组装证明、
 * 由 [signer] 签名并经 [reporter] 上报。配置 `capability.ad_render_proof` 为 "off" 时不做任何事。
 * 所有异步工作在 [scope] 中进行，失败只丢弃本次，不影响广告流程。
 */
class DefaultAdRenderProofCoordinator(
    private val bridge: SoCapabilityBridge,
    private val configSource: suspend () -> String?,
    private val scope: CoroutineScope,
    private val nonce: () -> String,
    private val reporter: AdRenderProofReporter,
    private val signalSource: AdRenderSignalSource?,
    private val signer: AdRenderProofSigner?,
    private val identity: suspend () -> AdRenderProofIdentity,
    private val thresholds: AdRenderThresholds = AdRenderThresholds(),
) : AdRenderProofCoordinator {

    /**
     * Binds a placement id to the nonce and observation that all of its events and its proof
     * carry.
     */
    private class Session(val placementId: String?, val nonce: String, val observation: AdRenderObservation)

    /**
     * Volatile, so callbacks arriving on different threads see the latest session. onRenderStart
     * simply replaces whatever session was open.
     */
    @Volatile
    private var session: Session? = null

    /**
     * The signal source's clock is preferred, so metrics and issuedAtMs share the observation's
     * time base.
     */
    private fun nowMs(): Long = signalSource?.nowMs() ?: System.currentTimeMillis()

    override fun onRenderStart(placementId: String?) {
        val next = Session(placementId, nonce(), AdRenderObservation(thresholds))
        session = next
        // An attach failure is ignored; the session still runs, it just gets no signals from the
        // source.
        runCatching { signalSource?.attach(next.observation) }
        feed(next, EVENT_GRANT)
    }

    override fun onPlayState(placementId: String?, playing: Boolean) {
        // Events for another placement, or with no open session, are dropped; a null id matches
        // only a null id.
        val current = session?.takeIf { it.placementId == placementId } ?: return
        feed(current, EVENT_SAMPLE, "playing" to playing.toString())
    }

    override fun onRewarded(placementId: String?, transId: String?) {
        val current = session?.takeIf { it.placementId == placementId } ?: return
        // Cleared first, so a second reward for the same render finds no session and reports
        // nothing.
        session = null
        runCatching { signalSource?.detach() }
        // Metrics and the issue time are taken right here, at reward time, not when the launched
        // coroutine runs.
        val metrics = current.observation.metrics(nowMs())
        val issuedAtMs = nowMs()
        // The reward event reads its metrics later, in its own coroutine, so its numbers can
        // differ from the proof's.
        feed(current, EVENT_REWARD)
        scope.launch {
            if (!enabled()) return@launch
            // Any failure in identity, signing or reporting drops this proof without retry.
            runCatching {
                val id = identity()
                // Field order is
                // appId|deviceId|placementId|transId|rendered|frames|dwellMs|nonce|issuedAtMs. A
                // null placement or trans id becomes an empty field.
                val message = listOf(
                    id.appId, id.deviceId, placementId.orEmpty(), transId.orEmpty(),
                    metrics.rendered.toString(), metrics.frames.toString(), metrics.dwellMs.toString(),
                    current.nonce, issuedAtMs.toString(),
                ).joinToString("|")
                // With no signer, or a null signature, the proof is reported with an empty sig.
                val proof = AdRenderProof(
                    appId = id.appId,
                    deviceId = id.deviceId,
                    placementId = placementId,
                    transId = transId,
                    rendered = metrics.rendered,
                    frames = metrics.frames,
                    dwellMs = metrics.dwellMs,
                    nonce = current.nonce,
                    issuedAtMs = issuedAtMs,
                    sig = signer?.sign(message).orEmpty(),
                )
                reporter.report(proof)
            }
        }
    }

    /**
     * The config is read on each call, and a failed read passes null to the parser. Only the value
     * "off" disables, after trim and lowercase (so " OFF " counts too); a missing key leaves it
     * enabled.
     */
    private suspend fun enabled(): Boolean =
        parseCapabilityConfig(runCatching { configSource() }.getOrNull())[CONFIG_MODE]?.trim()?.lowercase() != MODE_OFF

    private fun feed(session: Session, event: String, vararg extra: Pair<String, String>) {
        scope.launch {
            if (!enabled()) return@launch
            val metrics = session.observation.metrics(nowMs())
            // Extra pairs come after the fixed keys and override any key with the same name; only
            // sample events add "playing".
            val params = mapOf(
                "event" to event,
                "placement_id" to session.placementId.orEmpty(),
                "nonce" to session.nonce,
                "rendered" to metrics.rendered.toString(),
                "frames" to metrics.frames.toString(),
                "dwell_ms" to metrics.dwellMs.toString(),
            ) + extra
            // Bridge failures are ignored, so a failing SO capability never reaches the ad flow.
            runCatching { bridge.invoke(PLUGIN_ID, params) }
        }
    }

    private companion object {
        const val PLUGIN_ID = "ad_render_proof"
        const val CONFIG_MODE = "capability.ad_render_proof"
        const val MODE_OFF = "off"
        const val EVENT_GRANT = "grant"
        const val EVENT_SAMPLE = "sample"
        const val EVENT_REWARD = "reward"
    }
}
