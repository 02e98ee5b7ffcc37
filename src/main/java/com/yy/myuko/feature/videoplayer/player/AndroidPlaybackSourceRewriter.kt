package com.yy.myuko.feature.videoplayer.player

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.ResolvingDataSource
import java.util.concurrent.ConcurrentHashMap

/**
 * Rewrites request URLs of the running session: each submitted pair maps an old URL (for example
 * one whose credentials expired) to the URL that replaces it. Used as the resolver of the
 * session's [ResolvingDataSource] factories, so segments already listed under the old URL load
 * from the new one. [clear] drops the pairs when a new session begins.
 */
@OptIn(UnstableApi::class)
class AndroidPlaybackSourceRewriter : ResolvingDataSource.Resolver, PlaybackSourceRewriter {
    private val rewrites = ConcurrentHashMap<String, String>()

    override fun submitSourceRewrites(rewrites: Map<String, String>) {
        this.rewrites.putAll(rewrites)
    }

    fun clear() {
        rewrites.clear()
    }

    override fun resolveDataSpec(dataSpec: DataSpec): DataSpec {
        val target = rewrites[dataSpec.uri.toString()] ?: return dataSpec
        return dataSpec.withUri(android.net.Uri.parse(target))
    }
}
