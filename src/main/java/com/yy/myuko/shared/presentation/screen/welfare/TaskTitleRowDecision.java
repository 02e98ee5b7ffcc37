/*
 * Immutable pair of indexes for a task title row, a reward index and a check index, with value
 * equality and hashing over both.
 */
package com.yy.myuko.shared.presentation.screen.welfare;

import androidx.compose.runtime.internal.StabilityInferred;

import app.dispatch.KoinScopeResolver;

@StabilityInferred(parameters = 1)
public final class TaskTitleRowDecision {
    private final int checkIndex;
    private final int rewardIndex;

    /**
     * Arguments come reward first, then check, in the reverse order of the field declarations.
     * Swapping them at a call site silently swaps the decision.
     */
    public TaskTitleRowDecision(int rewardIndex, int checkIndex) {
        this.rewardIndex = rewardIndex;
        this.checkIndex = checkIndex;
    }

    public final int getCheckIndex() {
        return this.checkIndex;
    }

    public final int getRewardIndex() {
        return this.rewardIndex;
    }

    public String toString() {
        return KoinScopeResolver.formatFields(this.rewardIndex, this.checkIndex, "TaskTitleRowDecision(rewardIndex=", ", checkIndex=", ")");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TaskTitleRowDecision)) {
            return false;
        }
        TaskTitleRowDecision taskTitleRowDecision = (TaskTitleRowDecision) obj;
        if (this.rewardIndex != taskTitleRowDecision.rewardIndex) {
            return false;
        }
        return this.checkIndex == taskTitleRowDecision.checkIndex;
    }

    public int hashCode() {
        // Uses the 31-multiplier combination, so order matters. For example, rewardIndex 2 and
        // checkIndex 5 give 2*31+5 = 67, while swapping them gives 5*31+2 = 157.
        return Integer.hashCode(this.checkIndex) + (Integer.hashCode(this.rewardIndex) * 31);
    }
}
