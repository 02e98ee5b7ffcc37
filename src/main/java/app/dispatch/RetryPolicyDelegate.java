/*
 * A stateless CameraX RetryPolicy answers every retry decision by passing the execution state
 * straight to RetryPolicy.a and returning its config.
 */
package app.dispatch;

import androidx.camera.core.RetryPolicy;

public final class RetryPolicyDelegate implements RetryPolicy {
    public RetryPolicyDelegate() {
    }

    @Override
    public final RetryPolicy.RetryConfig onRetryDecisionRequested(RetryPolicy.ExecutionState executionState) {
        return RetryPolicy.a(executionState);
    }
}
