/*
 * Immutable snapshot of a coin balance and three running totals: charged, earned and spent.
 * Equality and hashing use all four values. The constructor stores the numbers as given and does
 * not check that the balance agrees with the totals or that any value is non-negative.
 */
package com.yy.myuko.shared.domain.welfare.model;

import androidx.compose.runtime.internal.StabilityInferred;

/**
 * 钱包信息值对象
 *
 * 包含用户的金币余额及统计信息。
 */
@StabilityInferred(parameters = 1)
public final class WalletInfo {
    /** 金币余额 */
    private final long coinBalance;

    /** 累计充值 */
    private final long totalCharged;

    /** 累计获得 */
    private final long totalEarned;

    /** 累计消费 */
    private final long totalSpent;

    public WalletInfo(long coinBalance, long totalCharged, long totalEarned, long totalSpent) {
        this.coinBalance = coinBalance;
        this.totalCharged = totalCharged;
        this.totalEarned = totalEarned;
        this.totalSpent = totalSpent;
    }

    /** 金币余额 */
    public final long getCoinBalance() {
        return coinBalance;
    }

    /** 累计充值 */
    public final long getTotalCharged() {
        return totalCharged;
    }

    /** 累计获得 */
    public final long getTotalEarned() {
        return totalEarned;
    }

    /** 累计消费 */
    public final long getTotalSpent() {
        return totalSpent;
    }

    @Override
    public int hashCode() {
        // Folds the four fields in declaration order with multiplier 31. Changing that order
        // alters the hash values, but equal objects still hash alike.
        int result = Long.hashCode(coinBalance);
        result = 31 * result + Long.hashCode(totalCharged);
        result = 31 * result + Long.hashCode(totalEarned);
        result = 31 * result + Long.hashCode(totalSpent);
        return result;
    }

    @Override
    public String toString() {
        return "WalletInfo(coinBalance=" + coinBalance + ", totalCharged=" + totalCharged +
            ", totalEarned=" + totalEarned + ", totalSpent=" + totalSpent + ")";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // instanceof also rejects null. Because the class is final, no subclass can make equality
        // asymmetric.
        if (!(other instanceof WalletInfo)) return false;
        WalletInfo info = (WalletInfo) other;

        // Each long is compared with ==, so one differing value, such as a balance of 100 against
        // 101, makes two wallets unequal.
        if (this.coinBalance != info.coinBalance) return false;
        if (this.totalCharged != info.totalCharged) return false;
        if (this.totalEarned != info.totalEarned) return false;
        if (this.totalSpent != info.totalSpent) return false;

        return true;
    }
}
