/*
 * Immutable pair of a video id and the time its detail was fetched, used as GC metadata for cached
 * details. Equality and hashing cover both fields, so the same video fetched at two different
 * times gives two distinct values.
 */
package com.yy.myuko.shared.data.media.local;

import androidx.compose.runtime.internal.StabilityInferred;

/**
 * 详情缓存 GC metadata。
 */
@StabilityInferred(parameters = 1)
public final class DetailGcMeta {
    private final long videoId;
    private final long fetchedAt;

    public DetailGcMeta(long videoId, long fetchedAt) {
        this.videoId = videoId;
        this.fetchedAt = fetchedAt;
    }

    public final long getFetchedAt() {
        return fetchedAt;
    }

    public final long getVideoId() {
        return videoId;
    }

    @Override
    public String toString() {
        return "DetailGcMeta(videoId=" + videoId + ", fetchedAt=" + fetchedAt + ")";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DetailGcMeta)) {
            return false;
        }
        DetailGcMeta meta = (DetailGcMeta) other;
        if (videoId != meta.videoId) {
            return false;
        }
        return fetchedAt == meta.fetchedAt;
    }

    @Override
    public int hashCode() {
        // Computes 31*hash(videoId) + hash(fetchedAt), where Long.hashCode folds the high and low
        // 32 bits together; for videoId 1 and fetchedAt 5 the result is 31 + 5 = 36.
        int result = Long.hashCode(videoId) * 31;
        return Long.hashCode(fetchedAt) + result;
    }
}
