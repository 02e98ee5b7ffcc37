/*
 * Immutable value wrapping one long account generation. Equality, hash and string form all come
 * from that single field, so two tickets built from the same number are interchangeable, for
 * example as map keys.
 */
package com.yy.myuko.shared.domain.welfare.usecase;

import androidx.compose.runtime.internal.StabilityInferred;

/**
 * 追踪 watch-duration 上报对应的账号代际。
 */
@StabilityInferred(parameters = 1)
public final class WatchDurationReportTicket {

    /** 账号代际。 */
    private final long accountGeneration;

    public WatchDurationReportTicket(long accountGeneration) {
        this.accountGeneration = accountGeneration;
    }

    public final long getAccountGeneration() {
        return accountGeneration;
    }

    @Override
    public String toString() {
        return "WatchDurationReportTicket(accountGeneration=" + accountGeneration + ")";
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        // instanceof also rejects null, and the class is final, so no subclass can make equals
        // asymmetric.
        if (!(other instanceof WatchDurationReportTicket)) return false;
        WatchDurationReportTicket that = (WatchDurationReportTicket) other;
        return accountGeneration == that.accountGeneration;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(accountGeneration);
    }
}
