/*
 * Immutable value describing a chosen coin balance row: which candidate was picked, whether the
 * options are compact, and whether it fits. Equality, hash and text cover all three fields, while
 * the getters expose only the index and the compact flag.
 */
package com.yy.myuko.shared.presentation.screen.welfare;

import androidx.compose.runtime.internal.StabilityInferred;

import app.dispatch.HashCombiner;
import app.dispatch.PathNodesKtKt;

@StabilityInferred(parameters = 1)
public final class CoinBalanceRowDecision {
    private final int candidateIndex;
    private final boolean compactOptions;
    /**
     * Has no getter; it only takes part in equals, hashCode and toString.
     */
    private final boolean fits;

    public CoinBalanceRowDecision(int candidateIndex, boolean compactOptions, boolean fits) {
        this.candidateIndex = candidateIndex;
        this.compactOptions = compactOptions;
        this.fits = fits;
    }

    public final int getCandidateIndex() {
        return this.candidateIndex;
    }

    public final boolean getCompactOptions() {
        return this.compactOptions;
    }

    public int hashCode() {
        // Feeds all three fields into the hash: the index scaled by 31, combined with the compact
        // flag, plus the hash of fits. This matches the fields equals compares.
        return Boolean.hashCode(this.fits) + HashCombiner.combineHashes(Integer.hashCode(this.candidateIndex) * 31, 31, this.compactOptions);
    }

    public String toString() {
        return PathNodesKtKt.appendBooleanAndString(new StringBuilder("CoinBalanceRowDecision(candidateIndex=").append(this.candidateIndex)
                .append(", compactOptions=").append(this.compactOptions).append(", fits="), this.fits, ")");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CoinBalanceRowDecision)) {
            return false;
        }
        CoinBalanceRowDecision coinBalanceRowDecision = (CoinBalanceRowDecision) obj;
        // Compares the index, then the compact flag, then fits, returning false at the first
        // difference.
        if (this.candidateIndex != coinBalanceRowDecision.candidateIndex) {
            return false;
        }
        if (this.compactOptions != coinBalanceRowDecision.compactOptions) {
            return false;
        }
        return this.fits == coinBalanceRowDecision.fits;
    }
}
