/*
 * Enumerates the scan scenes Login, AdUnlock and CoinExchange.
 */
package com.yy.myuko.shared.domain.pcscan.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PcScanScene {
    Login,
    AdUnlock,
    CoinExchange;
    /**
     * Built once from values(), which copies an array on every call; getEntries reuses this list.
     */
    private static final EnumEntries<PcScanScene> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PcScanScene> getEntries() {
        return ENTRIES;
    }
}
