package com.yy.myuko.business.skins.data.repository;

public final class SkinsRepositoryImplKt {

    /**
     * Returns null to reuse the cache, otherwise a version to fetch; forceFull always yields 0.
     */
    public static final Integer uiConfigFetchVersion(int latestVersion, int cachedVersion, boolean hasCache, boolean cacheStale, boolean cacheIncomplete, boolean forceFull) {
        if (hasCache && cachedVersion >= 0 && cachedVersion <= latestVersion && !cacheStale && !forceFull) {
            return null;
        }
        // Stale or incomplete caches get 0 unless cached is ahead: latest 5, cached 7, stale gives
        // 5; cached 3, stale gives 0.
        return (!forceFull && ((!cacheStale && !cacheIncomplete) || cachedVersion > latestVersion)) ? Integer.valueOf(latestVersion) : 0;
    }
}
