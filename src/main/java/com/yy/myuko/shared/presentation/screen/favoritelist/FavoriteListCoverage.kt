/*
 * Checks whether a favorite matches a video id, either directly or through its series.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist

import com.yy.myuko.shared.domain.favorite.model.FavoriteItem

internal fun FavoriteItem.coversVideo(videoId: String): Boolean {
    // A null series counts as no match.
    return targetId == videoId || series?.contains(videoId) == true
}
