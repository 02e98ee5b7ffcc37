/*
 * Records favorite and unfavorite actions per item locally and reads back an item's status;
 * clearOwner does nothing by default.
 */
package com.yy.myuko.shared.domain.favorite

import com.yy.myuko.shared.domain.favorite.model.FavoriteStatus

interface FavoriteLocalCache {
    fun recordFavorited(itemId: String, tapId: String)

    fun recordUnfavorited(itemId: String)

    fun status(itemId: String): FavoriteStatus?

    fun clearOwner(ownerKey: String) = Unit
}
