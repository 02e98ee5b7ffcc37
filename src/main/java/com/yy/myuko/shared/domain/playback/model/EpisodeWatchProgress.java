/*
 * Immutable snapshot of how far one episode of one video has been played: the video id, the
 * episode number, the playback position and duration in milliseconds, and an updatedAt value. The
 * watch status is never stored. getStatus derives it from positionMs and durationMs on every call,
 * so it always matches those two fields. equals and hashCode cover all five fields, including
 * updatedAt, so two snapshots at the same position but with different updatedAt values are not
 * equal.
 */
package com.yy.myuko.shared.domain.playback.model;

import androidx.compose.runtime.internal.StabilityInferred;

import app.dispatch.MediaUtils;

@StabilityInferred(parameters = 1)
public final class EpisodeWatchProgress {
  private final long videoId;
  private final int episodeNum;
  private final long positionMs;
  private final long durationMs;
  private final long updatedAt;

  public EpisodeWatchProgress(long videoId, int episodeNum, long positionMs, long durationMs, long updatedAt) {
    this.videoId = videoId;
    this.episodeNum = episodeNum;
    this.positionMs = positionMs;
    this.durationMs = durationMs;
    this.updatedAt = updatedAt;
  }

  public final long getDurationMs() {
    return this.durationMs;
  }

  public final int getEpisodeNum() {
    return this.episodeNum;
  }

  public final long getPositionMs() {
    return this.positionMs;
  }

  /**
   * Delegates to EpisodeWatchStatus's from on each call. For example, positionMs 57000 with
   * durationMs 60000 gives a ratio of exactly 0.95 and yields Completed, while positionMs 0 yields
   * Unwatched whatever the duration.
   */
  public final EpisodeWatchStatus getStatus() {
    return EpisodeWatchStatus.COMPANION.from(this.positionMs, this.durationMs);
  }

  public final long getUpdatedAt() {
    return this.updatedAt;
  }

  public final long getVideoId() {
    return this.videoId;
  }

  public int hashCode() {
    // Folds in every field that equals compares, which keeps equal snapshots hashing alike.
    return Long.hashCode(this.updatedAt) + MediaUtils.combineHash(this.durationMs, MediaUtils.combineHash(this.positionMs, (Integer.hashCode(this.episodeNum) + Long.hashCode(this.videoId) * 31) * 31, 31), 31);
  }

  public String toString() {
    StringBuilder builder = new StringBuilder("EpisodeWatchProgress(videoId=").append(this.videoId).append(", episodeNum=").append(this.episodeNum);
    builder.append(", positionMs=").append(this.positionMs).append(", durationMs=");
    return builder.append(this.durationMs).append(", updatedAt=").append(this.updatedAt).append(")").toString();
  }

  @Override
  public boolean equals(Object other) {
    if(this == other) {
      return true;
    }
    if(!(other instanceof EpisodeWatchProgress)) {
      return false;
    }
    if(this.videoId != ((EpisodeWatchProgress)other).videoId) {
      return false;
    }
    if(this.episodeNum != ((EpisodeWatchProgress)other).episodeNum) {
      return false;
    }
    if(this.positionMs != ((EpisodeWatchProgress)other).positionMs) {
      return false;
    }
    // The last two fields are compared only if every earlier field matched, and updatedAt takes
    // part like the others.
    return this.durationMs == ((EpisodeWatchProgress)other).durationMs ? this.updatedAt == ((EpisodeWatchProgress)other).updatedAt : false;
  }
}
