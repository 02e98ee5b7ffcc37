/*
 * Holds an immutable value describing a cache window around the home content: a distance ahead, a
 * distance behind, and a flag that limits cover requests. Equality, hashing and the text form all
 * cover the same three fields. Two specs with equal fields are therefore interchangeable as map
 * keys or remembered state.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold;

import androidx.compose.runtime.internal.StabilityInferred;


@StabilityInferred(parameters = 1)
public final class HomeCacheWindowSpec {
    private final int aheadDp;
    private final int behindDp;
    private final boolean limitCoverRequests;

    public HomeCacheWindowSpec(int aheadDp, int behindDp, boolean limitCoverRequests) {

        this.aheadDp = aheadDp;
        this.behindDp = behindDp;
        this.limitCoverRequests = limitCoverRequests;
    }

    public final int getAheadDp() {

        return this.aheadDp;
    }

    public final int getBehindDp() {

        return this.behindDp;
    }

    public final boolean getLimitCoverRequests() {

        return this.limitCoverRequests;
    }

    @Override
    public int hashCode() {

        // Expands to (behindDp + aheadDp * 31) * 31 + flag hash. For aheadDp 2, behindDp 3 and
        // false, that is (3 + 62) * 31 + 1237 = 3252.
        return combineIntHash(
                this.behindDp,
                Integer.hashCode(this.aheadDp) * 31,
                31
        ) + Boolean.hashCode(this.limitCoverRequests);
    }

    @Override
    public String toString() {

        // Produces, for example, HomeCacheWindowSpec(aheadDp=2, behindDp=3,
        // limitCoverRequests=false). The builder holds everything up to the last label, and the
        // flag and closing bracket are appended after it.
        return appendBooleanAndString(
                buildMixed(
                        this.aheadDp,
                        this.behindDp,
                        "HomeCacheWindowSpec(aheadDp=",
                        ", behindDp=",
                        ", limitCoverRequests="
                ),
                ")",
                this.limitCoverRequests
        );
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (!(obj instanceof HomeCacheWindowSpec)) {
            return false;
        }

        HomeCacheWindowSpec homeCacheWindowSpec =
                (HomeCacheWindowSpec) obj;

        if (this.aheadDp != homeCacheWindowSpec.aheadDp) {
            return false;
        }

        if (this.behindDp != homeCacheWindowSpec.behindDp) {
            return false;
        }

        return this.limitCoverRequests == homeCacheWindowSpec.limitCoverRequests;
    }

    /** One hashCode chain step for an int: (hash of value + hash) * multiplier. */
    private static int combineIntHash(int value, int hash, int multiplier) {
        return (Integer.hashCode(value) + hash) * multiplier;
    }

    /**
     * Appends prefix, first, middle, second and suffix in that order. The caller passes the label
     * that comes before the flag as the suffix.
     */
    private static StringBuilder buildMixed(int first, int second, String prefix, String middle, String suffix) {
        return new StringBuilder(prefix).append(first).append(middle).append(second).append(suffix);
    }

    /** Appends the flag, then [string]. */
    private static String appendBooleanAndString(StringBuilder builder, String string, boolean flag) {
        return builder.append(flag).append(string).toString();
    }
}
