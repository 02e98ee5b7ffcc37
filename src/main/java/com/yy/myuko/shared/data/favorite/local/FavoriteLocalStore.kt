package com.yy.myuko.shared.data.favorite.local

import com.russhwolf.settings.Settings
import com.yy.myuko.shared.domain.favorite.FavoriteLocalCache
import com.yy.myuko.shared.domain.favorite.model.FavoriteStatus

/**
 * The user's own recent favourite taps, kept per account (owner key) so a page can show them
 * before the server list catches up. A favourited item keeps the record id ([FavoriteStatus.favoriteId]).
 */
class FavoriteLocalStore(
    settingsFactory: Settings.Factory,
    private val ownerKey: () -> String,
) : FavoriteLocalCache {
    private val settings: Settings = settingsFactory.create("favorite_local")

    private fun key(owner: String, itemId: String) = "$owner|$itemId"

    override fun recordFavorited(itemId: String, tapId: String) {
        settings.putString(key(ownerKey(), itemId), FAVORITED + tapId)
    }

    override fun recordUnfavorited(itemId: String) {
        settings.putString(key(ownerKey(), itemId), UNFAVORITED)
    }

    override fun status(itemId: String): FavoriteStatus? {
        val value = settings.getStringOrNull(key(ownerKey(), itemId)) ?: return null
        return if (value.startsWith(FAVORITED)) {
            FavoriteStatus(isFavorited = true, favoriteId = value.removePrefix(FAVORITED))
        } else {
            FavoriteStatus(isFavorited = false)
        }
    }

    override fun clearOwner(ownerKey: String) {
        val prefix = "$ownerKey|"
        settings.keys.filter { it.startsWith(prefix) }.forEach(settings::remove)
    }

    private companion object {
        const val FAVORITED = "1:"
        const val UNFAVORITED = "0"
    }
}
