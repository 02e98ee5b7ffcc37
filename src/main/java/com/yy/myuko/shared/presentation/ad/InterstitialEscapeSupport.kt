/*
 * The pieces of the stuck-ad escape: the close-entry walk over an ad page's views, the page kinds
 * that get an escape controller, the close reasons and back decisions of an interstitial, and the
 * steps of the force-close recheck.
 */
package com.yy.myuko.shared.presentation.ad

import android.view.View
import com.yy.myuko.feature.ad.facade.AdEvent

/** Tag of the app's own close overlay; the close scan skips it. */
const val APP_CLOSE_OVERLAY_TAG = "myuko_app_close_overlay"

/** What one scan of an ad page found: the close entry and what the walk met on the way. */
data class CloseEntryScan(
    val entry: CloseEntryState,
    val sawSurface: Boolean,
    val truncated: Boolean,
    val sawWebView: Boolean,
    val usableOnlyClipped: Boolean,
    val visibility: CloseEntryVisibility?,
)

fun CloseEntryScan.toProbeResult(): AdCloseProbeResult = AdCloseProbeResult.Scanned(entry)

/** The result of [walkCloseEntries]. */
data class CloseEntryWalk(
    val entry: CloseEntryState,
    val truncated: Boolean,
    val usableOnlyClipped: Boolean,
    val visibility: CloseEntryVisibility?,
)

private val CLOSE_WORDS = listOf("关闭", "跳过", "close", "skip", "dismiss")
private val CLOSE_MARKS = setOf("×", "x", "X", "✕", "✖", "╳")

/** A candidate reads as a close control by its text, description or resource id. */
internal fun isCloseLike(candidate: CloseAffordanceCandidate): Boolean {
    val labels = listOfNotNull(candidate.text, candidate.contentDescription).map { it.trim() }
    if (labels.any { it in CLOSE_MARKS }) return true
    // Long texts are ad copy, not a close button.
    if (labels.any { label -> label.length <= 8 && CLOSE_WORDS.any { label.contains(it, ignoreCase = true) } }) return true
    val id = candidate.idName?.lowercase() ?: return false
    return CLOSE_WORDS.any { it in id }
}

/**
 * Walks the tree from [root] breadth first (at most [maxNodes] nodes, [children] pushes a node's
 * children) and grades the close-like candidates: one that is shown, clickable and at least
 * [minTapPx] wide and high on screen is usable; any other close-like one is pending.
 */
fun <T> walkCloseEntries(
    root: T,
    maxNodes: Int,
    minTapPx: Int,
    children: (T, (T) -> Unit) -> Unit,
    candidate: (T) -> CloseAffordanceCandidate?,
): CloseEntryWalk {
    val queue = ArrayDeque<T>()
    queue.addLast(root)
    var visited = 0
    var usable: CloseAffordanceCandidate? = null
    var pending: CloseAffordanceCandidate? = null
    var clipped = false
    while (queue.isNotEmpty() && visited < maxNodes) {
        val node = queue.removeFirst()
        visited += 1
        children(node) { queue.addLast(it) }
        val c = candidate(node) ?: continue
        if (!isCloseLike(c)) continue
        val tappable = c.isShown && c.visibleInWindow && c.clickable
        if (tappable && c.visibleWidthPx >= minTapPx && c.visibleHeightPx >= minTapPx) {
            if (usable == null) usable = c
        } else {
            if (tappable && c.widthPx >= minTapPx && c.heightPx >= minTapPx) clipped = true
            if (pending == null) pending = c
        }
    }
    val chosen = usable ?: pending
    return CloseEntryWalk(
        entry = when {
            usable != null -> CloseEntryState.Usable
            pending != null -> CloseEntryState.Pending
            else -> CloseEntryState.None
        },
        truncated = queue.isNotEmpty(),
        usableOnlyClipped = usable == null && clipped,
        visibility = chosen?.let {
            CloseEntryVisibility(it.visibleWidthPx, it.visibleHeightPx, it.widthPx, it.heightPx, it.idName ?: it.text ?: it.contentDescription)
        },
    )
}

