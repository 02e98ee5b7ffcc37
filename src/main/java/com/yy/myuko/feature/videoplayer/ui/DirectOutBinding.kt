package com.yy.myuko.feature.videoplayer.ui

import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View

import com.yy.myuko.feature.videoplayer.diag.SurfaceDiag
import com.yy.myuko.feature.videoplayer.player.MyukoGarlenexMediampPlayer
import com.yy.myuko.feature.videoplayer.player.RenderModeStore

import java.util.WeakHashMap

/**
 * Direct 直出到 SurfaceView，与 Modern 的 TextureView 渲染互斥。
 *
 * 状态（verified / probeGaveUp / countBase / owners 互斥 / 回退 / 切换）：
 *  - [bind]（[onAttached]）：未禁用且该流未回退过才绑定并成为 owner；首帧由探针（[DirectOutProbe]）验证。
 *  - [checkFrame] 看门狗：released 增量 ≥ [minReleasedForNoPresent] 而 presented 不动 → [fallBack]。
 *  - 外部 eligible 变化（[onEligibleChanged]）：直出 View 在 VISIBLE / INVISIBLE 间切换。
 *  - 切换：[startSwitch] + [checkSwitch]（500ms 一跳）；在播累计或总等待超限后判定成败；
 *    切换期用户暂停 → [onSwitchUnlock]。
 *  - 真失败 → [fallBack]：摘除直出 Surface，隐藏 View，通知 [onFallback]。
 *
 * @param faceView 直出 SurfaceView。
 * @param sink 投递通路。
 * @param disabled 直出禁用。
 * @param diag 诊断回传（事件名, identityHashCode）。
 * @param watchdogMs 看门狗间隔。
 * @param isPlaying 在播态。
 * @param probe 首帧探针。
 * @param onFallback 回退通知（原因）。
 * @param onHealthy 首帧验证成功。
 * @param frameCounter 帧计数（不传 → 仅靠探针）。
 * @param minReleasedForNoPresent 判 no_present 所需的同轮 released 增量下限。
 * @param claimSwitch 声明切换；返回 true 则开始切换计时。
 * @param onSwitchResult 一次切换收口（是否成功, 失败原因）。
 * @param onSwitchUnlock 切换期用户暂停时解锁。
 * @param isPausedByUser 用户暂停。
 * @param switchTimeoutMs 切换在播累计上限（[checkSwitch] 每 500ms 累积）。
 * @param switchHardTimeoutMs 切换总等待上限。
 */
