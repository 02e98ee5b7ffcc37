package com.yy.myuko.feature.videoplayer.player

/** Decides when to show the render-mode prompt: 2 consecutive bad frame windows, at most once per
 *  session, and quota check-then-mark ("gl" scope, at most once a week). Windows that reach
 *  onWindow with enabled=false re-anchor the baseline and reset the bad-window count, never
 *  advance it. */
class RenderModePromptDetector(
    private val quota: PromptQuotaStore,
    private val nowMs: () -> Long,
) {
    private var lastPresented = -1L; private var lastReleased = -1L
    private var lastDropped = -1L; private var lastDecoded = -1L
    private var badWindows = 0
    private var firedThisSession = false

    fun onNewSession() { resetBaseline(); firedThisSession = false }

    fun resetBaseline() {
        lastPresented = -1L; lastReleased = -1L; lastDropped = -1L; lastDecoded = -1L
        badWindows = 0
    }

    /** Returns true exactly when the prompt should be shown now. */
    fun onWindow(sample: FrameSample?, enabled: Boolean): Boolean {
        if (sample == null || !enabled) { resetBaseline(); return false }
        val wasBad = windowBad(sample)
        // A window without a verdict keeps the bad count, so a short window does not break a
        // streak.
        if (wasBad == null) return false          // no verdict for this window
        badWindows = if (wasBad) badWindows + 1 else 0
        if (badWindows < 2 || firedThisSession) return false
        val now = nowMs()
        // A failed read or a missing record counts as never shown.
        val lastShown = try { quota.lastShownAtMs("gl") } catch (_: Throwable) { null } ?: 0L
        // 604_800_000 ms is 7 days. A negative elapsed time does not block the prompt.
        val elapsed = now - lastShown
        // Shown less than a week ago.
        if (lastShown > 0L && elapsed >= 0 && elapsed < 604_800_000L) return false
        // If marking fails, the prompt still shows, and firedThisSession keeps it to once per
        // session.
        try { quota.markShown("gl", now) } catch (_: Throwable) { }
        firedThisSession = true
        badWindows = 0
        return true
    }

    /** true = bad, false = good, null = no verdict (no clean delta of at least 150 frames). */
    private fun windowBad(sample: FrameSample): Boolean? {
        val presented = sample.presented ?: -1L
        val released = sample.released ?: -1L
        val dropped = sample.dropped ?: -1L
        val decoded = sample.decoded ?: -1L
        if ((released in 0..<lastReleased) || (decoded in 0..<lastDecoded)) {
            // Counters went backwards: the counts before and after are not comparable.
            badWindows = 0
        }
        // After a reset the last values are -1, so the first sample only sets the baseline.
        val dRel = if (presented >= 0 && released >= 0 && lastReleased >= 0
            && released >= lastReleased && presented >= lastPresented
        ) released - lastReleased else -1L
        val dPres = if (dRel >= 0) presented - lastPresented else -1L
        val dDec = if (dropped >= 0 && decoded >= 0 && lastDecoded >= 0
            && decoded >= lastDecoded && dropped >= lastDropped
        ) decoded - lastDecoded else -1L
        val dDrop = if (dDec >= 0) dropped - lastDropped else -1L
        // The baseline always advances, so frames from a window with no verdict are not carried
        // into the next one.
        lastPresented = presented; lastReleased = released
        lastDropped = dropped; lastDecoded = decoded
        val releaseHealthy = dRel >= 150
        val decodeHealthy = dDec >= 150
        if (!releaseHealthy && !decodeHealthy) return null
        // For example, 170 presented of 200 released is 0.85, which is bad; 12 dropped of 200
        // decoded is 0.06, also bad.
        val poor = (releaseHealthy && dPres.toDouble() / dRel < 0.90) ||
            (decodeHealthy && dDrop.toDouble() / dDec > 0.05)
        return poor
    }
}
