/*
 * Room row holding one episode's saved playback position. Rows are keyed by the pair videoId and
 * episodeNum, so each episode of a video has at most one row, and the extra videoId index speeds
 * lookups of all episodes of one video. Instances are immutable and compare by value over all five
 * fields.
 */
package com.yy.myuko.shared.data.playback.model;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.room.Entity;
import androidx.room.Index;

@StabilityInferred(parameters = 1)
@Entity(indices = @Index("videoId"), primaryKeys = {"videoId", "episodeNum"}, tableName = "episode_watch_state")
public final class EpisodeWatchStateEntity {
    // First half of the composite primary key; together with episodeNum it identifies the row, and
    // a second row with the same pair conflicts with the first.
    private final long videoId;
    private final int episodeNum;
    // Saved playback offset, read alongside durationMs, which holds the length reported for the
    // same episode.
    private final long positionMs;
    private final long durationMs;
    // Timestamp of the last write, kept as a plain long and compared numerically by any ordering
    // that uses it.
    private final long updatedAt;

    public EpisodeWatchStateEntity(long videoId, int episodeNum, long positionMs, long durationMs, long updatedAt) {
        this.videoId = videoId;
        this.episodeNum = episodeNum;
        this.positionMs = positionMs;
        this.durationMs = durationMs;
        this.updatedAt = updatedAt;
    }

    public final long getDurationMs() {
        return durationMs;
    }

    public final int getEpisodeNum() {
        return episodeNum;
    }

    public final long getPositionMs() {
        return positionMs;
    }

    public final long getUpdatedAt() {
        return updatedAt;
    }

    public final long getVideoId() {
        return videoId;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order as (((videoId*31 + episodeNum)*31 + positionMs)*31
        // + durationMs)*31 + updatedAt, using each field's own hash. This uses the same fields as
        // equals, so equal entities hash alike.
        int result = Long.hashCode(videoId) * 31;
        result = (result + Integer.hashCode(episodeNum)) * 31;
        result = (result + Long.hashCode(positionMs)) * 31;
        result = (result + Long.hashCode(durationMs)) * 31;
        return Long.hashCode(updatedAt) + result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("EpisodeWatchStateEntity(videoId=");
        builder.append(videoId).append(", episodeNum=").append(episodeNum);
        builder.append(", positionMs=").append(positionMs).append(", durationMs=");
        builder.append(durationMs);
        builder.append(", updatedAt=").append(updatedAt).append(")");
        return builder.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EpisodeWatchStateEntity)) {
            return false;
        }
        EpisodeWatchStateEntity entity = (EpisodeWatchStateEntity) o;
        // Fields are checked in declaration order and the method returns false at the first
        // mismatch. Two rows for the same episode that differ only in position or time are
        // therefore unequal.
        if (videoId != entity.videoId) {
            return false;
        }
        if (episodeNum != entity.episodeNum) {
            return false;
        }
        if (positionMs != entity.positionMs) {
            return false;
        }
        if (durationMs != entity.durationMs) {
            return false;
        }
        return updatedAt == entity.updatedAt;
    }
}
