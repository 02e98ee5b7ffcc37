/*
 * Models a double-coin value as one of three implementations. Amount carries a coin count, while
 * Available and NotAvailable are singletons with no data. Callers distinguish the cases by type.
 * Each variant defines value equality, so two Amounts with the same count are equal.
 */
package com.yy.myuko.shared.data.welfare.model;

import androidx.compose.runtime.internal.StabilityInferred;

public interface DoubleCoinApiValue {
    @StabilityInferred(parameters = 1)
    final class Amount implements DoubleCoinApiValue {
        /**
         * Coin count this value carries, stored as a long and compared with == in equals.
         */
        private final long coins;

        public Amount(long coins) {
            this.coins = coins;
        }

        public final long getCoins() {
            return coins;
        }

        @Override
        public String toString() {
            return "Amount(coins=" + coins + ")";
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof DoubleCoinApiValue.Amount)) {
                return false;
            }
            DoubleCoinApiValue.Amount amount = (DoubleCoinApiValue.Amount) o;
            // Only coins decides equality, so the hashCode from Long.hashCode(coins) stays
            // consistent with it.
            return coins == amount.coins;
        }

        @Override
        public int hashCode() {
            return Long.hashCode(coins);
        }
    }

    @StabilityInferred(parameters = 1)
    final class Available implements DoubleCoinApiValue {
        /**
         * Shared instance. The private constructor means callers use it instead of creating new
         * ones.
         */
        public static final DoubleCoinApiValue.Available INSTANCE = new DoubleCoinApiValue.Available();

        private Available() {}

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof DoubleCoinApiValue.Available)) {
                return false;
            }
            // All Available objects are equal, since the class holds no state to compare.
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed constant that stays consistent with equals, because every instance is equal
            // to every other.
            return 1612997752;
        }

        @Override
        public String toString() {
            return "Available";
        }
    }

    @StabilityInferred(parameters = 1)
    final class NotAvailable implements DoubleCoinApiValue {
        public static final DoubleCoinApiValue.NotAvailable INSTANCE = new DoubleCoinApiValue.NotAvailable();

        private NotAvailable() {}

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof DoubleCoinApiValue.NotAvailable)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Fixed constant, consistent with equals for the same reason as in Available.
            return -1907650265;
        }

        @Override
        public String toString() {
            return "NotAvailable";
        }
    }
}
