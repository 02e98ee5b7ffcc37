/*
 * Holds four visibility flags set once in the constructor and never changed. Equality and hashing
 * are value-based, so two instances built with the same four flags compare equal and hash alike.
 * The Compose @Immutable marker matches this write-once design.
 */
package com.yy.myuko.shared.presentation.screen.main.home.model;

import androidx.compose.runtime.Immutable;

/**
 * Visibility flags for the title, episode, badge and rank fields of a video module card.
 */
@Immutable
public final class VideoModuleDisplayFieldsUiModel {

    /**
     * Each flag is read through its getter; there are no setters.
     */
    private final boolean title;
    private final boolean episode;
    private final boolean badge;
    private final boolean rank;

    public VideoModuleDisplayFieldsUiModel(boolean title, boolean episode, boolean badge, boolean rank) {
        this.title = title;
        this.episode = episode;
        this.badge = badge;
        this.rank = rank;
    }

    public final boolean getBadge() {
        return badge;
    }

    public final boolean getEpisode() {
        return episode;
    }

    public final boolean getRank() {
        return rank;
    }

    public final boolean getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Combines Boolean.hashCode values, which are 1231 for true and 1237 for false, with the
        // usual 31 multiplier in field order; all four false gives 38079808.
        return ((Boolean.hashCode(title) * 31 + Boolean.hashCode(episode)) * 31 + Boolean.hashCode(badge))
            * 31 + Boolean.hashCode(rank);
    }

    @Override
    public String toString() {
        return "VideoModuleDisplayFieldsUiModel(title=" + title
            + ", episode=" + episode
            + ", badge=" + badge
            + ", rank=" + rank + ")";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // A null or a different type fails instanceof and returns false, so equals(null) never
        // throws.
        if (!(other instanceof VideoModuleDisplayFieldsUiModel)) {
            return false;
        }
        VideoModuleDisplayFieldsUiModel that = (VideoModuleDisplayFieldsUiModel) other;
        // All four flags take part here, as in hashCode, which keeps equal objects' hashes equal.
        return title == that.title
            && episode == that.episode
            && badge == that.badge
            && rank == that.rank;
    }
}
