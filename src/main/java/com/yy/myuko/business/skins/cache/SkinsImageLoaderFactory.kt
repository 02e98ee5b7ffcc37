/*
 * Holds a lazily created skins image loader together with its HTTP client.
 */
package com.yy.myuko.business.skins.cache

import android.content.Context
import coil3.ImageLoader
import io.ktor.client.HttpClient

class SkinsImageLoaderFactory(
    private val context: Context,
    private val platformContext: Context,
    private val httpClientProvider: () -> HttpClient?,
) {
    /**
     * The provider runs only on first access, and a null result leaves the loader without the Ktor
     * fetcher.
     */
    internal val httpClient by lazy { httpClientProvider() }

    val skinsImageLoader: ImageLoader by lazy {
        createSkinsImageLoader(httpClient, context, platformContext)
    }
}
