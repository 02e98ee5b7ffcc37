/*
 * Immutable snapshot of foreground download activity: whether any download is active, how many are
 * active, and a progress percent, compared by value.
 */
package com.yy.myuko.business.videodownload;


public final class ForegroundDownloadState {
    private final boolean hasActive;
    private final int activeCount;
    private final int progressPercent;

    public ForegroundDownloadState(boolean hasActive, int activeCount, int progressPercent) {
        this.hasActive = hasActive;
        this.activeCount = activeCount;
        this.progressPercent = progressPercent;
    }

    public final int getActiveCount() {
        return this.activeCount;
    }

    public final boolean getHasActive() {
        return this.hasActive;
    }

    public final int getProgressPercent() {
        return this.progressPercent;
    }

    @Override
    public int hashCode() {
        // Computes (hash(hasActive) * 31 + activeCount) * 31 + progressPercent over the fields
        // that equals compares; for example, true, 2 and 50 give (1231 * 31 + 2) * 31 + 50 =
        // 1183103.
        return Integer.hashCode(this.progressPercent) + (Integer.hashCode(this.activeCount) + Boolean.hashCode(this.hasActive) * 31) * 31;
    }

    @Override
    public String toString() {
        return new StringBuilder("ForegroundDownloadState(hasActive=").append(this.hasActive).append(", activeCount=").append(this.activeCount).append(", progressPercent=").append(this.progressPercent).append(")").toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Only another ForegroundDownloadState can be equal, and all three fields must match.
        if (!(obj instanceof ForegroundDownloadState)) return false;
        ForegroundDownloadState other = (ForegroundDownloadState) obj;
        if (this.hasActive != other.hasActive) return false;
        if (this.activeCount != other.activeCount) return false;
        if (this.progressPercent != other.progressPercent) return false;
        return true;
    }
}
