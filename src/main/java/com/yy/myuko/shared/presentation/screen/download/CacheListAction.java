/*
 * Defines the CacheListAction values as eight classes implementing one interface: six
 * argument-free singletons and two carrying a video id. Singletons are reached through INSTANCE
 * because their constructors are private, and each class compares by type, plus by id where it has
 * one, so actions can be matched with equals or instanceof.
 */
package com.yy.myuko.shared.presentation.screen.download;

import androidx.compose.runtime.internal.StabilityInferred;

/**
 * Marker interface with no methods; any implementing class counts as an action, and
 * BoundStateUpdate kind 0 casts its captured value to the ToggleSelection member.
 */
public interface CacheListAction {

    @StabilityInferred(parameters = 1)
    public static final class BulkActionClicked implements CacheListAction {
        /**
         * Sole instance, since the constructor is private; callers use this rather than new.
         */
        public static final BulkActionClicked INSTANCE = new BulkActionClicked();

        private BulkActionClicked() {
        }

        @Override
        public boolean equals(Object other) {
            // Identity shortcut; the instanceof test below would also accept any other instance,
            // though the private constructor leaves only INSTANCE.
            if (this == other) {
                return true;
            }
            return other instanceof BulkActionClicked;
        }

        @Override
        public int hashCode() {
            // Fixed constant, so every instance hashes alike, consistent with the type-only
            // equals.
            return -498366794;
        }

        @Override
        public String toString() {
            return "BulkActionClicked";
        }
    }

    @StabilityInferred(parameters = 1)
    public static final class ConfirmDelete implements CacheListAction {
        /**
         * Same singleton pattern as BulkActionClicked: private constructor, type-only equals,
         * fixed hash and a name-only toString.
         */
        public static final ConfirmDelete INSTANCE = new ConfirmDelete();

        private ConfirmDelete() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof ConfirmDelete;
        }

        @Override
        public int hashCode() {
            return -1811667550;
        }

        @Override
        public String toString() {
            return "ConfirmDelete";
        }
    }

    @StabilityInferred(parameters = 1)
    public static final class DeleteSelected implements CacheListAction {
        public static final DeleteSelected INSTANCE = new DeleteSelected();

        private DeleteSelected() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof DeleteSelected;
        }

        @Override
        public int hashCode() {
            return 553895727;
        }

        @Override
        public String toString() {
            return "DeleteSelected";
        }
    }

    @StabilityInferred(parameters = 1)
    public static final class NavigateToCachingDetail implements CacheListAction {
        public static final NavigateToCachingDetail INSTANCE = new NavigateToCachingDetail();

        private NavigateToCachingDetail() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof NavigateToCachingDetail;
        }

        @Override
        public int hashCode() {
            return -314516261;
        }

        @Override
        public String toString() {
            return "NavigateToCachingDetail";
        }
    }

    @StabilityInferred(parameters = 1)
    public static final class NavigateToDetail implements CacheListAction {
        /**
         * Only state of this action; equals, hashCode and toString all derive from it.
         */
        private final long videoId;

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // Equal only to another NavigateToDetail with the same id; a ToggleSelection with the
            // same id is not equal even though both hash through Long.hashCode.
            return (other instanceof NavigateToDetail) && this.videoId == ((NavigateToDetail) other).videoId;
        }

        @Override
        public int hashCode() {
            return Long.hashCode(this.videoId);
        }

        @Override
        public String toString() {
            // For id 42 this yields NavigateToDetail(videoId=42).
            StringBuilder sb = new StringBuilder("NavigateToDetail(videoId=");
            sb.append(this.videoId);
            sb.append(")");
            return sb.toString();
        }

        /**
         * Any long id is accepted, including zero and negatives; no check is made.
         */
        public NavigateToDetail(long videoId) {
            this.videoId = videoId;
        }

        public final long getVideoId() {
            return this.videoId;
        }
    }

    @StabilityInferred(parameters = 1)
    public static final class ToggleEditMode implements CacheListAction {
        public static final ToggleEditMode INSTANCE = new ToggleEditMode();

        private ToggleEditMode() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof ToggleEditMode;
        }

        @Override
        public int hashCode() {
            return 158881802;
        }

        @Override
        public String toString() {
            return "ToggleEditMode";
        }
    }

    @StabilityInferred(parameters = 1)
    public static final class ToggleSelection implements CacheListAction {
        /**
         * Sole state; equality and hash use only this id, so two ToggleSelection(7) objects are
         * interchangeable as map keys or set members.
         */
        private final long videoId;

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return (other instanceof ToggleSelection) && this.videoId == ((ToggleSelection) other).videoId;
        }

        @Override
        public int hashCode() {
            return Long.hashCode(this.videoId);
        }

        @Override
        public String toString() {
            // Id 7 renders as ToggleSelection(videoId=7).
            StringBuilder sb = new StringBuilder("ToggleSelection(videoId=");
            sb.append(this.videoId);
            sb.append(")");
            return sb.toString();
        }

        public ToggleSelection(long videoId) {
            this.videoId = videoId;
        }

        public final long getVideoId() {
            return this.videoId;
        }
    }

    @StabilityInferred(parameters = 1)
    public static final class ToggleSelectAll implements CacheListAction {
        public static final ToggleSelectAll INSTANCE = new ToggleSelectAll();

        private ToggleSelectAll() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof ToggleSelectAll;
        }

        @Override
        public int hashCode() {
            // Constant hash as in the other singletons; it differs from theirs, but equality still
            // relies on instanceof, not on the hash.
            return 797159784;
        }

        @Override
        public String toString() {
            return "ToggleSelectAll";
        }
    }
}
