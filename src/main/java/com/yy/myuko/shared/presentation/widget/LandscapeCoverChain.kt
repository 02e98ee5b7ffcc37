package com.yy.myuko.shared.presentation.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/**
 * Fallback chain for a landscape cover: the landscape picture first, then the plain cover.
 * Blank and repeated addresses are skipped; [onLoadFailed] moves on to the next one.
 */
@Stable
class LandscapeCoverChain(candidates: List<String?>) {
    private val urls: List<String> = candidates.filterNotNull().filter { it.isNotBlank() }.distinct()
    private var index by mutableIntStateOf(0)

    /** The address to load now; empty when there is none. */
    val url: String get() = urls.getOrElse(index) { "" }

    /** True while a later address is left to try after [url]. */
    val hasFallback: Boolean get() = index < urls.lastIndex

    fun onLoadFailed() {
        if (index < urls.lastIndex) index++
    }
}

@Composable
fun rememberLandscapeCoverChain(landscapeUrl: String?, coverUrl: String?): LandscapeCoverChain =
    remember(landscapeUrl, coverUrl) { LandscapeCoverChain(listOf(landscapeUrl, coverUrl)) }
