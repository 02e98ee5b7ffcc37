/*
 * Immutable value that pairs a force flag with a generation counter for a VIP redeem-quota
 * refresh. Equality and hashing cover both fields, so two claims match only when both agree.
 */
package com.yy.myuko.shared.presentation.screen.main.home;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class VipRedeemQuotaRefreshClaim {
    private final boolean force;
    private final long generation;

    public VipRedeemQuotaRefreshClaim(boolean force, long generation) {
        this.force = force;
        this.generation = generation;
    }

    public final boolean getForce() {
        return this.force;
    }

    public final long getGeneration() {
        return this.generation;
    }

    public String toString() {
        return "VipRedeemQuotaRefreshClaim(force=" + this.force + ", generation=" + this.generation + ')';
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VipRedeemQuotaRefreshClaim)) {
            return false;
        }
        VipRedeemQuotaRefreshClaim vipRedeemQuotaRefreshClaim = (VipRedeemQuotaRefreshClaim) other;
        return this.force == vipRedeemQuotaRefreshClaim.force && this.generation == vipRedeemQuotaRefreshClaim.generation;
    }

    public int hashCode() {
        // Combines both fields with a factor of 31. For example, force=true and generation=5 give
        // 1231 * 31 + 5 = 38166, since Boolean.hashCode(true) is 1231 and Long.hashCode(5) is 5.
        return (Boolean.hashCode(this.force) * 31) + Long.hashCode(this.generation);
    }
}
