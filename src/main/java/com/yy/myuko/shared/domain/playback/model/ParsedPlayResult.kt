/*
 * Models the two shapes a parsed play result can take: a single URL, or a list of quality options.
 * Both shapes carry request headers, which default to empty. The sealed interface lets callers
 * handle both shapes with an exhaustive when.
 */
package com.yy.myuko.shared.domain.playback.model

sealed interface ParsedPlayResult {
    class SingleUrl(val playUrl: String, val headers: Map<String, String> = emptyMap()) : ParsedPlayResult {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SingleUrl) return false
            return playUrl == other.playUrl && headers == other.headers
        }
        /**
         * Mixes both fields that equals compares, so equal instances get equal hashes.
         */
        override fun hashCode(): Int = 31 * playUrl.hashCode() + headers.hashCode()
        override fun toString(): String = "SingleUrl(playUrl=$playUrl, headers=$headers)"
    }

    class MultiQuality(val qualities: List<ParsedQualityOption>, val headers: Map<String, String> = emptyMap()) : ParsedPlayResult {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MultiQuality) return false
            return qualities == other.qualities && headers == other.headers
        }
        override fun hashCode(): Int = 31 * qualities.hashCode() + headers.hashCode()
        override fun toString(): String = "MultiQuality(qualities=$qualities, headers=$headers)"
    }
}
