/*
 * Immutable pair of a total item count and a page count. Equality and hashing use both values, so
 * two results with the same total and page count are equal.
 */
package com.yy.myuko.shared.domain.profile.model;

import androidx.compose.runtime.internal.StabilityInferred;

/**
 * 分页信息
 */
@StabilityInferred(parameters = 1)
public final class PageInfo {
    /** 总数 */
    private final long total;

    /** 总页数 */
    private final int pages;

    public PageInfo(
        long total,
        int pages

    ) {
        this.total = total;
        this.pages = pages;
    }

    @Override
    public String toString() {
        return "PageInfo(total=" + total + ", pages=" + pages +
            ")";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // instanceof also rejects null, so equals(null) returns false without a separate check.
        if (!(other instanceof PageInfo)) return false;
        PageInfo info = (PageInfo) other;

        if (this.total != info.total) return false;
        if (this.pages != info.pages) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // The hash combines total and pages with the usual multiplier 31. It reads the same two
        // fields that equals compares, so equal objects hash alike.
        int result = Long.hashCode(total);
        result = 31 * result + Integer.hashCode(pages);
        return result;
    }
}
