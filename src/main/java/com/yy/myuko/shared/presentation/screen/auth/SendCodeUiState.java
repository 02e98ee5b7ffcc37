/*
 * Models the states of a send-verification-code control. Sending and Cooldown are the busy states,
 * and Cooldown alone carries data, the seconds left. The Ready subtype groups Idle and ReSend.
 * Sending, Idle and ReSend are singletons with type-based equality, so code can branch on the
 * class without comparing fields, while a new Cooldown is made through copy for each tick.
 */
package com.yy.myuko.shared.presentation.screen.auth;

import androidx.compose.runtime.Stable;
import androidx.compose.runtime.internal.StabilityInferred;

import app.dispatch.CompositeHelpers;

@Stable
public interface SendCodeUiState {

    @StabilityInferred(parameters = 1)
    public static final class Cooldown implements SendCodeUiState {
        /**
         * No range is enforced, so zero or negative counts are stored as given.
         */
        private final int remainingSeconds;

        /**
         * copy always builds a new object. A tick such as copy(remaining - 1) takes 30 to 29 and
         * leaves the earlier state unchanged.
         */
        public final Cooldown copy(int remainingSeconds) {
            return new Cooldown(remainingSeconds);
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            // Two Cooldowns are equal only when their second counts match, so Cooldown(5) equals
            // Cooldown(5) but not Cooldown(4).
            return (other instanceof Cooldown) && this.remainingSeconds == ((Cooldown) other).remainingSeconds;
        }

        public int hashCode() {
            return Integer.hashCode(this.remainingSeconds);
        }

        public String toString() {
            // Gives text such as Cooldown(remainingSeconds=30).
            return CompositeHelpers.concatWithInt(this.remainingSeconds, "Cooldown(remainingSeconds=", ")");
        }

        public Cooldown(int remainingSeconds) {
            this.remainingSeconds = remainingSeconds;
        }

        public final int getRemainingSeconds() {
            return this.remainingSeconds;
        }
    }

    /**
     * Puts Idle and ReSend under one type, so a single instanceof Ready check covers both.
     */
    public interface Ready extends SendCodeUiState {

        @StabilityInferred(parameters = 1)
        public static final class Idle implements Ready {
            public static final Idle INSTANCE = new Idle();

            private Idle() {
            }

            public boolean equals(Object other) {
                // Any Idle equals any other Idle, which matches the constant hash below.
                return this == other || (other instanceof Idle);
            }

            public int hashCode() {
                return 285720406;
            }

            public String toString() {
                return "Idle";
            }
        }

        @StabilityInferred(parameters = 1)
        public static final class ReSend implements Ready {
            public static final ReSend INSTANCE = new ReSend();

            private ReSend() {
            }

            public boolean equals(Object other) {
                // Like Idle, equality is by type and the hash is fixed.
                return this == other || (other instanceof ReSend);
            }

            public int hashCode() {
                return -42752163;
            }

            public String toString() {
                return "ReSend";
            }
        }
    }

    @StabilityInferred(parameters = 1)
    public static final class Sending implements SendCodeUiState {
        public static final Sending INSTANCE = new Sending();

        private Sending() {
        }

        public boolean equals(Object other) {
            // Sending carries no data, so every Sending is equal and shares one hash.
            return this == other || (other instanceof Sending);
        }

        public int hashCode() {
            return 1559804099;
        }

        public String toString() {
            return "Sending";
        }
    }
}
