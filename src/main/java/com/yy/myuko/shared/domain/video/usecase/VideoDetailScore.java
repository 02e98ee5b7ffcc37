/*
 * Immutable value of an average score and the number of ratings behind it. Equality and hashing
 * use both fields.
 */
package com.yy.myuko.shared.domain.video.usecase;

import androidx.compose.runtime.internal.StabilityInferred;

/**
 * 视频详情评分
 */
@StabilityInferred(parameters = 1)
public final class VideoDetailScore {
    private final double score;
    private final long scoreCount;

    public VideoDetailScore(double score, long scoreCount) {
        this.score = score;
        this.scoreCount = scoreCount;
    }

    public final double getScore() {
        return score;
    }

    public final long getScoreCount() {
        return scoreCount;
    }

    @Override
    public String toString() {
        return "VideoDetailScore(score=" + score + ", scoreCount=" + scoreCount +
            ")";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof VideoDetailScore)) return false;
        VideoDetailScore that = (VideoDetailScore) other;
        // Double.compare treats NaN as equal to itself and tells 0.0 from -0.0. This matches
        // Double.hashCode, so equal objects always hash alike. Using == would break that for NaN.
        if (Double.compare(score, that.score) != 0) return false;
        if (this.scoreCount != that.scoreCount) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = Double.hashCode(score);
        // Example: result starts as the score hash h, then becomes 31*h plus the count hash. Any
        // int overflow wraps silently.
        result = 31 * result + Long.hashCode(scoreCount);
        return result;
    }
}
