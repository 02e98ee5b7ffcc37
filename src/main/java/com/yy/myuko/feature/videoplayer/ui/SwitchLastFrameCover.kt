/*
 * Covers the face surface during a host switch with a bitmap of the old face, drawn at the old
 * face's bounds and held as Compose state. beginSwitch captures that bitmap while a capture timer
 * runs, and it calls proceed on every path. onHostReady then polls the new host's face until the
 * probe reports a first frame. A generation counter makes stale capture and probe callbacks ignore
 * themselves, and all timers share one main-looper Handler.
 */
package com.yy.myuko.feature.videoplayer.ui

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.SurfaceView
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * 切换时的人脸「最后一帧」遮盖：beginSwitch 抓旧人脸像素并记住旧人脸 bounds 作为遮盖，
 * 新 host 挂载后（onHostReady）轮询新人脸（probe），首帧到即撤掉遮盖；
 * 遮盖超过 coverTimeoutMs 仍未撤掉则强制淡出（暂停期间顺延）。
 * 旧 host 无人脸时不部署遮盖，直接继续切换。
 */
class SwitchLastFrameCover(
    private val capture: FaceFrameCapture = PixelCopyFaceFrameCapture,
    private val probe: FaceFrameProbe = PixelCopyFaceFrameProbe,
    private val faceOf: (ViewGroup) -> SurfaceView? = ViewGroup::findFaceSurfaceViewOrNull,
    private val diag: (String, String) -> Unit = { _, _ -> },
    /** 当前是否暂停（暂停期间遮盖不因超时淡出，解暂停后重新计时）。 */
    private val isPaused: () -> Boolean = { false },
    /** 抓旧人脸最后一帧的超时，超时按 capture_timeout 放弃遮盖并继续。 */
    private val captureTimeoutMs: Long = 300L,
    /** 遮盖上限，超时强制淡出。 */
    private val coverTimeoutMs: Long = 1500L,
    /** 新 host 首帧检测的轮询间隔 ms（也是暂停期间超时的重查间隔）。 */
    private val pollMs: Long = 100L,
) {
    // This is null when no cover is shown. Only finish in beginSwitch sets it, and dismiss clears
    // it.
    var cover: SwitchCover? by mutableStateOf(null)
        private set

    private val handler = Handler(Looper.getMainLooper())
    private var generation = 0
    private var newHost: ViewGroup? = null
    // This is true while coverTimeout re-posts itself every pollMs because playback is paused. The
    // next unpaused run restarts the full timeout instead of dismissing.
    private var heldForPause: Boolean = false

    // With the defaults, say the cover goes on at 0 ms and playback pauses at 1000. The timeout
    // fires at 1500 and rechecks at 1600, 1700 and so on. If playback resumes before 1800, the
    // 1800 run posts a fresh 1500 ms, so the cover is dismissed at 3300.
    private val coverTimeout: java.lang.Runnable = java.lang.Runnable {
        if (cover == null) return@Runnable
        if (isPaused()) {
            // 暂停中不强制淡出，按 pollMs 重查
            if (!heldForPause) diag("switch_cover_hold", "why=paused")
            heldForPause = true
            handler.postDelayed(coverTimeout, pollMs)
            return@Runnable
        }
        if (heldForPause) {
            // 解暂停：重新开始 coverTimeoutMs 计时
            heldForPause = false
            diag("switch_cover_resume", "")
            handler.postDelayed(coverTimeout, coverTimeoutMs)
            return@Runnable
        }
        dismiss("timeout")
    }
    private val poll = java.lang.Runnable { pollNewHost() }

    /**
     * 切换开始：抓 OLD 人脸最后一帧并进遮盖，完成后调 proceed 继续。
     * oldHost 无人脸或 captureTimeoutMs 内无最后帧 → 不部署遮盖。
     */
    fun beginSwitch(oldHost: ViewGroup?, proceed: () -> Unit) {
        // A switch while paused keeps the current bitmap. It drops pending probes and clears
        // newHost, so the cover stays until onHostReady restarts polling or the timer fires.
        if (cover != null && isPaused()) {
            // 暂停中的切换：不新建遮盖，保留原遮盖，仅推进换代并重置强制淡出计时。
            generation++
            heldForPause = false
            handler.removeCallbacks(coverTimeout)
            handler.removeCallbacks(poll)
            newHost = null
            diag("switch_cover_keep", "why=paused")
            handler.postDelayed(coverTimeout, coverTimeoutMs)
            proceed()
            return
        }
        // This bumps generation before gen is read, so only callbacks from this call can put up a
        // cover.
        dismiss(null)
        val gen = generation
        val face = oldHost?.let(faceOf)
        if (oldHost == null || face == null) {
            diag("switch_cover_skip", "why=no_face")
            proceed()
            return
        }
        // The bounds are copied here, so later layout changes to the old face do not move the
        // cover.
        val bounds = intArrayOf(face.left, face.top, face.width, face.height)
        var handled = false
        lateinit var captureTimeout: java.lang.Runnable
        // Whichever of capture and captureTimeout arrives first wins, and a late bitmap is
        // recycled. proceed runs exactly once per call.
        val finish = { bitmap: Bitmap?, reason: String? ->
            if (handled) {
                bitmap?.recycle()
            } else {
                handled = true
                handler.removeCallbacks(captureTimeout)
                if (bitmap != null && gen == generation) {
                    cover = SwitchCover(bitmap, bounds[0], bounds[1], bounds[2], bounds[3])
                    diag("switch_cover_on", "size=" + bitmap.width + "x" + bitmap.height)
                    handler.postDelayed(coverTimeout, coverTimeoutMs)
                } else {
                    bitmap?.recycle()
                    diag("switch_cover_skip", "why=" + (reason ?: "stale"))
                }
                proceed()
            }
        }
        captureTimeout = java.lang.Runnable { finish(null, "capture_timeout") }
        handler.postDelayed(captureTimeout, captureTimeoutMs)
        // A null bitmap is reported as capture_fail. A non-null one is rejected only as stale.
        capture.capture(face) { bitmap -> finish(bitmap, if (bitmap == null) "capture_fail" else null) }
    }

    /** 新 host 已挂载：遮盖存在时登记并启动首帧检测轮询。 */
    fun onHostReady(host: ViewGroup) {
        if (cover == null) return
        newHost = host
        handler.removeCallbacks(poll)
        handler.postDelayed(poll, pollMs)
    }

    /** 外部清理：撤掉遮盖并取消挂起回调。 */
    fun release() = dismiss("release")

    // This both ends a cover and resets state before a new switch. A null reason suppresses the
    // off diagnostic.
    private fun dismiss(reason: String?) {
        generation++   // 取消任何 in-flight capture / poll 回调
        heldForPause = false
        handler.removeCallbacks(coverTimeout)
        handler.removeCallbacks(poll)
        newHost = null
        if (cover != null) {
            cover = null
            reason?.let { diag("switch_cover_off", "why=$it") }
        }
    }

    private fun pollNewHost() {
        val host = newHost ?: return
        val gen = generation
        val face = faceOf(host)
        // There is no face on the new host yet, so the poll retries after pollMs without probing.
        if (face == null) { handler.postDelayed(poll, pollMs); return }
        probe.probe(face) { firstFrame ->
            if (gen != generation || cover == null) return@probe
            if (firstFrame) dismiss("first_frame") else handler.postDelayed(poll, pollMs)
        }
    }

    /** The video host's form: its diagnostics and the direct-output player's pause check. */
    constructor(onDiag: (String, String) -> Unit, isPausedForDirectOut: () -> Boolean) :
        this(diag = onDiag, isPaused = isPausedForDirectOut)

    companion object
}
