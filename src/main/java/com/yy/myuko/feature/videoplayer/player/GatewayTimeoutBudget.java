package com.yy.myuko.feature.videoplayer.player;

import androidx.compose.runtime.internal.StabilityInferred;

/**
 * Splits a total gateway timeout budget into its parts.
 */
@StabilityInferred(parameters = 1)
public final class GatewayTimeoutBudget {
    public static final GatewayTimeoutBudget INSTANCE = new GatewayTimeoutBudget();

    private GatewayTimeoutBudget() {
    }

    /**
     * First-byte attempt window = 7/12 of the total budget.
     */
    public final long l0GatewayFirstByteAttemptMs(long total) {
        // Multiplying before dividing keeps precision: 12000 gives 7000, 1000 gives 583.
        return total * 7 / 12;
    }

    /**
     * Twice the first-byte attempt window.
     */
    public final long l0GatewayKernelSilenceBudgetMs(long total) {
        // Example: 12000 gives 14000, which is larger than the total itself.
        return l0GatewayFirstByteAttemptMs(total) * 2;
    }
}
