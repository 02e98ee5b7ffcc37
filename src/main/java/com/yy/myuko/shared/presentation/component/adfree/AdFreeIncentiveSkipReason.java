/*
 * Provides nine singleton marker values that share the AdFreeIncentiveSkipReason type. Each class
 * has a private constructor and a public INSTANCE, so callers reuse these objects and never create
 * new ones. Every class overrides equals, hashCode and toString by hand. As a result, references
 * to the same reason are equal, hash alike in sets and maps, and print as the bare class name.
 */
package com.yy.myuko.shared.presentation.component.adfree;

import androidx.compose.runtime.internal.StabilityInferred;

/**
 * Declares no methods, so a value's meaning lies entirely in which class it is, and callers tell
 * reasons apart with instanceof or equals.
 */
public interface AdFreeIncentiveSkipReason {

    /**
     * Pattern for all nine reasons below: the class is final, so the instanceof test in equals
     * matches only this class, and the private constructor keeps INSTANCE as the sole value.
     */
    @StabilityInferred(parameters = 1)
    final class PageDisabled implements AdFreeIncentiveSkipReason {

        public static final PageDisabled INSTANCE = new PageDisabled();

        private PageDisabled() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // instanceof is false for null, so equals(null) returns false without a separate
            // check.
            if (!(other instanceof PageDisabled)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Any fixed value satisfies the equals contract here because all PageDisabled
            // references are equal; the nine reasons each use a different constant.
            return 1234708187;
        }

        @Override
        public String toString() {
            return "PageDisabled";
        }
    }

    /**
     * Built like PageDisabled; comparing ServerDisabled.INSTANCE with PageDisabled.INSTANCE
     * returns false from the instanceof test, because the classes are unrelated.
     */
    @StabilityInferred(parameters = 1)
    final class ServerDisabled implements AdFreeIncentiveSkipReason {

        public static final ServerDisabled INSTANCE = new ServerDisabled();

        private ServerDisabled() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ServerDisabled)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 1086428047;
        }

        @Override
        public String toString() {
            return "ServerDisabled";
        }
    }

    /**
     * Another data-free singleton, so callers can branch on it with instanceof or equals alone.
     */
    @StabilityInferred(parameters = 1)
    final class DailyCapReached implements AdFreeIncentiveSkipReason {

        public static final DailyCapReached INSTANCE = new DailyCapReached();

        private DailyCapReached() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof DailyCapReached)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A negative constant is as valid as a positive one for hashCode; only consistency
            // with equals matters.
            return -51287703;
        }

        @Override
        public String toString() {
            return "DailyCapReached";
        }
    }

    /**
     * Singleton reason with the same equals, hashCode and toString shape as the others.
     */
    @StabilityInferred(parameters = 1)
    final class FirstLaunch implements AdFreeIncentiveSkipReason {

        public static final FirstLaunch INSTANCE = new FirstLaunch();

        private FirstLaunch() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof FirstLaunch)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -1854561325;
        }

        @Override
        public String toString() {
            // The text matches the class name, so log output identifies the reason without extra
            // fields.
            return "FirstLaunch";
        }
    }

    /**
     * Singleton reason; the private constructor below means no other class can call new on it, not
     * even code in this package.
     */
    @StabilityInferred(parameters = 1)
    final class DismissCooldown implements AdFreeIncentiveSkipReason {

        public static final DismissCooldown INSTANCE = new DismissCooldown();

        private DismissCooldown() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof DismissCooldown)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 505762149;
        }

        @Override
        public String toString() {
            return "DismissCooldown";
        }
    }

    /**
     * Singleton reason; equality never depends on state because the class has no fields.
     */
    @StabilityInferred(parameters = 1)
    final class HomeAlreadyShown implements AdFreeIncentiveSkipReason {

        public static final HomeAlreadyShown INSTANCE = new HomeAlreadyShown();

        private HomeAlreadyShown() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof HomeAlreadyShown)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 544709320;
        }

        @Override
        public String toString() {
            return "HomeAlreadyShown";
        }
    }

    /**
     * Singleton reason; because equals is type-based, a HashSet holding several reasons keeps at
     * most one entry for it.
     */
    @StabilityInferred(parameters = 1)
    final class RewardedAdUnavailable implements AdFreeIncentiveSkipReason {

        public static final RewardedAdUnavailable INSTANCE = new RewardedAdUnavailable();

        private RewardedAdUnavailable() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof RewardedAdUnavailable)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 1237851151;
        }

        @Override
        public String toString() {
            return "RewardedAdUnavailable";
        }
    }

    /**
     * Singleton reason whose only text form is "ReservationReleased", as returned by toString.
     */
    @StabilityInferred(parameters = 1)
    final class ReservationReleased implements AdFreeIncentiveSkipReason {

        public static final ReservationReleased INSTANCE = new ReservationReleased();

        private ReservationReleased() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ReservationReleased)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -629396871;
        }

        @Override
        public String toString() {
            return "ReservationReleased";
        }
    }

    /**
     * Last of the nine reasons, built like the rest: one INSTANCE, type-based equals and its own
     * fixed hash.
     */
    @StabilityInferred(parameters = 1)
    final class VideoAlreadyShown implements AdFreeIncentiveSkipReason {

        public static final VideoAlreadyShown INSTANCE = new VideoAlreadyShown();

        private VideoAlreadyShown() {
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof VideoAlreadyShown)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Differs from the other eight reasons' constants, so mixed reasons get distinct hash
            // values.
            return 1659841796;
        }

        @Override
        public String toString() {
            return "VideoAlreadyShown";
        }
    }
}
