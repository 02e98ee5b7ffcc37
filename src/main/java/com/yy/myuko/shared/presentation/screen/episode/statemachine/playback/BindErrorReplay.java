/*
 * Defines a closed set of four outcomes for replaying a bind error. Two of them carry an HTTP
 * status code and compare by value; the other two are stateless singletons. Callers can match on
 * the concrete class and read getHttpStatusCode only where a code exists. The value types use
 * field-based equals and hashCode, so two instances built from the same code are interchangeable
 * as map keys or in equality checks.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback;

import androidx.compose.runtime.internal.StabilityInferred;

import app.dispatch.CompositeHelpers;

public interface BindErrorReplay {

    /**
     * Value type holding one HTTP status code; equal only to another DroppedNotError with the same
     * code, so DroppedNotError(404) never equals SourceRejected(404).
     */
    @StabilityInferred(parameters = 1)
    final class DroppedNotError implements BindErrorReplay {
        private final int httpStatusCode;

        public DroppedNotError(int httpStatusCode) {
            this.httpStatusCode = httpStatusCode;
        }

        public final int getHttpStatusCode() {
            return this.httpStatusCode;
        }

        @Override
        public String toString() {
            // The string is built by CompositeHelpers.concatWithInt from the status code and the
            // two literal fragments around it.
            return CompositeHelpers.concatWithInt(this.httpStatusCode, "DroppedNotError(httpStatusCode=", ")");
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof DroppedNotError)) {
                return false;
            }
            return this.httpStatusCode == ((DroppedNotError) o).httpStatusCode;
        }

        @Override
        public int hashCode() {
            // Integer.hashCode returns the int itself, so DroppedNotError(404).hashCode() is 404,
            // matching equals on the same field.
            return Integer.hashCode(this.httpStatusCode);
        }
    }

    /**
     * Singleton reached through INSTANCE; the private constructor stops outside code from creating
     * other instances.
     */
    @StabilityInferred(parameters = 1)
    final class None implements BindErrorReplay {
        public static final None INSTANCE = new None();

        private None() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // The instanceof check keeps equals true even for any other None object, so it does
            // not depend on identity.
            return o instanceof None;
        }

        @Override
        public int hashCode() {
            // A fixed constant is enough because all None values are equal, and equal values must
            // share a hash.
            return 1612407255;
        }

        @Override
        public String toString() {
            return "None";
        }
    }

    /**
     * Singleton like None, distinguished only by class, with its own fixed hash and name.
     */
    @StabilityInferred(parameters = 1)
    final class ReplayError implements BindErrorReplay {
        public static final ReplayError INSTANCE = new ReplayError();

        private ReplayError() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            return o instanceof ReplayError;
        }

        @Override
        public int hashCode() {
            return -1849663774;
        }

        @Override
        public String toString() {
            return "ReplayError";
        }
    }

    /**
     * Same shape and equality rules as DroppedNotError, but a separate type, so matching on the
     * class tells the two apart even when their codes are equal.
     */
    @StabilityInferred(parameters = 1)
    final class SourceRejected implements BindErrorReplay {
        private final int httpStatusCode;

        public SourceRejected(int httpStatusCode) {
            this.httpStatusCode = httpStatusCode;
        }

        public final int getHttpStatusCode() {
            return this.httpStatusCode;
        }

        @Override
        public String toString() {
            return CompositeHelpers.concatWithInt(this.httpStatusCode, "SourceRejected(httpStatusCode=", ")");
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SourceRejected)) {
                return false;
            }
            return this.httpStatusCode == ((SourceRejected) o).httpStatusCode;
        }

        @Override
        public int hashCode() {
            return Integer.hashCode(this.httpStatusCode);
        }
    }
}
