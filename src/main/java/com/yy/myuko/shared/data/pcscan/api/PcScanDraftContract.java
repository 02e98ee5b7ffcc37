/*
 * Singleton holding the status strings and business error codes that mark a PC scan unlock draft
 * as expired.
 */
package com.yy.myuko.shared.data.pcscan.api;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.Set;

import kotlin.collections.SetsKt;

/**
 * PC 扫码解锁过期判定所用的状态值与业务错误码集合。
 */
@StabilityInferred(parameters = 0)
public final class PcScanDraftContract {
    public static final PcScanDraftContract INSTANCE = new PcScanDraftContract();
    /**
     * Both "expired" and "granted" are in this set, so a membership check treats either status the
     * same way.
     */
    private static final Set<String> EXPIRED_STATUSES = SetsKt.setOf(new String[]{"expired", "granted"});
    /**
     * Codes are stored as boxed Integers, so lookups use Integer equality; any code other than
     * these three is not counted as expired by this set.
     */
    private static final Set<Integer> EXPIRED_BIZ_CODES = SetsKt.setOf(new Integer[]{Integer.valueOf(4840),
            Integer.valueOf(4841), Integer.valueOf(4844)});

    private PcScanDraftContract() {
        super();
    }

    public final Set<String> getEXPIRED_STATUSES() {
        return EXPIRED_STATUSES;
    }

    public final Set<Integer> getEXPIRED_BIZ_CODES() {
        return EXPIRED_BIZ_CODES;
    }
}
