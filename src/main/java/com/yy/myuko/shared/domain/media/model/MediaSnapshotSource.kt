package com.yy.myuko.shared.domain.media.model

/**
 * Where a stored detail came from. A source of lower [rank] only fills fields a higher one left
 * empty: the full detail page outranks a home-feed card.
 */
enum class MediaSnapshotSource(val rank: Int) {
    HOME(1),
    DETAIL(2),
}
