package com.yy.myuko.feature.ad.adapter.advertising;

/**
 * Pluggable source of the current ad page presence. The platform side supplies
 * the implementation; shared code only asks for the answer.
 */
public interface AdPagePresenceProbe {
    /**
     * Shared singleton holder, so callers reach getNone without constructing anything.
     */
    Companion COMPANION = Companion.$$INSTANCE;

    /** Current ad page presence as seen by this probe. */
    AdPagePresence current();

    /**
     * Implementations may leave this unoverridden, so callers must accept a null name.
     */
    default String sourceName() {
        return null;
    }

    final class Companion {
        static final Companion $$INSTANCE = new Companion();

        /** Probe that always reports {@link AdPagePresence#Indeterminate}. */
        private static final AdPagePresenceProbe None = Companion::defaultPresence;

        private Companion() {}

        private static AdPagePresence defaultPresence() {
            return AdPagePresence.Indeterminate;
        }

        /**
         * Returns the same shared instance on every call, backed by defaultPresence.
         */
        public final AdPagePresenceProbe getNone() {
            return None;
        }
    }
}
