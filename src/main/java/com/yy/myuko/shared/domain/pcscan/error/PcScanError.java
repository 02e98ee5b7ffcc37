/*
 * Lists four failure cases, Expired, NotAvailable, Rejected and Network, each a stateless
 * singleton reached through its INSTANCE field. Equality is by type alone, each hash is a fixed
 * constant, and toString returns the case name. Callers can therefore compare with equals or
 * identity and log readable names.
 */
package com.yy.myuko.shared.domain.pcscan.error;

import androidx.compose.runtime.internal.StabilityInferred;

public interface PcScanError {

    @StabilityInferred(parameters = 1)
    final class Expired implements PcScanError {
        public static final Expired INSTANCE = new Expired();

        /**
         * Private constructor: the class creates only INSTANCE, so one object stands for this
         * case.
         */
        private Expired() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Any Expired object that passes the type check is equal, since the case holds no
            // state.
            if (!(o instanceof Expired)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed constant keeps the hash consistent with the type-only equals across calls.
            return 1244389902;
        }

        @Override
        public String toString() {
            return "Expired";
        }
    }

    @StabilityInferred(parameters = 1)
    final class NotAvailable implements PcScanError {
        public static final NotAvailable INSTANCE = new NotAvailable();

        private NotAvailable() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof NotAvailable)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Each of the four cases uses a different constant, so the singletons do not share one
            // hash value.
            return -1575900179;
        }

        @Override
        public String toString() {
            return "NotAvailable";
        }
    }

    @StabilityInferred(parameters = 1)
    final class Rejected implements PcScanError {
        public static final Rejected INSTANCE = new Rejected();

        private Rejected() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Rejected)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 1244477109;
        }

        @Override
        public String toString() {
            // Returns the bare case name with no parentheses or fields, like the other cases.
            return "Rejected";
        }
    }

    @StabilityInferred(parameters = 1)
    final class Network implements PcScanError {
        public static final Network INSTANCE = new Network();

        private Network() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Network)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 102143255;
        }

        @Override
        public String toString() {
            return "Network";
        }
    }
}
