/*
 * The escape of one ad page: while the page is in front it probes the page for a close entry every
 * probe interval, and when the tracker says so it puts the app's own close button over the page.
 * The button ends the page (abandoning a running reward watch first).
 */
package com.yy.myuko.shared.presentation.ad

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import java.lang.ref.WeakReference

class InterstitialEscapeController(
    activity: Activity,
    private val kind: AdEscapePageKind,
    private val watchProvider: () -> RewardWatchHandle?,
    private val nowMs: () -> Long = { SystemClock.uptimeMillis() },
) {
    private val activityRef = WeakReference(activity)
    private val handler = Handler(Looper.getMainLooper())
    private val tracker = InterstitialEscapeTracker()
    private val config: AppCloseDedupeConfig =
        resolveAppCloseDedupeConfig(kind) { System.getProperty(DEBUG_PROPERTY) }.first
    private var overlay: View? = null
    private var installed = false
    private var probing = false

    private val probeTick = object : Runnable {
        override fun run() {
            if (!probing) return
            probeOnce()
            if (probing) handler.postDelayed(this, config.probeIntervalMs)
        }
    }

    /** Starts the page's display clock; a second call does nothing. */
    fun install() {
        if (installed) return
        installed = true
        tracker.onShown(nowMs())
        interstitialEscapeLogger.i { "escape installed kind=$kind page=${activityRef.get()?.javaClass?.name}" }
    }

    fun onResumed() {
        if (!installed || probing || !kind.overlayWhenNoCloseEntry) return
        probing = true
        handler.postDelayed(probeTick, config.probeIntervalMs)
    }

    fun onStopped() {
        probing = false
        handler.removeCallbacks(probeTick)
    }

    fun onDestroyed() {
        onStopped()
        overlay = null
        val reason = tracker.onDestroyed()
        interstitialEscapeLogger.i {
            "escape closed kind=$kind reason=$reason shownMs=${tracker.shownDurationMs(nowMs())}"
        }
    }

    fun onWatchdogFinish() {
        tracker.onWatchdogFinish()
    }

    private fun probeOnce() {
        val activity = activityRef.get() ?: return onStopped()
        if (activity.isFinishing || overlay != null) return onStopped()
        // Past the watch window the page is left to the stuck-ad watchdog.
        if (tracker.shownDurationMs(nowMs()) > config.watchMaxMs) return onStopped()
        val decor = activity.window?.decorView as? ViewGroup ?: return
        val scan = runCatching { scanCloseEntries(decor) }.getOrNull() ?: return
        if (tracker.onProbe(nowMs(), scan.entry)) {
            interstitialEscapeLogger.i { "escape overlay shown kind=$kind entry=${scan.entry} webView=${scan.sawWebView}" }
            showOverlay(activity, decor)
            onStopped()
        }
    }

    private fun showOverlay(activity: Activity, decor: ViewGroup) {
        val density = activity.resources.displayMetrics.density
        val button = TextView(activity).apply {
            tag = APP_CLOSE_OVERLAY_TAG
            text = "关闭"
            setTextColor(Color.WHITE)
            setBackgroundColor(0x99000000.toInt())
            val pad = (8 * density).toInt()
            setPadding(pad * 2, pad, pad * 2, pad)
            setOnClickListener { onOverlayClicked() }
        }
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.TOP or Gravity.END,
        ).apply {
            val margin = (24 * density).toInt()
            setMargins(margin, margin * 2, margin, margin)
        }
        decor.addView(button, params)
        overlay = button
    }

    private fun onOverlayClicked() {
        val activity = activityRef.get() ?: return
        val watch = watchProvider()
        // A reward that is still running is abandoned first, so its session settles as given up.
        val reason = if (watch != null && !watch.settled && !watch.rewardEarned) {
            watch.settleAbandon()
            tracker.onRewardAbandonConfirmed()
        } else {
            tracker.onOverlayClicked()
        }
        interstitialEscapeLogger.i { "escape overlay clicked kind=$kind reason=$reason" }
        runCatching { activity.finish() }
    }

    private companion object {
        const val DEBUG_PROPERTY = "debug.myuko.escape5445"
    }
}