class DirectOutBinding(
    private val faceView: SurfaceView,
    private val sink: DirectOutSink,
    private val disabled: Boolean,
    private val diag: (String, Int) -> Unit,
    private val watchdogMs: Long = 1000L,
    private val isPlaying: () -> Boolean = { true },
    private val probe: DirectOutProbe = PixelCopyDirectOutProbe,
    private val onFallback: (String) -> Unit = {},
    private val onHealthy: () -> Unit = {},
    private val frameCounter: DirectOutFrameCounter? = null,
    private val minReleasedForNoPresent: Long = 12L,
    private val claimSwitch: () -> Boolean = { false },
    private val onSwitchResult: (Boolean, String?) -> Unit = { _, _ -> },
    private val onSwitchUnlock: () -> Unit = {},
    private val isPausedByUser: () -> Boolean = { false },
    private val switchTimeoutMs: Long = 3000L,
    private val switchHardTimeoutMs: Long = 8000L,
) : SurfaceHolder.Callback {

    /** 帧计数快照（released / presented）。 */
    data class FrameCounts(val released: Long, val presented: Long)

    private val handler = Handler(Looper.getMainLooper())

    private var bound = false
    private var verified = false          // 本 Surface 首帧验证成功
    private var probeGaveUp = false       // 探针多次不定 → 放弃验证，仅保留帧计数兜底
    private var unknownProbes = 0
    private var attached = false          // onAttached / onDetached 状态
    private var lastGeometry: Any? = null // 上次作用于布局的几何（变化才 requestLayout）
    val isDisabled: Boolean get() = disabled
    private var countBase: FrameCounts? = null       // 帧计数基线（surfaceCreated 起算，暂停时清空）
    private var releasedAtArm: Long? = null          // surfaceCreated 时的 released 快照

    private var switchPending = false                // 切换确认中
    private var switchPlayedMs = 0L                  // 在播累积（500ms 粒度）
    private var switchWaitedMs = 0L                  // 非暂停且 Surface 在时的总等待
    private var switchSurfaceGone = false            // Surface 已销毁（暂停切换计时）
    private var switchUnlocked = false               // 用户暂停已解锁（幂等）
    private var presentedAtSwitchSurface: Long? = null  // 切换期 surfaceCreated 时的 presented 水位；成功须高于此水位
    private val watchdog = Runnable { checkFrame() }
    private val switchTick = Runnable { checkSwitch() }

    init {
        faceView.holder.addCallback(this)
    }

    private fun armWatchdog() {
        // Removing first keeps at most one watchdog pending.
        handler.removeCallbacks(watchdog)
        handler.postDelayed(watchdog, watchdogMs)
    }

    private fun probeDone() = verified || probeGaveUp

    /**
     * 已 attach 且未绑定时绑定：禁用或该流已回退 → 判切换失败；否则成为 owner，
     * 监听 eligible 变化，Surface 已可用则直接投递。
     */
    private fun bind() {
        if (bound || !attached) return
        // A fresh attach means surface time may count again.
        switchSurfaceGone = false
        // A switch left pending by unbind resumes ticking.
        if (switchPending) {
            handler.removeCallbacks(switchTick)
            handler.postDelayed(switchTick, 500L)
        }

        // A switch is claimed before the disabled and fallen checks, so those paths still close it
        // as failed.
        if (!switchPending && claimSwitch()) startSwitch()

        if (disabled) {
            diag("direct_disabled", System.identityHashCode(faceView))
            finishSwitch(false, "disabled")
            return
        }
        if (fallenBack.containsKey(sink.key)) {
            diag("direct_skip_fallen", System.identityHashCode(faceView))
            finishSwitch(false, "fallen")
            return
        }
        bound = true
        owners[sink.key] = this
        sink.setDirectOutListener { eligible -> onEligibleChanged(eligible) }
        // surface 在 bind 前已创建 → 补投递
        val s = faceView.holder.surface
        // surfaceCreated ignores non-owners, so a surface that already existed at bind time would
        // otherwise never reach the sink.
        if (faceView.visibility == View.VISIBLE && s?.isValid == true) surfaceCreated(faceView.holder)
    }

    /** eligible 变化：owner 才切换直出 View 可见性；不可见时停看门狗。 */
    private fun onEligibleChanged(eligible: Boolean) {
        if (!isOwner()) return
        val visibility = if (eligible) View.VISIBLE else View.INVISIBLE
        if (faceView.visibility == visibility) return
        diag(if (eligible) "direct_on" else "direct_off", System.identityHashCode(faceView))
        // The View is hidden next, and checkFrame also bails while it is not VISIBLE.
        if (!eligible) handler.removeCallbacks(watchdog)
        faceView.visibility = visibility
    }

    /**
     * 看门狗一次采样：帧计数示志优先；未验证则探首帧。
     */
    private fun checkFrame() {
        if (!isOwner() || faceView.visibility != View.VISIBLE) return
        if (!isPlaying()) { // 暂停：重置帧计数基线
            // The baseline is dropped so releases across a pause are never compared with pre-pause
            // values. The next playing sample only re-takes the baseline.
            countBase = null
            // Here the watchdog is not re-armed. Only a later surfaceCreated starts it again.
            if (probeDone() && frameCounter == null) return // 验证完成且无帧计数 → 暂停期不计不探
            armWatchdog(); return
        }
        if (checkPresentCounts()) return
        if (!probeDone()) {
            when {
                // A view of 1 px or less cannot hold a meaningful frame for probing.
                faceView.width > 1 && faceView.height > 1 -> probe.probe(faceView) { onProbeResult(it) }
                else -> fallBack("bad_size")
            }
        } else if (frameCounter != null) {
            armWatchdog() // 已验证且有帧计数 → 继续看门狗
        }
    }

    /** 帧计数示志：released 增量 ≥ [minReleasedForNoPresent] 且 presented 不动 → 回退 no_present。
     * 首次采样只记基线。返回值 = 是否已回退。 */
    private fun checkPresentCounts(): Boolean {
        val c = readCounts() ?: return false
        val base = countBase; countBase = c
        if (base == null) return false // 首次采样只记基线
        val dR = c.released - base.released; val dP = c.presented - base.presented
        // The dR/dP ≥ 0 checks keep a counter that went backwards from counting as a stall.
        // Example: base released=100, presented=40; now 112 and 40 → dR=12 ≥ 12 and dP=0 →
        // no_present. At 111 released it is still healthy.
        if (dR >= 0 && dP >= 0 && dR >= minReleasedForNoPresent && dP == 0L) {
            fallBack("no_present"); return true
        }
        return false
    }

    /** 切换轮询（500ms 粒度）：用户暂停解锁 + 在播累积上限 + 总等待上限；超限后
     * presented 高于切换水位则成功，否则 owner 回退、非 owner 判失败。 */
    private fun checkSwitch() {
        if (!switchPending) return
        // Unlocks at most once per switch. Ticking continues so the switch still resolves.
        if (isPausedByUser() && !switchUnlocked) {
            switchUnlocked = true
            diag("direct_switch_unlock_paused", System.identityHashCode(faceView))
            onSwitchUnlock()
        }
        // 暂停或 Surface 不在时不计时
        if (!isPausedByUser() && !switchSurfaceGone) {
            switchWaitedMs += 500L
            if (isPlaying()) switchPlayedMs += 500L
        }
        // With the defaults, this is 6 playing ticks (3000/500) or 16 waited ticks (8000/500),
        // whichever comes first. Ticks while paused or while the surface is gone add nothing.
        if (switchPlayedMs < switchTimeoutMs && switchWaitedMs < switchHardTimeoutMs) {
            handler.postDelayed(switchTick, 500L); return
        }
        val cur = frameCounter?.presented()
        val base = presentedAtSwitchSurface
        // Success needs a surface created during this switch. Without a frame counter, base stays
        // null and only a HAS_FRAME probe can report success.
        if (isOwner() && base != null && cur != null && cur > base) {
            finishSwitch(true, null); return
        }
        if (isOwner()) {
            fallBack("switch_timeout"); return
        }
        finishSwitch(false, "switch_timeout")
    }

    /**
     * Direct 真失败：记下该流已回退，释放 owner，摘除直出 Surface 并隐藏 View，
     * 通知回退并判切换失败。
     */
    private fun fallBack(reason: String) {
        if (!isOwner()) return
        handler.removeCallbacks(watchdog)
        // Recorded before ownership is released, so a rebind of this stream is refused with
        // "fallen".
        fallenBack[sink.key] = reason
        bound = false
        owners.remove(sink.key)
        sink.setDirectOutListener(null)
        sink.setDirectVideoSurface(null)
        faceView.visibility = View.INVISIBLE
        diag("direct_fallback_$reason", System.identityHashCode(faceView))
        onFallback(reason)
        finishSwitch(false, reason)
    }

    /** 关闭一次切换轮次（幂等）：停切换计时并回传结果。 */
    private fun finishSwitch(ok: Boolean, reason: String?) {
        // The guard makes repeated calls from fallBack, probe and tick paths report only once.
        if (!switchPending) return
        switchPending = false
        handler.removeCallbacks(switchTick)
        diag(if (ok) "direct_switch_ok" else "direct_switch_fail_$reason", System.identityHashCode(faceView))
        onSwitchResult(ok, reason)
    }

    /**
     * 探针结果：命中 → 首帧验证成功并判切换成功；未命中时若已有帧释放则回退，否则重探；不定 → 重探。
     */
    private fun onProbeResult(result: DirectOutProbeResult) {
        // Drops probe results that arrive after fallback, unbind, verification or hiding.
        if (!isOwner() || probeDone() || faceView.visibility != View.VISIBLE) return
        when (result) {
            DirectOutProbeResult.HAS_FRAME -> {
                verified = true
                diag("direct_verified", System.identityHashCode(faceView))
                onHealthy()
                finishSwitch(true, null)
                if (frameCounter != null) armWatchdog() // 有帧计数 → 继续看门狗
            }
            DirectOutProbeResult.NO_FRAME -> {
                if (kernelReleasedSinceArm()) {
                    fallBack("no_frame")
                } else {
                    retryProbe()
                }
            }
            DirectOutProbeResult.UNKNOWN -> retryProbe()
        }
    }

    /** 自 surfaceCreated 以来是否有帧释放；无帧计数时视为有。 */
    private fun kernelReleasedSinceArm(): Boolean {
        // With no frame counter, any NO_FRAME result falls back at once instead of re-probing.
        val c = frameCounter ?: return true
        val r = c.released(); val base = releasedAtArm
        // If released dropped below the snapshot, the counter restarted, so any release since zero
        // counts.
        return if (base != null && r >= base) r > base else r > 0L
    }

    /** 重探，最多 5 次后放弃验证。 */
    private fun retryProbe() {
        // NO_FRAME without releases and UNKNOWN share this counter. The 5th inconclusive result
        // gives up.
        if (++unknownProbes < 5) { armWatchdog(); return }
        probeGaveUp = true
        diag("direct_probe_giveup", System.identityHashCode(faceView))
        if (frameCounter != null) armWatchdog() // 有帧计数 → 继续看门狗
    }

    /** 开始一次切换：重置计时与水位，500ms 后首次 [checkSwitch]。 */
    private fun startSwitch() {
        switchPending = true
        switchPlayedMs = 0L
        switchWaitedMs = 0L
        switchSurfaceGone = false
        switchUnlocked = false
        presentedAtSwitchSurface = null
        diag("direct_switch_claim", System.identityHashCode(faceView))
        handler.postDelayed(switchTick, 500L)
    }

    /** 解绑：停看门狗；仍是 owner 则释放并摘除直出 Surface；隐藏 View。 */
    private fun unbind() {
        if (!bound) return
        bound = false
        // Stops switch time from accruing while detached. A pending switch stops ticking and
        // resumes at the next bind; [onReleased] closes it when the view is dropped for good.
        switchSurfaceGone = true
        handler.removeCallbacks(switchTick)
        handler.removeCallbacks(watchdog)
        // A later bind on the same key overwrites the owner. Only the current owner may clear the
        // sink, or it would detach the newer binding's surface.
        if (owners[sink.key] === this) {
            owners.remove(sink.key)
            sink.setDirectOutListener(null)
            sink.setDirectVideoSurface(null)
        }
        faceView.visibility = View.INVISIBLE
    }

    fun onAttached() { attached = true; bind() }
    fun onDetached() { attached = false; unbind() }

    /** The host view is discarded: a still-pending switch is closed as failed, releasing its lock. */
    fun onReleased() {
        onDetached()
        finishSwitch(false, "detached")
    }

    /** 几何变化才 requestLayout。 */
    fun onGeometryChanged(geometry: Any) {
        // Compared with equals, so an equal new geometry object causes no layout pass.
        if (geometry == lastGeometry) return
        lastGeometry = geometry
        faceView.requestLayout()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        if (!isOwner()) return
        val s = holder.surface
        sink.setDirectVideoSurface(s)
        diag("direct_surface_set", System.identityHashCode(s))
        // 新 Surface → 重置验证并重取帧计数基线
        switchSurfaceGone = false
        // A new surface needs its own first-frame proof. Earlier verification and probe counts do
        // not carry over.
        verified = false
        unknownProbes = 0
        probeGaveUp = false
        countBase = readCounts()
        releasedAtArm = countBase?.released
        // 切换中：记下本 Surface 的 presented 水位
        if (switchPending) {
            // This stays null without a frame counter.
            presentedAtSwitchSurface = countBase?.presented
        }
        armWatchdog()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, w: Int, h: Int) = Unit

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // This runs before the owner check, so no watchdog tick survives any surface destruction.
        handler.removeCallbacks(watchdog)
        if (!isOwner()) return
        switchSurfaceGone = true
        sink.setDirectVideoSurface(null)
        diag("direct_surface_clear", System.identityHashCode(holder.surface))
    }

    /** 读帧计数；无帧计数 → null。 */
    private fun readCounts(): FrameCounts? {
        val c = frameCounter ?: return null
        return FrameCounts(c.released(), c.presented())
    }

    companion object {
        /**
         * Keyed weakly by sink.key, so entries disappear once a stream key is no longer
         * referenced. A new binding for a fallen key never binds.
         */
        private val owners = WeakHashMap<Any, DirectOutBinding>()
        private val fallenBack = WeakHashMap<Any, String>() // 已回退的流 → 原因；之后不再绑定
        // 同一流只一个 owner
        private fun DirectOutBinding.isOwner() = bound && owners[sink.key] === this

        fun create(
            faceView: SurfaceView,
            mediampPlayer: MyukoGarlenexMediampPlayer,
            canClaimSwitch: Boolean,
        ): DirectOutBinding = DirectOutBinding(
            faceView = faceView,
            sink = GarlenexDirectOutSink(mediampPlayer.impl),
            disabled = !mediampPlayer.isDirectOutAllowed(),
            diag = { step, id -> SurfaceDiag.log(step, id, mediampPlayer) },
            watchdogMs = mediampPlayer.directOutWatchdogMs(),
            isPlaying = mediampPlayer::isPlayingForDirectOut,
            onFallback = { reason ->
                mediampPlayer.onDirectOutReport(
                    "gl",
                    reason,
                    if (reason == "switch_timeout") 0 else mediampPlayer.directOutHealth.onFallback(),
                )
            },
            onHealthy = {
                mediampPlayer.directOutHealth.onHealthy()
                mediampPlayer.onDirectOutReport("direct", null)
            },
            frameCounter = GarlenexDirectOutFrameCounter(mediampPlayer.impl),
            claimSwitch = { canClaimSwitch && RenderModeStore.claimDirectSwitch() },
            onSwitchResult = { ok, _ -> RenderModeStore.reportSwitchResult(ok) },
            onSwitchUnlock = RenderModeStore::releaseSwitchLock,
            isPausedByUser = mediampPlayer::isPausedForDirectOut,
        )
    }
}
