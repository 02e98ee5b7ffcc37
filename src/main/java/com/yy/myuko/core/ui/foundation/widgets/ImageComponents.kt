package com.yy.myuko.core.ui.foundation.widgets

import androidx.compose.ui.graphics.FilterQuality
import coil3.Uri
import coil3.decode.Decoder
import coil3.fetch.Fetcher
import coil3.gif.AnimatedImageDecoder
import coil3.key.Keyer
import coil3.network.ktor3.KtorNetworkFetcherFactory
import coil3.request.Options
import io.ktor.client.HttpClient

/** Filter quality used by the image composables unless the caller gives one. */
internal val DefaultFilterQuality: FilterQuality = FilterQuality.Low

/**
 * Keys network images by [stableImageCacheKey], so the same cover under a fresh signature or
 * expiry hits the memory and disk cache.
 */
object ShopProductCoverKeyer : Keyer<Uri> {
    override fun key(data: Uri, options: Options): String? {
        val text = data.toString()
        if (!text.startsWith("http://") && !text.startsWith("https://")) return null
        return stableImageCacheKey(text)
    }
}

/** Network fetcher on [httpClient]; a cancelled request cancels its Ktor call with it. */
fun backgroundCancellingNetworkFetcherFactory(httpClient: HttpClient): Fetcher.Factory<Uri> =
    KtorNetworkFetcherFactory(httpClient = { httpClient })

/** Decoders this platform adds: GIF and animated image formats through ImageDecoder. */
internal fun platformImageDecoderFactories(): List<Decoder.Factory> = listOf(AnimatedImageDecoder.Factory())
