/*
 * Builds per-user cache keys for pages of the favorites list.
 */
package com.yy.myuko.shared.data.favorite;

import com.yy.myuko.shared.data.cache.RawResponseCache;

public final class FavoriteRepositoryImplKt {

    /**
     * 缓存 key：owner 前缀 + favorite:<type>:<page>。
     */
    static final String favoriteListKey(String ownerKey, int type, int page) {
        // For type 2 and page 1 the suffix is "favorite:2:1", which RawResponseCache then scopes
        // to ownerKey.
        return RawResponseCache.Companion.ownerKey(ownerKey, "favorite:" + type + ":" + page);
    }
}
