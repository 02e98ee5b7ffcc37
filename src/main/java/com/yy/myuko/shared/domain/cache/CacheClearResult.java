/*
 * Immutable summary of one cache clearing run: bytes freed, bytes still cached afterwards, and
 * whether some clearing was skipped to protect active playback. Equality, hashing and text form
 * all cover the three fields in the same order.
 */
package com.yy.myuko.shared.domain.cache;

import androidx.compose.runtime.internal.StabilityInferred;

import app.dispatch.MediaUtils;

/**
 * 清除缓存后回报的「释放多少空间」摘要
 *
 * @property freedBytes 本次释放的字节数
 * @property remainingBytes 清理后仍占用的缓存字节数
 * @property skippedActivePlayback 是否因播放中保护而跳过了部分清理
 */
@StabilityInferred(parameters = 1)
public final class CacheClearResult {
    private final long freedBytes;
    private final long remainingBytes;
    private final boolean skippedActivePlayback;

    public CacheClearResult(long freedBytes, long remainingBytes, boolean skippedActivePlayback) {
        this.freedBytes = freedBytes;
        this.remainingBytes = remainingBytes;
        this.skippedActivePlayback = skippedActivePlayback;
    }

    public final long getFreedBytes() {
        return freedBytes;
    }

    public final long getRemainingBytes() {
        return remainingBytes;
    }

    public final boolean getSkippedActivePlayback() {
        return skippedActivePlayback;
    }

    @Override
    public int hashCode() {
        // Hash starts from freedBytes times 31, folds remainingBytes in through
        // MediaUtils.hashLongStep with the running value and multiplier 31, then adds the playback
        // flag's Boolean hash last.
        int result = Long.hashCode(freedBytes) * 31;
        int combined = MediaUtils.hashLongStep(remainingBytes, result, 31);
        return Boolean.hashCode(skippedActivePlayback) + combined;
    }

    @Override
    public String toString() {
        // Gives text such as CacheClearResult(freedBytes=2048, remainingBytes=512,
        // skippedActivePlayback=false).
        StringBuilder builder = new StringBuilder("CacheClearResult(freedBytes=").append(freedBytes).append(", remainingBytes=");
        builder.append(remainingBytes).append(", skippedActivePlayback=").append(skippedActivePlayback);
        return builder.append(")").toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CacheClearResult)) {
            return false;
        }
        CacheClearResult result = (CacheClearResult) o;
        // Equal only when all three fields match; they are primitives, so no boxing or null cases
        // arise.
        if (freedBytes != result.freedBytes) {
            return false;
        }
        if (remainingBytes != result.remainingBytes) {
            return false;
        }
        return skippedActivePlayback == result.skippedActivePlayback;
    }
}
