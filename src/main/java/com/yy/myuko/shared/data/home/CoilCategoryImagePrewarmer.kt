/*
 * Preloads images into Coil's singleton loader so later displays can be served from its caches.
 * Category loads are deduplicated under a mutex and throttled by one semaphore; first-screen loads
 * use display metrics and their own semaphore, passing the work and progress reporting to
 * prewarmFirstScreenImages.
 */
package com.yy.myuko.shared.data.home

import android.content.Context
import coil3.Image
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import com.yy.myuko.shared.domain.home.CategoryImagePrewarmer
import com.yy.myuko.shared.domain.home.FirstScreenImage
import com.yy.myuko.shared.domain.home.FirstScreenPrewarmProgress
import com.yy.myuko.shared.presentation.screen.main.HomeScrollOptions
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit

/**
 * Warms Coil caches for category images and first-screen images.
 *
 * Call **[prewarm]** to enqueue category image URLs. Each non-blank URL is loaded at most once per instance,
 * and **at most 6 loads run at a time** ([Semaphore]).
 *
 * Call **[prewarmFirstScreen]** to load the first-screen images using the device's [prewarmDisplayMetrics]
 * (or [PrewarmDisplayMetrics.fallback] when unavailable), reporting to the given progress.
 */
class CoilCategoryImagePrewarmer(
    private val platformContext: Context,
) : CategoryImagePrewarmer {

    private val semaphore = Semaphore(permits = 6)

    // Separate, higher cap than category [prewarm] for first-screen batches.
    private val firstScreenSemaphore = Semaphore(permits = 8)

    /**
     * Guards enqueuedUrls, whose entries are only ever added, so a URL is skipped by every later
     * call on this instance.
     */
    private val dedupMutex = Mutex()
    private val enqueuedUrls = mutableSetOf<String>()

    override suspend fun prewarm(urls: List<String>) {
        // When this option is set the call returns before recording any URL.
        if (HomeScrollOptions.current.noCategoryPrewarm) return
        val newUrls = dedupMutex.withLock {
            // add returns false for a URL already present, so repeats are dropped: after an
            // earlier call with [b], the list [a, a, b] leaves only [a].
            urls.filter { url -> url.isNotBlank() && enqueuedUrls.add(url) }
        }
        if (newUrls.isEmpty()) return
        val loader = SingletonImageLoader.get(platformContext)
        // coroutineScope keeps prewarm suspended until every async load has completed.
        coroutineScope {
            newUrls.map { url ->
                async {
                    semaphore.withPermit {
                        val request = ImageRequest.Builder(platformContext)
                            .data(url)
                            .target { _: Image -> }
                            .build()
                        loader.execute(request)
                    }
                }
            }.forEach { it.await() }
        }
    }

    override suspend fun prewarmFirstScreen(
        images: List<FirstScreenImage>,
        progress: FirstScreenPrewarmProgress
    ) {
        val loader = SingletonImageLoader.get(platformContext)
        val metrics = prewarmDisplayMetrics(platformContext) ?: PrewarmDisplayMetrics.fallback
        prewarmFirstScreenImages(
            images,
            platformContext,
            loader,
            metrics,
            firstScreenSemaphore,
            progress
        )
    }

    companion object
}
