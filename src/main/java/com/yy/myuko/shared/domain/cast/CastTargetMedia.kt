/*
 * Holds a media URL together with its MIME type.
 */
package com.yy.myuko.shared.domain.cast

data class CastTargetMedia(
    val url: String,
    val mimeType: String,
)