/** The app's own overlay (by its tag) and everything inside [excluded] are not part of the ad. */
internal fun isExcludedFromCloseScan(view: View, excluded: View?, tag: Any?): Boolean {
    if (tag == APP_CLOSE_OVERLAY_TAG) return true
    if (excluded == null) return false
    var node: View? = view
    while (node != null) {
        if (node === excluded) return true
        node = node.parent as? View
    }
    return false
}

/** The product of the scales from a view up through its parents. */
fun accumulatedScaleOf(scales: List<Float>): Float = scales.fold(1f) { acc, s -> acc * s }

/** A length on screen taken back to the view's own size; a zero or broken scale leaves it as is. */
fun unscaledLengthPx(lengthPx: Int, scale: Float): Int =
    if (scale.isFinite() && scale > 0f) (lengthPx / scale).toInt() else lengthPx

/** The ad pages that get an escape controller. */
enum class AdEscapePageKind(val overlayWhenNoCloseEntry: Boolean) {
    /** An interstitial whose close entry may never appear: the app's overlay covers for it. */
    Interstitial(true),

    /** A reward video page. */
    RewardPage(true),

    /** An ad page while the splash ad is on screen: the splash has its own skip. */
    Splash(false),
}

/** The page kind of an ad activity, or null when it gets no escape controller. */
fun adEscapePageKindOf(
    isInterstitial: Boolean,
    isRewardPage: Boolean,
    isAdActivity: Boolean,
    splashActive: Boolean,
): AdEscapePageKind? = when {
    isInterstitial -> AdEscapePageKind.Interstitial
    isRewardPage -> AdEscapePageKind.RewardPage
    isAdActivity && splashActive -> AdEscapePageKind.Splash
    else -> null
}

/** Why an interstitial ended. */
enum class InterstitialCloseReason { AppCloseButton, UserBack, RewardAbandon, Watchdog, SdkClose }

/** What a back press on an interstitial does. */
sealed interface InterstitialBackDecision {
    data object AlreadyClosing : InterstitialBackDecision
    data class Close(val reason: InterstitialCloseReason) : InterstitialBackDecision
    data class IgnoredMinDisplay(val elapsedMs: Long) : InterstitialBackDecision
}

/** One step of the recheck after a force close. */
enum class ForceCloseRecheckStep { FinishAdPages, LaunchHome, Done }

/** Rechecks after a force close: finish ad pages twice, then bring the host back twice. */
internal const val FORCE_CLOSE_FINISH_ATTEMPTS = 2
internal const val FORCE_CLOSE_MAX_ATTEMPTS = 4

/**
 * While an ad page is still on top the recheck finishes ad pages, then launches the host; once the
 * ad page is gone, or after the last attempt, it is done.
 */
fun decideForceCloseRecheck(attempt: Int, state: AdForegroundState): ForceCloseRecheckStep = when {
    state != AdForegroundState.AdOnTop || attempt >= FORCE_CLOSE_MAX_ATTEMPTS -> ForceCloseRecheckStep.Done
    attempt < FORCE_CLOSE_FINISH_ATTEMPTS -> ForceCloseRecheckStep.FinishAdPages
    else -> ForceCloseRecheckStep.LaunchHome
}

/** The force close worked when the ad page is gone and no ad page is on top. */
fun isForceCloseFinished(state: AdForegroundState, adAlive: Boolean): Boolean =
    !adAlive && state != AdForegroundState.AdOnTop

fun forceCloseRecheckLogLine(
    attempt: Int,
    state: AdForegroundState,
    adAlive: Boolean,
    step: ForceCloseRecheckStep,
    detail: String,
): String = "force-close recheck attempt=$attempt state=$state adAlive=$adAlive step=$step $detail"

/** A terminal SDK event settles the reward watch, so the escape no longer treats the ad as running. */
internal fun recordRewardWatchSource(watch: RewardWatchHandle, event: AdEvent) {
    if (event is AdEvent.Closed || event is AdEvent.LoadFailed || event is AdEvent.ShowFailed) {
        watch.settled = true
    }
}
