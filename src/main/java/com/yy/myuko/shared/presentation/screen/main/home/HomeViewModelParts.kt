/*
 * Collaborators that HomeViewModel declares by these names: the network and image-prewarm ports
 * (the domain interfaces under the names the view model uses), the one-shot continue-watching
 * prompt and skeleton credit, the waiter of a silent reconnect refresh and the prefetch window.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.yy.myuko.shared.domain.download.DownloadNetworkMonitor
import com.yy.myuko.shared.domain.home.CategoryImagePrewarmer
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.home.FirstScreenImage
import com.yy.myuko.shared.domain.home.FirstScreenPrewarmOutcome
import com.yy.myuko.shared.domain.home.FirstScreenPrewarmProgress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CompletableDeferred
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

/** The online state that home's reconnect handling follows. */
typealias NetworkMonitor = DownloadNetworkMonitor

/** The overlay that runs home's ad requests (the rewarded/interstitial queue). */
internal typealias AdOverlay = com.yy.myuko.shared.presentation.ad.RewardedAdOverlay

/** Warms the image cache for a category's covers. */
typealias ImagePrewarmer = CategoryImagePrewarmer

/** The continue-watching prompt pops at most once per launch: the first [markConsumed] wins. */
class ContinueWatchingPromptSession {
    private val consumed = atomic(false)

    /** True for the call that consumed the prompt, false when it was consumed already. */
    fun markConsumed(): Boolean = consumed.compareAndSet(expect = false, update = true)

    fun isConsumed(): Boolean = consumed.value
}

/**
 * The start skeleton already stays on screen for its minimum time, so the first content load may
 * skip its own minimum-visible delay once: [consume] is true for the first call only.
 */
class SkeletonMinVisibleCredit {
    private val available = atomic(true)

    fun consume(): Boolean = available.compareAndSet(expect = true, update = false)
}

/** A silent refresh of [categoryId] waiting for the content machine's receipt ([result]). */
class ReconnectRefreshWaiter(val categoryId: String) {
    val result: CompletableDeferred<Boolean> = CompletableDeferred()

    suspend fun await(): Boolean = result.await()
}

object ContentPrefetchConfig {
    /** A category prefetched from the network within this window is not fetched again. */
    val TTL: Duration = 5.minutes
}

/** The id of the selected category tab; null while categories are not loaded or out of range. */
val HomeState.selectedCategoryId: String?
    get() = (categoriesLoadState as? CategoriesLoadState.Loaded)?.categories?.getOrNull(categoryIndex)?.id

/** The selected category's content has arrived (any Content substate). */
val HomeState.isCurrentCategoryLoaded: Boolean
    get() = (categoriesLoadState as? CategoriesLoadState.Loaded)
        ?.categories?.getOrNull(categoryIndex)?.id
        ?.let { categoryContents[it] is CategoryContentState.Content } == true

/** The category whose content is being fetched (first load or refresh), if any. */
val HomeState.fetchingCategoryId: String?
    get() = categoryContents.entries.firstOrNull { (_, content) ->
        content is CategoryContentState.Loading || content is CategoryContentState.Content.Refreshing
    }?.key

/** The deferral reason as the notice-gate log writes it. */
val NoticeDeferReason.logName: String
    get() = when (this) {
        NoticeDeferReason.HomeHidden -> "home_hidden"
        NoticeDeferReason.OverlayBusy -> "overlay_busy"
        NoticeDeferReason.LateInteracted -> "late_interacted"
    }

/** [homeSubscriptionSessionKey] in receiver form. */
internal fun LoginState.homeSubscriptionSessionKey(): String? = homeSubscriptionSessionKey(this)

/** How long the first-screen image prewarm may run before it is reported as timed out. */
internal const val FIRST_SCREEN_PREWARM_TIMEOUT_MS = 3_000L

/**
 * Prewarms the first screen's [images] in [scope]; [onFinished] gets the counts and whether the
 * prewarm was cut off by [timeoutMillis] (images still loading then count as pending).
 */
internal fun launchFirstScreenPrewarm(
    scope: CoroutineScope,
    images: List<FirstScreenImage>,
    prewarmer: ImagePrewarmer,
    timeoutMillis: Long = FIRST_SCREEN_PREWARM_TIMEOUT_MS,
    onFinished: (outcome: FirstScreenPrewarmOutcome, timedOut: Boolean) -> Unit,
): Job = scope.launch {
    val progress = FirstScreenPrewarmProgress(images.size)
    val finished = withTimeoutOrNull(timeoutMillis) { prewarmer.prewarmFirstScreen(images, progress) } != null
    onFinished(progress.snapshot(), !finished)
}

/**
 * The gateway answered for a moment unreachable backend: HTTP 502, 503 or 504 (the generic error
 * keeps only code and text).
 */
internal fun GenericError.isRdicGatewayTransient(): Boolean =
    this is GenericError.Network.Http && code in 502..504

@JvmName("isRdicGatewayTransientOf")
internal fun isRdicGatewayTransient(error: GenericError): Boolean = error.isRdicGatewayTransient()
