/*
 * Declares a contract with two operations: resolve returns a Resolved value carrying only an int
 * version, and deriveCandidateKeys turns a salt and an epoch code into a list of byte-array keys.
 */
package com.yy.myuko.api.secure.internal;

import java.util.List;

public interface AppConfigBytes {

    public static final class Resolved {
        private final int version;

        public Resolved(int version) {
            this.version = version;
        }

        public final int getVersion() {
            return this.version;
        }

        @Override
        public String toString() {
            return "Resolved(version=" + this.version + ")";
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            // Two Resolved values are equal exactly when their versions match, and hashCode uses
            // that same field.
            if (!(obj instanceof Resolved)) return false;
            Resolved other = (Resolved) obj;
            if (this.version != other.version) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return Integer.hashCode(this.version);
        }
    }

    Resolved resolve();

    List<byte[]> deriveCandidateKeys(String salt, long epochCode);
}
