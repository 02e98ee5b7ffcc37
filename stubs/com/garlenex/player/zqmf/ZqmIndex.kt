// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: the index
// of a ZQMF source (its bitrate variants), written from AbrController.
package com.garlenex.player.zqmf

data class ZqmIndex(
    val variants: List<Variant> = emptyList(),
) {
    /** One encoding of the source: [bitrate] in kbps, as the bandwidth estimate. */
    data class Variant(val bitrate: Long, val width: Int = 0, val height: Int = 0, val url: String = "")

    val hasMultiBitrate: Boolean get() = variants.size > 1
}
