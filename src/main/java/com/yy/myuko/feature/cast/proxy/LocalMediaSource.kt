package com.yy.myuko.feature.cast.proxy

import com.yy.myuko.core.platform.lenientUriOrNull
import java.net.URI

/** A byte range of a local file; a null [endInclusive] runs to the end. */
data class LocalMediaRange(val start: Long, val endInclusive: Long?)

/** Serves local media to the proxy by virtual request path; null when the path is unknown. */
interface LocalMediaSource {
    suspend fun open(requestPath: String, range: LocalMediaRange?): LocalMediaResponse?
}

/** Extension form of [lenientUriOrNull]. */
internal fun String.lenientUriOrNull(): URI? = lenientUriOrNull(this)
