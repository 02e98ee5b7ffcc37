/*
 * First-screen image prewarm: decodes each image at the size of the slot it will show in, so the
 * first frame finds it in Coil's memory cache.
 */
package com.yy.myuko.shared.data.home

import android.content.Context
import coil3.ImageLoader
import coil3.decode.DataSource
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import com.yy.myuko.shared.domain.home.FirstScreenImage
import com.yy.myuko.shared.domain.home.FirstScreenImageSlot
import com.yy.myuko.shared.domain.home.FirstScreenPrewarmProgress
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/** Screen width in pixels and density, from which the slot sizes follow. */
data class PrewarmDisplayMetrics(val widthPx: Int, val density: Float) {
    /** Pixel size (width to height) that an image of [slot] is shown at. */
    fun sizeOf(slot: FirstScreenImageSlot): Pair<Int, Int> = when (slot) {
        // Full width at 16:9.
        FirstScreenImageSlot.Banner -> widthPx to widthPx * 9 / 16
        // Two cards a row at 16:9.
        FirstScreenImageSlot.HorizontalCover -> (widthPx / 2).let { it to it * 9 / 16 }
        // Three cards a row at 3:4.
        FirstScreenImageSlot.VerticalCover -> (widthPx / 3).let { it to it * 4 / 3 }
    }

    companion object {
        /** A common phone screen (1080 px at 3x), for when the device gives no metrics. */
        val fallback = PrewarmDisplayMetrics(widthPx = 1080, density = 3f)
    }
}

/** The device's metrics, or null when it reports none. */
fun prewarmDisplayMetrics(context: Context): PrewarmDisplayMetrics? =
    context.resources?.displayMetrics
        ?.takeIf { it.widthPixels > 0 }
        ?.let { PrewarmDisplayMetrics(it.widthPixels, it.density) }

/** Loads each non-blank image at its slot size, at most as many at a time as [semaphore] allows. */
suspend fun prewarmFirstScreenImages(
    images: List<FirstScreenImage>,
    context: Context,
    loader: ImageLoader,
    metrics: PrewarmDisplayMetrics,
    semaphore: Semaphore,
    progress: FirstScreenPrewarmProgress,
) = coroutineScope {
    images.filter { it.url.isNotBlank() }.map { image ->
        async {
            semaphore.withPermit {
                val (width, height) = metrics.sizeOf(image.slot)
                val request = ImageRequest.Builder(context).data(image.url).size(width, height).build()
                when (val result = loader.execute(request)) {
                    is SuccessResult -> progress.markLoaded(fromNetwork = result.dataSource == DataSource.NETWORK)
                    else -> progress.markFailed()
                }
            }
        }
    }.awaitAll()
}
